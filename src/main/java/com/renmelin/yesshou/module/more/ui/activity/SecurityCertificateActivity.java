/*
 * Sends an SMS verification code to the stored user's phone as soon as the screen opens, and shows
 * a masked copy of the number. The code returned in the SMS result is compared with what the user
 * types. A match opens RefundAccountActivity with that code and closes this screen. Each
 * successful send also starts a background thread that counts down 60 seconds, posting to
 * mHandler, which keeps the resend text unclickable and shows the seconds left until the countdown
 * ends.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.account.controller.RegOrFindController;
import com.renmelin.yesshou.module.account.model.SMSEntity;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;

/**
 * 安全验证
 */
public class SecurityCertificateActivity extends YesshouActivity{
	
	/**
	 * Message codes for mHandler: REFRESH_TIME redraws the countdown label and RECOVERY restores
	 * the resend label.
	 */
	protected static final int REFRESH_TIME = 1;
	protected static final int RECOVERY = 2;
	protected static final int GO = 200;

	private EditText et_security_code;
	private TextView tv_security_phone;
	private TextView tv_send_sms;
	
	private String phone;
	private String phone_2;
	private UserInformationEntity userInformation;
	/**
	 * Set only by the SMS success callback; until then afterTextChanged ignores all input.
	 */
	private SMSEntity smsEntity;

	/**
	 * haveAccount travels as an int extra; initData reads it back with a default of -1.
	 */
	public static void startAction(Context c, int haveAccount) {
		Intent intent = new Intent(c, SecurityCertificateActivity.class);
		intent.putExtra("haveAccount", haveAccount);
		c.startActivity(intent);
	}
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_security_certificate);
		et_security_code = (EditText) findViewById(R.id.et_security_code);
		tv_security_phone = (TextView) findViewById(R.id.tv_security_phone);
		tv_send_sms = (TextView) findViewById(R.id.tv_send_sms);
	}
	@Override
	public void initListener() {
		super.initListener();
		et_security_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (smsEntity!=null) {
					// Compares only once the input is as long as the code, so partial input gives
					// no toast. With code "123456", "12345" does nothing and "123457" shows the
					// error.
					if (s.toString().length()==smsEntity.mcode.length()) {
						if (s.toString().equals(smsEntity.mcode)) {
							RefundAccountActivity.startAction(SecurityCertificateActivity.this, smsEntity.mcode);
							finish();
						} else {
							showToastDialog("验证码不正确");
						}
					} 
				}
			}
		});
	}
	
	@Override
	protected void initData() {
		super.initData();
		userInformation = YesshouDBHelp.getInstance().getCurrentUserInformation();
		// The phone number is read before sendVerifySMS because the request sends it.
		phone = userInformation.getPhone();
		haveAccount = getIntent().getIntExtra("haveAccount", -1);
		sendVerifySMS();
		showData();
	}
	
	private void showData() {
		if (!YSStrUtil.isEmpty(phone)) {
			// Needs at least seven characters. For example, "13812345678" becomes "138****5678".
			phone_2 = phone.substring(0,3)+"****"+phone.substring(7);
			tv_security_phone.setText("已发送短信至："+phone_2);
		}
	}

	public void sendAgain(View v) {
		sendVerifySMS();
	}
	
	private int haveAccount = -1;
	private boolean sendVerifySMS() {
		// Both callers ignore the returned boolean, so a request that fails to start shows no
		// message here.
		return RegOrFindController.getInstance().sendVerifySMS(this, new UICallbackImpl(){
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				wait60Second();
				smsEntity = (SMSEntity) object;
			}
			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, SecurityCertificateActivity.this);
			}
		}, phone,0,"auth");
	}

	private int time = 60;
	private void wait60Second() {
		time = 60;
		new Thread(){
			public void run() {
				super.run();
				// Each pass decrements, sleeps one second and then posts REFRESH_TIME, so the
				// label counts from 59s down to 0s.
				while(time>0){
					try {
						time--;
						sleep(1000);
						mHandler.sendEmptyMessage(REFRESH_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// RECOVERY is sent once the counter is zero, making the resend text clickable
				// again.
				if (time==0) {
					mHandler.sendEmptyMessage(RECOVERY);
				}
			};
		}.start();
	}

	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_TIME:
				tv_send_sms.setClickable(false);
				tv_send_sms.setTextColor(getResources().getColor(R.color.color_font11));
				tv_send_sms.setText(time+"s");
				break;
			case RECOVERY:
				tv_send_sms.setClickable(true);
				tv_send_sms.setTextColor(getResources().getColor(R.color.color_font1));
				tv_send_sms.setText("重新发送");
				break;
			}
		};
	};
}
