/*
 * Collects the current password plus a new password typed twice, checks them locally and then asks
 * UserInformationController to reset the password. initView and initListener bind the inputs and
 * the back button before any submit can happen. passwordSubmit copies the three inputs into fields
 * that resetPassword reads, and only a request that starts leads to the progress dialog. On
 * success the dialog is removed, a toast is shown and a delayed handler message finishes the
 * screen a second later.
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
import android.widget.ImageButton;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.more.controller.UserInformationController;

/**
 * 重置密码
 */
public class ResetActivity extends YesshouActivity implements View.OnClickListener {
	
	private ImageButton ib_back;
	private EditText et_update_current_password;//当前密码
	private EditText et_update_new_password;//新密码
	private EditText et_update_new_re_password;//确认密码
	private Button btn_reset_submit;//提交

	/**
	 * The intent is built from the application context, but it is started with the caller's
	 * context.
	 */
	public static void startAction(Context context) {
		Intent intent = new Intent(context.getApplicationContext(), ResetActivity.class);
		context.startActivity(intent);
	}
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_reset);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		et_update_current_password = (EditText) findViewById(R.id.et_update_current_password);
		et_update_new_password = (EditText) findViewById(R.id.et_update_new_password);
		et_update_new_re_password = (EditText) findViewById(R.id.et_update_new_re_password);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		ib_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ib_back://返回
				finish();
				break;	
		}
	}
	
	/**
	 * passwordSubmit fills these just before resetPassword, which passes them to the controller,
	 * so they always hold the latest submission.
	 */
	private String oldpw;
	private String newpw;
	private String comparepw;
	/**
	 * Checks run in order and only the first failure is shown: any empty field, then a length of 6
	 * to 16 for both new entries, then letters and digits only. For example, "abc12" stops at the
	 * length check and "abc_123" at the character check. All three strings are passed on.
	 */
	public void passwordSubmit(View v) {
		
		oldpw = et_update_current_password.getText().toString();
		newpw = et_update_new_password.getText().toString();
		comparepw = et_update_new_re_password.getText().toString();
		
		if (YSStrUtil.isEmpty(oldpw)) {
			showToastDialog("请输入当前密码");
		} else if (YSStrUtil.isEmpty(newpw)) {
			showToastDialog("请输入新密码");
		} else if (YSStrUtil.isEmpty(comparepw)) {
			showToastDialog("请再次输入新密码");
		} else if (newpw.length()<6 || newpw.length()>16 
				|| comparepw.length()<6 || comparepw.length()>16) {
			showToastDialog("密码长度为6-16位");
		} else if (!newpw.matches("^[A-Za-z0-9]+$") 
				|| !comparepw.matches("^[A-Za-z0-9]+$")) {
			showToastDialog("密码只能使用字母和数字");
		} else if (!resetPassword()) {
			showToastDialog("请检查网络");
		} else {
			showProgressDialog();
		}
	}
	
	/**
	 * Returns the controller's answer at once; the callback runs later.
	 */
	private boolean resetPassword() {
		return UserInformationController.getInstance().resetPassword(this, new UICallbackImpl(){
			@Override
			public void onSuccess(int flag) {
				super.onSuccess(flag);
				removeProgressDialog();
				showToastDialog("修改成功");
				// mHandler gets the message after 1000 ms and finishes the activity, so the
				// success toast stays up for a second.
				mHandler.sendEmptyMessageDelayed(0, 1000);//延迟关闭
			}
			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, ResetActivity.this);
			}
		}, oldpw, newpw, comparepw);
	}
	
	//延迟关闭当前Activity的handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message closes the screen, whatever its what value.
			dismissCollect();
			finish();
		}
	};
	
	/**
	 * Sends an implicit broadcast with action "ExitApp", then finishes through super.finish.
	 */
	public void close() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		this.sendBroadcast(intent);
		super.finish();
	}
}
