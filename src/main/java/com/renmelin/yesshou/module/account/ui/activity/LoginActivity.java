/*
 * Login screen that takes a username and password, sends them through LoginController and, on
 * success, stores a logged-in flag, requests user information and moves on to a screen chosen by
 * the "FROM" extra. Text watchers copy each edit box into the username and password fields and
 * switch its status icon and clear button. checkLogin reads those fields, so values exist only
 * after the user has typed. The origin string set by startAction is read in initData and decides
 * both where the registration link leads and what happens after login.
 */
package com.renmelin.yesshou.module.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.toothin.ui.activity.YSActivity;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.module.account.controller.LoginController;
import com.renmelin.yesshou.module.home.model.CouponEntity;
import com.renmelin.yesshou.module.home.ui.activity.SlimmingActivity;
import com.renmelin.yesshou.module.home.ui.activity.SystemMessageActivity;
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.more.ui.activity.CouponActivity;
import com.renmelin.yesshou.module.more.ui.activity.MyServingActivity;
import com.renmelin.yesshou.module.more.ui.activity.MyTrylessActivity;
import com.renmelin.yesshou.module.more.ui.activity.UserCenterActivity;
import com.renmelin.yesshou.module.more.ui.activity.WalletActivity;
import com.renmelin.yesshou.module.tryless.ui.activity.TryLessActivity;

public class LoginActivity extends YesshouActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private TextView tv_login_to_reg;
    private TextView tv_login_phone_fast;
    private EditText et_login_username;
    private EditText et_login_password;
    private TextView btn_login_login;
    private TextView tv_login_forget_password;

    private ImageView iv_login_username_ok;
    private ImageView iv_login_username_cancel;
    private ImageView iv_login_password_ok;
    private ImageView iv_login_password_cancel;

    /**
     * Written only by LoginTextWatcher, so both stay null until the matching box is first edited;
     * checkLogin tests them with YSStrUtil.isEmpty rather than reading the boxes directly.
     */
    private String username;
    private String password;
    /**
     * Origin key from the "FROM" extra; every comparison puts the literal first, so a missing
     * extra (null) matches no branch instead of throwing.
     */
    private String from;
    private CouponEntity couponEntity;

    /**
     * Used both as the request code in startActivityForResult and as the result code set in
     * onFinish for the "coupon" origin.
     */
    public static final int COUPON = 10086;


    /**
     * Starts the screen without asking for a result, so the caller gets nothing back when it
     * closes.
     */
    public static void startAction(Context context, String from) {
        Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    /**
     * Starts for a result with request code COUPON, so the calling activity's onActivityResult
     * runs when this screen finishes.
     */
    public static void startAction(YSActivity activity, String from) {
        Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
        intent.putExtra("FROM", from);
        activity.startActivityForResult(intent, COUPON);
    }

    /**
     * The coupon travels under the "coupon" key, but initData reads it back only when from is
     * "coupon"; with any other origin couponEntity stays null.
     */
    public static void startAction(YSActivity activity, String from, CouponEntity coupon) {
        Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
        intent.putExtra("FROM", from);
        intent.putExtra("coupon", coupon);
        activity.startActivityForResult(intent, COUPON);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_login);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_login_to_reg = (TextView) findViewById(R.id.tv_login_to_reg);
        tv_login_phone_fast = (TextView) findViewById(R.id.tv_login_phone_fast);
        tv_login_forget_password = (TextView) findViewById(R.id.tv_login_forget_password);
        et_login_username = (EditText) findViewById(R.id.et_login_username);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        btn_login_login = (TextView) findViewById(R.id.btn_login_login);

        iv_login_username_ok = (ImageView) findViewById(R.id.iv_login_username_ok);
        iv_login_username_cancel = (ImageView) findViewById(R.id.iv_login_username_cancel);
        iv_login_password_ok = (ImageView) findViewById(R.id.iv_login_password_ok);
        iv_login_password_cancel = (ImageView) findViewById(R.id.iv_login_password_cancel);

    }

    @Override
    public void initListener() {
        super.initListener();
        ib_back.setOnClickListener(this);
        btn_login_login.setOnClickListener(this);
        tv_login_phone_fast.setOnClickListener(this);
        tv_login_forget_password.setOnClickListener(this);
        iv_login_username_cancel.setOnClickListener(this);
        tv_login_to_reg.setOnClickListener(this);
        btn_login_login.setOnClickListener(this);
        iv_login_password_cancel.setOnClickListener(this);

        et_login_username.addTextChangedListener(new LoginTextWatcher(R.id.et_login_username));
        et_login_password.addTextChangedListener(new LoginTextWatcher(R.id.et_login_password));
    }

    @Override
    protected void initData() {
        super.initData();
        from = getIntent().getStringExtra("FROM");
        // Only the coupon flow carries an entity; for example from "wallet" skips this and
        // couponEntity remains null.
        if ("coupon".equals(from)) {
            couponEntity = (CouponEntity) getIntent().getSerializableExtra("coupon");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the header back button and the system back key lead to toMainActivity, so leaving
        // without logging in always returns to the main screen.
        switch (id) {
            case R.id.ib_back:
                toMainActivity();
                break;
            case R.id.tv_login_to_reg:
                // In the coupon flow the coupon is handed on to registration together with the
                // same origin; other origins open plain registration with "reg".
                if ("coupon".equals(from)) {
                    RegOrFindActivity.startAction(this, "coupon", couponEntity);
                } else {
                    RegOrFindActivity.startAction(this, "reg");
                }
                break;
            case R.id.iv_login_username_cancel:
                et_login_username.setText("");
                break;
            case R.id.iv_login_password_cancel:
                et_login_password.setText("");
                break;
            case R.id.btn_login_login:
                checkLogin();
                break;
            case R.id.tv_login_forget_password:
                RegOrFindActivity.startAction(this, "find");
                break;
            case R.id.tv_login_phone_fast:
                RegOrFindActivity.startAction(this, "fast_login");
                break;

            default:
        }
    }

    /**
     * Checks run in order and stop at the first failure: username "abc" with an empty password
     * shows the password message and sends nothing. A false return from login() is reported as a
     * network problem, and the progress dialog appears only after the request has gone out.
     */
    private void checkLogin() {

        if (YSStrUtil.isEmpty(username)) {
            showToastDialog("用户名不能为空");
        } else if (YSStrUtil.isEmpty(password)) {
            showToastDialog("密码不能为空");
        } else if (login()) {
            showProgressDialog();
        } else {
            showToastDialog("请检查网络");
        }

    }


    /**
     * Returns LoginController's boolean at once, which checkLogin treats as "request sent"; the
     * outcome arrives later through the callback below.
     */
    private boolean login() {

        return LoginController.getInstance().login(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag) {
                super.onSuccess(flag);

                removeProgressDialog();
                // The flag is stored before getUserInformation and onFinish, so the screens opened
                // next already see the logged-in state.
                MySharedPreferencesMgr.setBoolean("is_login", true);
                getUserInformation();
                // Calls the activity's own onFinish, which opens the next screen and then closes
                // this one.
                LoginActivity.this.onFinish();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                // The error goes to ExceptionUtil with this activity as context and is then logged
                // under the class tag.
                ExceptionUtil.catchException(error, LoginActivity.this);
                YSLog.i(TAG + "onFailue", error.toString());
            }
        }, username, password);
    }

    /**
     * Maps the origin to a destination: from "wallet" opens WalletActivity, and "home" and "exit"
     * both return to the main screen. "coupon" starts nothing and only sets result COUPON for the
     * caller that used startActivityForResult. An unknown or null origin just closes the screen.
     */
    private void onFinish() {

        if ("home".equals(from)) {
            toMainActivity();
        } else if ("try_less".equals(from)) {
            TryLessActivity.startAction(this);
        } else if ("my_tryless".equals(from)) {
            MyTrylessActivity.startAction(this);
        } else if ("system_message".equals(from)) {
            SystemMessageActivity.startAction(this);
        } else if ("my_service".equals(from)) {
            MyServingActivity.startAction(this);
        } else if ("exit".equals(from)) {
            toMainActivity();
        } else if ("personal_center".equals(from)) {
            UserCenterActivity.startAction(this);
        } else if ("wallet".equals(from)) {
            WalletActivity.startAction(this);
        } else if ("coupon".equals(from)) {
            setResult(COUPON);
        } else if ("my_coupon".equals(from)) {
            CouponActivity.startAction(this);
        } else if ("slimming".equals(from)) {
            SlimmingActivity.startAction(this);
        }

        // Runs on every branch, so login is removed from the back stack and the back key on the
        // destination does not return here.
        finish();
    }

    /**
     * Passes a plain UICallbackImpl, so this screen does not handle the response; the request
     * simply runs alongside the navigation in onFinish.
     */
    private void getUserInformation() {
        UserInformationController.getInstance().getUserInformation(this, new UICallbackImpl());
    }


    /**
     * One watcher class serves both edit boxes; the view id given to the constructor selects which
     * field and icons it updates.
     */
    private class LoginTextWatcher implements TextWatcher {

        private int id;

        public LoginTextWatcher(int id) {
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Runs after every change, including programmatic ones. The cancel buttons call
            // setText(""), which fires this again: the field is reset to an empty string, the icon
            // reverts and the clear button is hidden. Typing the first character does the reverse.
            switch (id) {
                case R.id.et_login_username:
                    username = et_login_username.getText().toString();
                    if (YSStrUtil.isEmpty(username)) {
                        iv_login_username_ok.setImageResource(R.drawable.icon_username_un);
                        iv_login_username_cancel.setVisibility(View.GONE);
                    } else {
                        iv_login_username_ok.setImageResource(R.drawable.icon_username_ok);
                        iv_login_username_cancel.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.et_login_password:
                    password = et_login_password.getText().toString();
                    if (YSStrUtil.isEmpty(password)) {
                        iv_login_password_ok.setImageResource(R.drawable.icon_password_un);
                        iv_login_password_cancel.setVisibility(View.GONE);
                    } else {
                        iv_login_password_ok.setImageResource(R.drawable.icon_password_ok);
                        iv_login_password_cancel.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
            }

        }
    }

    /**
     * super handles the default back action, and toMainActivity then opens the main screen,
     * matching the header back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        toMainActivity();
    }
}
