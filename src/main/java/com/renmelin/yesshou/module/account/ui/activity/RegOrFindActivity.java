/*
 * Runs three phone-number flows on one screen, chosen by the "FROM" extra: registration
 * (optionally followed by claiming a coupon), password reset, and login by SMS code. Text watchers
 * copy each field into the mobile, code, password and rePassword fields as the user types. Submit
 * validates those copies and passes them to a controller singleton with a callback; when the
 * controller reports the request as sent, a progress dialog is shown, and the success callback
 * removes it. Requesting a code starts a background countdown thread that posts messages to
 * mHandler, which redraws the code button on the main thread; mHandler also performs the delayed
 * jump to the main screen after a coupon request. initView must run before initListener and
 * initData, since both use the views it binds.
 */
package com.renmelin.yesshou.module.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.HtmlActivity;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.account.controller.RegOrFindController;
import com.renmelin.yesshou.module.account.model.UserEntity;
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.home.model.CouponEntity;
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.more.ui.activity.InitPasswordActivity;

public class RegOrFindActivity extends YesshouActivity implements View.OnClickListener {
    
    /**
     * Message codes handled by mHandler: REFRESH_TIME redraws the countdown and RECOVERY
     * re-enables the code button; the three values must stay distinct so the switch can tell them
     * apart.
     */
    protected static final int REFRESH_TIME = 0x1;
    protected static final int RECOVERY = 0x2;
    /**
     * Sent with a one-second delay once the coupon request ends, whether it succeeded or failed.
     */
    protected static final int GO = 0xc8;
    private ImageButton ib_back;
    private ImageView iv_reg_mobile;
    private EditText et_reg_mobile;
    private EditText et_reg_password_code;
    private EditText et_reg_password;
    private EditText et_reg_password_again;
    private TextView tv_reg_get_code;
    private TextView tv_reg_or_find_title;
    private TextView tv_reg_to_protocol;
    private ImageView iv_reg_password_code_cancel;
    private ImageView iv_reg_password_code;
    private ImageView iv_reg_password;
    private ImageView iv_reg_password_cancel;
    private ImageView iv_reg_password_again;
    private ImageView iv_reg_protocol_select;
    private ImageView iv_reg_password_again_cancel;
    private TextView btn_reg_submit;
    /**
     * Flow selector, one of "reg", "coupon", "find" or "fast_login"; any other value keeps the
     * layout as inflated, and submit then does nothing.
     */
    private String from;
    private LinearLayout ll_reg;
    private LinearLayout ll_reg_password;
    private TextView btn_reset_call_yesshou;
    /**
     * Latest text of each input, written only by RegTextWatcher; each stays null until its field
     * first changes.
     */
    private String rePassword;
    private String password;
    private String code;
    private String mobile;
    /**
     * Agreement checkbox state; it starts true, so submit is enabled until the user unticks it.
     */
    private boolean protocol_select = true;
    /**
     * Passed to the controller with the SMS request: 0 for registration and reset, 1 for fast
     * login.
     */
    private int isverify = 0;
    /**
     * "reg" for the registration and coupon flows, "pw" for reset, empty for fast login, and null
     * for any other flow.
     */
    private String isfrom;
    /**
     * Seconds left before another code may be requested; the countdown thread writes it and
     * mHandler reads it on the main thread.
     */
    private int time = 60;
    /**
     * Set only in the coupon flow; getCoupon sends its id.
     */
    private CouponEntity couponEntity;

    /**
     * Entry point for the coupon flow; the coupon travels as a serializable extra that initData
     * reads back only when from is "coupon".
     */
    public static void startAction(Context context, String from, CouponEntity couponEntity) {
        Intent intent = new Intent(context, RegOrFindActivity.class);
        intent.putExtra("FROM", from);
        intent.putExtra("coupon", couponEntity);
        context.startActivity(intent);
    }
    
    /**
     * Puts no coupon extra, so couponEntity stays null on the opened screen.
     */
    public static void startAction(Context context, String from) {
        Intent intent = new Intent(context, RegOrFindActivity.class);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_reg_or_find);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        iv_reg_mobile = (ImageView) findViewById(R.id.iv_reg_mobile);
        et_reg_mobile = (EditText) findViewById(R.id.et_reg_mobile);
        et_reg_password_code = (EditText) findViewById(R.id.et_reg_password_code);
        et_reg_password = (EditText) findViewById(R.id.et_reg_password);
        et_reg_password_again = (EditText) findViewById(R.id.et_reg_password_again);
        tv_reg_get_code = (TextView) findViewById(R.id.tv_reg_get_code);
        tv_reg_or_find_title = (TextView) findViewById(R.id.tv_reg_or_find_title);
        tv_reg_to_protocol = (TextView) findViewById(R.id.tv_reg_to_protocol);
        iv_reg_password_code_cancel = (ImageView) findViewById(R.id.iv_reg_password_code_cancel);
        iv_reg_password_code = (ImageView) findViewById(R.id.iv_reg_password_code);
        iv_reg_password = (ImageView) findViewById(R.id.iv_reg_password);
        iv_reg_password_cancel = (ImageView) findViewById(R.id.iv_reg_password_cancel);
        iv_reg_password_again = (ImageView) findViewById(R.id.iv_reg_password_again);
        iv_reg_protocol_select = (ImageView) findViewById(R.id.iv_reg_protocol_select);
        iv_reg_password_again_cancel = (ImageView) findViewById(R.id.iv_reg_password_again_cancel);
        btn_reg_submit = (TextView) findViewById(R.id.btn_reg_submit);
        ll_reg = (LinearLayout) findViewById(R.id.ll_reg);
        ll_reg_password = (LinearLayout) findViewById(R.id.ll_reg_password);
        btn_reset_call_yesshou = (TextView) findViewById(R.id.btn_reset_call_yesshou);
    }

    @Override
    public void initListener() {
        super.initListener();
        ib_back.setOnClickListener(this);
        tv_reg_get_code.setOnClickListener(this);
        btn_reg_submit.setOnClickListener(this);
        iv_reg_password_again_cancel.setOnClickListener(this);
        iv_reg_password_cancel.setOnClickListener(this);
        iv_reg_password_code_cancel.setOnClickListener(this);
        tv_reg_to_protocol.setOnClickListener(this);
        iv_reg_protocol_select.setOnClickListener(this);

        et_reg_password.addTextChangedListener(new RegTextWatcher(R.id.et_reg_password));
        et_reg_password_code.addTextChangedListener(new RegTextWatcher(R.id.et_reg_password_code));
        et_reg_password_again.addTextChangedListener(new RegTextWatcher(R.id.et_reg_password_again));
        et_reg_mobile.addTextChangedListener(new RegTextWatcher(R.id.et_reg_mobile));

    }

    @Override
    protected void initData() {
        super.initData();
        from = getIntent().getStringExtra("FROM");
        if ("reg".equals(from) || "coupon".equals(from)) {
            isfrom = "reg";
            isverify = 0;
            tv_reg_or_find_title.setText(getResources().getString(R.string.text_reg));
            btn_reset_call_yesshou.setVisibility(View.GONE);
            ll_reg.setVisibility(View.VISIBLE);
            ll_reg_password.setVisibility(View.VISIBLE);
            
            if ("coupon".equals(from)) {
                couponEntity = (CouponEntity) getIntent().getSerializableExtra("coupon");
            }
        } else if ("find".equals(from)) {
            isfrom = "pw";
            isverify = 0;
            tv_reg_or_find_title.setText(getResources().getString(R.string.text_reset));
            ll_reg.setVisibility(View.GONE);
            btn_reset_call_yesshou.setVisibility(View.VISIBLE);
            ll_reg_password.setVisibility(View.VISIBLE);
        } else if ("fast_login".equals(from)) {
            isverify = 1;
            isfrom = "";
            tv_reg_or_find_title.setText(getResources().getString(R.string.text_fast_login));
            ll_reg.setVisibility(View.GONE);
            ll_reg_password.setVisibility(View.GONE);
            btn_reset_call_yesshou.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.ib_back:
            finish();
            break;
        case R.id.tv_reg_get_code:
            // A false result means the controller did not issue the request, so no dialog is
            // opened and a network toast is shown.
            boolean sendVerifySMS = sendVerifySMS();
            if (sendVerifySMS) {
                showProgressDialog();
            } else {
                showToastDialog("请检查网络");
            }
            break;
        // Clearing with setText("") fires the field's watcher, which resets the copied value to
        // empty and hides this clear icon.
        case R.id.iv_reg_password_code_cancel:
            et_reg_password_code.setText("");
            break;
        case R.id.iv_reg_password_cancel:
            et_reg_password.setText("");
            break;
        case R.id.iv_reg_password_again_cancel:
            et_reg_password_again.setText("");
            break;
        case R.id.btn_reg_submit:
            // The coupon flow submits through reg() as well; the coupon is claimed only after
            // registration succeeds.
            if ("reg".equals(from) || "coupon".equals(from)) {
                reg();
            } else if ("find".equals(from)) {
                findPW();
            } else if ("fast_login".equals(from)) {
                qLogin();
            }
            break;
        case R.id.iv_reg_protocol_select:
            // Unticking makes submit non-clickable and gives it the greyed background; ticking
            // again restores both.
            if (protocol_select) {
                protocol_select = false;
                iv_reg_protocol_select.setImageResource(R.drawable.icon_protocol_nor);
                btn_reg_submit.setClickable(false);
                btn_reg_submit.setBackgroundResource(R.drawable.shape_red_button_unclick_bg);
            } else {
                protocol_select = true;
                btn_reg_submit.setClickable(true);
                iv_reg_protocol_select.setImageResource(R.drawable.icon_protocol_sel);
                btn_reg_submit.setBackgroundResource(R.drawable.shape_red_button_bg);
            }
            break;
        case R.id.tv_reg_to_protocol:
            // Opens the agreement page bundled in the app's assets.
            HtmlActivity.startAction(this, "agreement", "file:///android_asset/html/yhxy.html");
            break;
        default:
            break;
        }
    }

    public void callYesshou(View view) {
        // ACTION_DIAL shows the number in the dialer, which needs no permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4001234567"));
        startActivity(intent);
    }

    /**
     * Asks the controller to text a code to the current mobile, tagged with isverify and isfrom.
     * On success, the countdown starts before the progress dialog is removed. On failure, the
     * error goes to ExceptionUtil.
     */
    private boolean sendVerifySMS() {
        UICallbackImpl callback = new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                wait60Second();
                removeProgressDialog();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, RegOrFindActivity.this);
            }
        };
        boolean requestStatus = RegOrFindController.getInstance().sendVerifySMS(this, callback, mobile, isverify,
                isfrom);
        return requestStatus;
    }
    
    /**
     * Checks run in order, and only the first failure is shown. For example, password "abc" with
     * rePassword still null passes the emptiness checks, then fails equals and shows the mismatch
     * toast. password.equals is reached only after password has passed the emptiness check.
     */
    private void reg() {
        if (YSStrUtil.isEmpty(mobile)) {
            showToastDialog("手机号不能为空");
        } else if (YSStrUtil.isEmpty(code)) {
            showToastDialog("验证码不能为空");
        } else if (YSStrUtil.isEmpty(password)) {
            showToastDialog("密码不能为空");
        } else if (!password.equals(rePassword)) {
            showToastDialog("密码不一致");
        } else {
            boolean regRequest = register();
            if (regRequest) {
                showProgressDialog();
            } else {
                showToastDialog("请检查网络");
            }
        }
    }
    
    /**
     * Stricter than reg(): both entries must contain only ASCII letters and digits and be 6 to 16
     * characters long. The character check runs first, so "ab_1" reports bad characters rather
     * than bad length, while "abc12" passes it and then fails on length 5.
     */
    private void findPW() {
        if (YSStrUtil.isEmpty(mobile)) {
            showToastDialog("手机号不能为空");
        } else if (YSStrUtil.isEmpty(code)) {
            showToastDialog("验证码不能为空");
        } else if (YSStrUtil.isEmpty(password)) {
            showToastDialog("密码不能为空");
        } else if (YSStrUtil.isEmpty(rePassword)) {
            showToastDialog("确认密码不能为空");
        } else if (!(password.matches("^[A-Za-z0-9]+$") && rePassword.matches("^[A-Za-z0-9]+$"))) {
            showToastDialog("密码只能使用字母和数字");
        } else if (!(password.length() >= 6 && password.length() <= 16 && rePassword.length() >= 6 && rePassword
                .length() <= 16)) {
            showToastDialog("密码长度为6-16位");
        } else if (!password.equals(rePassword)) {
            showToastDialog("密码不一致");
        } else {
            boolean forgetPassword = forgetPassword();
            if (forgetPassword) {
                showProgressDialog();
            } else {
                showToastDialog("请检查网络");
            }
        }
    }

    /**
     * Needs only mobile and code, since fast login sends no password.
     */
    private void qLogin() {
        if (YSStrUtil.isEmpty(mobile)) {
            showToastDialog("手机号不能为空");
        } else if (YSStrUtil.isEmpty(code)) {
            showToastDialog("验证码不能为空");
        } else {
            boolean quickLogin = quickLogin();
            if (quickLogin) {
                showProgressDialog();
            } else {
                showToastDialog("请检查网络");
            }
        }
    }

    /**
     * Uses the single-argument onSuccess overload, unlike the other requests here. On success it
     * marks the user logged in, fetches the profile without waiting for it, and then either opens
     * the main screen (registration) or claims the coupon (coupon flow).
     */
    private boolean register() {
        UICallbackImpl callback = new UICallbackImpl() {
            @Override
            public void onSuccess(int flag) {
                super.onSuccess(flag);
                removeProgressDialog();
                MySharedPreferencesMgr.setBoolean("is_login", true);
                getUserInformation();
                if ("reg".equals(from)) {
                    toMainActivity();
                } else {
                    // The dialog was removed just above, so it is shown again for the coupon
                    // request.
                    if (getCoupon()) {
                        showProgressDialog();
                    } else {
                        showToastDialog("请检查网络");
                    }
                }
            };

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, RegOrFindActivity.this);
            };
        };
        boolean registerRequest = RegOrFindController.getInstance().register(this, callback, mobile, password, code);
        return registerRequest;
    }

    /**
     * Fetches the profile using a default callback, so the result is not awaited before navigation
     * continues.
     */
    private void getUserInformation() {
        UserInformationController.getInstance().getUserInformation(this, new UICallbackImpl());
    }

    /**
     * On success the result is cast to UserEntity. A has_password of "0" sends the user to set an
     * initial password; any other value opens the main screen. The screen finishes in both cases,
     * so Back does not return here.
     */
    private boolean quickLogin() {
        UICallbackImpl callback = new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                UserEntity userEntity = (UserEntity) object;
                MySharedPreferencesMgr.setBoolean("is_login", true);
                getUserInformation();
                // Comparing from the literal keeps a null has_password from throwing; it then
                // takes the main-screen branch.
                if ("0".equals(userEntity.has_password)) {
                    InitPasswordActivity.startAction(RegOrFindActivity.this);
                } else {
                    toMainActivity();
                }
                
                finish();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, RegOrFindActivity.this);
            }
        };
        boolean registerRequest = RegOrFindController.getInstance().quickLogin(this, callback, mobile, code);
        return registerRequest;
    }
    
    /**
     * Sends both password entries along with the code; on success it goes straight to the main
     * screen.
     */
    private boolean forgetPassword() {
        UICallbackImpl callback = new UICallbackImpl() {
            @Override
            public void onSuccess(int flag) {
                super.onSuccess(flag);
                removeProgressDialog();
                toMainActivity();
            };

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, RegOrFindActivity.this);
            }
        };
        boolean registerRequest = RegOrFindController.getInstance().forgetPassword(this, callback, mobile, password,
                rePassword, code);
        return registerRequest;
    }

    /**
     * Copies one input into its matching field and updates that field's icons; the id given at
     * construction selects the field.
     */
    private class RegTextWatcher implements TextWatcher {

        private int id;

        public RegTextWatcher(int id) {
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the bound EditText rather than s, which holds the same text because each
            // watcher is attached to that view alone.
            switch (id) {
            // The mobile field only swaps its icon; it has no clear button.
            case R.id.et_reg_mobile:
                mobile = et_reg_mobile.getText().toString();
                if (!YSStrUtil.isEmpty(mobile)) {
                    iv_reg_mobile.setImageResource(R.drawable.icon_reg_mobile_ing);
                } else {
                    iv_reg_mobile.setImageResource(R.drawable.icon_reg_mobile_nor);
                }
                break;
            // The code and password fields also show their clear button while non-empty and hide
            // it when empty.
            case R.id.et_reg_password_code:
                code = et_reg_password_code.getText().toString();
                if (!YSStrUtil.isEmpty(code)) {
                    iv_reg_password_code.setImageResource(R.drawable.icon_password_code_ing);
                    iv_reg_password_code_cancel.setVisibility(View.VISIBLE);
                } else {
                    iv_reg_password_code.setImageResource(R.drawable.icon_password_code_nor);
                    iv_reg_password_code_cancel.setVisibility(View.GONE);
                }
                break;
            case R.id.et_reg_password:
                password = et_reg_password.getText().toString();
                if (!YSStrUtil.isEmpty(password)) {
                    iv_reg_password.setImageResource(R.drawable.icon_password_ok);
                    iv_reg_password_cancel.setVisibility(View.VISIBLE);
                } else {
                    iv_reg_password.setImageResource(R.drawable.icon_password_un);
                    iv_reg_password_cancel.setVisibility(View.GONE);
                }
                break;
            case R.id.et_reg_password_again:
                rePassword = et_reg_password_again.getText().toString();
                if (!YSStrUtil.isEmpty(rePassword)) {
                    iv_reg_password_again.setImageResource(R.drawable.icon_password_ok);
                    iv_reg_password_again_cancel.setVisibility(View.VISIBLE);
                } else {
                    iv_reg_password_again.setImageResource(R.drawable.icon_password_un);
                    iv_reg_password_again_cancel.setVisibility(View.GONE);
                }
                break;
            default:
                break;
            }
        }
    }

    // Counts down once per second, updating the "get code" button until it can be used again
    private void wait60Second() {
        // Resets to 60, then the worker decrements before each one-second sleep and posts a redraw
        // after it. Trace: the first redraw, about 1 s in, shows 59; the sixtieth shows 0, the
        // loop ends, and RECOVERY is posted. An interrupted sleep skips that redraw but still
        // counts the second.
        time = 60;
        new Thread() {

            @Override
            public void run() {
                super.run();
                while (time > 0) {

                    try {
                        time--;
                        sleep(1000);
                        mHandler.sendEmptyMessage(REFRESH_TIME);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }

                }

                // The loop exits only with time at or below zero, so this sends RECOVERY when the
                // count ended exactly at zero.
                if (time == 0) {
                    mHandler.sendEmptyMessage(RECOVERY);
                }
            }
        }.start();
    }
    
    /**
     * Created with the no-argument constructor while the activity is constructed, so it uses the
     * main looper and handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_TIME:
                tv_reg_get_code.setClickable(false);
                tv_reg_get_code.setTextColor(getResources().getColor(R.color.color_font14));
                // Shows the value of time at the moment the message is handled, which can already
                // be lower than when it was posted.
                tv_reg_get_code.setText(time + "秒后可重新获取");
                break;
            case RECOVERY:
                tv_reg_get_code.setClickable(true);
                tv_reg_get_code.setTextColor(getResources().getColor(R.color.color_font1));
                tv_reg_get_code.setText("获取验证码");
                break;
            case GO:
                // Closes that dialog before leaving for the main screen.
                dismissCollect();
                toMainActivity();
                break;
            default:
                break;
            }
        };
    };
    
    /**
     * Claims the coupon passed in the intent. Success shows the server's message, and either
     * outcome posts GO after one second, so the toast or error is visible before the screen
     * changes.
     */
    private boolean getCoupon() {
        UICallbackImpl callback = new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                BaseEntity baseEntity = (BaseEntity) object;
                showToastDialog(baseEntity.message);
                mHandler.sendEmptyMessageDelayed(GO, 1000);
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                // obj is the raw reply text, not an entity: the failure's message is shown.
                ExceptionUtil.catchException(error, RegOrFindActivity.this);
                mHandler.sendEmptyMessageDelayed(GO, 1000);
            }
        };
        // couponEntity comes from the intent, and initData sets it only in the coupon flow, which
        // is the only flow that reaches this call.
        boolean getCouponRequest = HomeController.getInstance().getCoupon(this, callback, couponEntity.getId());
        return getCouponRequest;
    }

}
