/*
 * Screen where the user sets a new password by entering it twice. passwordSubmit checks both
 * fields locally, and only when every check passes does it call
 * UserInformationController.setPassword with both values; the callback reports the outcome. On
 * success a toast is shown, and one second later mHandler runs dismissCollect and toMainActivity.
 * Failures are passed to ExceptionUtil.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.more.controller.UserInformationController;

public class InitPasswordActivity extends YesshouActivity {

    private EditText et_update_new_password;//新密码
    private EditText et_update_new_re_password;//再次输入密码
    private Button btn_reset_submit;
    private String oldpw;
    private String newpw;
    private String comparepw;

    public static void startAction(Context context){
        // The intent is built with the application context, while the start call uses the given
        // context.
        Intent intent=new Intent(context.getApplicationContext(),InitPasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * The handler is created with the activity on its thread, so handleMessage runs there; any
     * message, whatever its what value, triggers it.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            dismissCollect();
            toMainActivity();
        }
    };

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_init_password);
        et_update_new_password= (EditText) findViewById(R.id.et_update_new_password);
        et_update_new_re_password= (EditText) findViewById(R.id.et_update_new_re_password);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    public void passwordSubmit(View v){
        newpw = et_update_new_password.getText().toString();
        comparepw = et_update_new_re_password.getText().toString();
        // Checks run in order and only the first failing one is shown: empty first field, empty
        // second field, length outside 6 to 16 in either field, then any character other than
        // ASCII letters and digits.
        if (YSStrUtil.isEmpty(newpw)) {
            showToastDialog("请输入新密码");
        }else if (YSStrUtil.isEmpty(comparepw)) {
            showToastDialog("请再次输入新密码");
        }else if (newpw.length() < 6 || newpw.length() > 16 || comparepw.length() < 6 || comparepw.length() > 16) {
            showToastDialog("密码长度为6-16位");
        }else if (!newpw.matches("^[A-Za-z0-9]+$") || !comparepw.matches("^[A-Za-z0-9]+$")) {
            showToastDialog("密码只能使用字母和数字");
        }else {
            // setPassword returns the controller's result; false is reported as a network problem
            // and no progress dialog is shown.
            if (setPassword()) {
                showProgressDialog();
            } else {
                showToastDialog("请检查网络");
            }
        }
    }

    private boolean setPassword(){
        return UserInformationController.getInstance().setPassword(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag) {
                super.onSuccess(flag);
                removeProgressDialog();
                showToastDialog("修改成功");
                // The 1000 ms delay keeps the success toast on screen for a second before the
                // handler leaves this screen.
                mHandler.sendEmptyMessageDelayed(0,1000);
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error,InitPasswordActivity.this);
            }
        }, newpw, comparepw);
    }
}
