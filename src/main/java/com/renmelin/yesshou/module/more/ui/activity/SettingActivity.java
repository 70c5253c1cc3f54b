/*
 * Settings screen that shows the app version and, when logged in, the bound phone and email
 * together with the logout entry. Public methods taking a View open other screens (personal info
 * update, password reset, about, feedback) or start an Umeng update check. Logout goes through
 * MoreController. On success it clears the stored login values, runs app init again, broadcasts
 * ExitApp, finishes this screen and opens LoginActivity with "exit".
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSDeviceInfo;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.LoginUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.home.controller.InitController;
import com.renmelin.yesshou.module.more.controller.MoreController;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;

/**
 * 设置界面
 */
public class SettingActivity extends YesshouActivity {

	private TextView tv_setting_version;
	private TextView tv_menu_exit;
	private TextView tv_personal_information_phone;
	private TextView tv_personal_information_email;
	private LinearLayout ll_setting_not_login;
	
	private UserInformationEntity userInformation;

	/**
	 * 去设置界面
	 * @param c
	 */
	public static void startAction(Context c) {
		Intent intent = new Intent(c,SettingActivity.class);
		c.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_setting);
		tv_setting_version = (TextView) findViewById(R.id.tv_setting_version);
		tv_menu_exit = (TextView) findViewById(R.id.tv_menu_exit);
		tv_personal_information_phone = (TextView) findViewById(R.id.tv_personal_information_phone);
		tv_personal_information_email = (TextView) findViewById(R.id.tv_personal_information_email);
		ll_setting_not_login = (LinearLayout) findViewById(R.id.ll_setting_not_login);
	}
	
	@Override
	protected void initData() {
		super.initData();
		tv_setting_version.setText("当前版本V"+YSDeviceInfo.getAppVersion(this));
		// Read whether or not the user is logged in; updateFromPhone and updateFromEmail later
		// call its getters, so they rely on it being non-null.
		userInformation = YesshouDBHelp.getInstance().getCurrentUserInformation();
		// Logged in, the exit entry and ll_setting_not_login are shown; otherwise both are removed
		// from layout with GONE.
		if (LoginUtil.isLogin()) {
			tv_menu_exit.setVisibility(View.VISIBLE);
			ll_setting_not_login.setVisibility(View.VISIBLE);
			if (!YSStrUtil.isEmpty(userInformation.getPhone())) {
				tv_personal_information_phone.setText(userInformation.getPhone());
			}
			if (!YSStrUtil.isEmpty(userInformation.getEmail())) {
				tv_personal_information_email.setText(userInformation.getEmail());
			}
		} else {
			tv_menu_exit.setVisibility(View.GONE);
			ll_setting_not_login.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 修改手机号
	 * @param view
	 */
	public void updateFromPhone(View view) {
		// Only an unbound phone opens the update screen; a bound number is just shown in a toast.
		// updateFromEmail follows the same rule.
		if (!YSStrUtil.isEmpty(userInformation.getPhone())) {
			showToastDialog("您已绑定手机号："+userInformation.getPhone());
		} else {
			toUpdate("phone");
		}
	}
	
	/**
	 * 修改邮箱
	 * @param view
	 */
	public void updateFromEmail(View view) {
		if (!YSStrUtil.isEmpty(userInformation.getEmail())) {
			showToastDialog("您已绑定邮箱号："+userInformation.getEmail());
		} else {
			toUpdate("email");
		}
	}
	
	/**
	 * 修改地址
	 * @param view
	 */
	public void updateFromAddress(View view) {
		// Address has no bound check and always opens the update screen.
		toUpdate("address");
	}
	
	/**
	 * 修改密码
	 * @param view
	 */
	public void updateFromPassword(View view) {
		ResetActivity.startAction(this);
	}
	
	/**
	 * 版本检查
	 * @param view
	 */
	public void checkVersion(View view) {
		check();
	}
	
	/**
	 * 关于
	 * @param view
	 */
	public void toAbout(View view) {
		AboutActivity.startAction(this);
	}
	

	// 检测升级
	public void check() {
		// Configures Umeng to check on any network, not only Wi-Fi, starts the update request and
		// registers a listener that maps the returned status to the UI.
		MobclickAgent.updateOnlineConfig(this.getApplicationContext());
		UmengUpdateAgent.setUpdateCheckConfig(true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateResponse) {
				// Status 0 shows Umeng's update dialog, 1 shows the up-to-date toast, 2 and 3 both
				// show the network toast, and any other value does nothing.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(SettingActivity.this,updateResponse);
					break;
				case 1: // has no update
					showToastDialog("当前已是最新版本");
					break;
				case 2:
					showToastDialog("请检查网络");
					break;
				case 3:
					showToastDialog("请检查网络");
					break;
				}
			}
		});
	}
	
	/**
	 * 反馈
	 * @param view
	 */
	public void toFeedback(View view) {
		FeedbackActivity.startAction(this);
	}

	/**
	 * The callers pass "phone", "email" or "address" as the field to edit.
	 */
	private void toUpdate(String from) {
		UpdatePersonalActivity.startAction(this, from);
	}

	public void exitLogin(View v) {
		// true means the request started, so the progress dialog is shown; false shows the network
		// toast.
		if (logout()) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}
	}

	private boolean logout() {
		return MoreController.getInstance().logout(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag) {
				super.onSuccess(flag);
				removeProgressDialog();
				// The stored user and session id are blanked before init runs again and before
				// this screen closes.
				MySharedPreferencesMgr.setString("YS_LOGGED_USER", "");
				MySharedPreferencesMgr.setString("YESSHOUSESSID", "");
				initAPP();
				// close broadcasts ExitApp and finishes. The login flag is then cleared, and
				// LoginActivity is started with this activity as context and "exit" as its
				// argument.
				close();
				MySharedPreferencesMgr.setBoolean("is_login", false);
				LoginActivity.startAction(SettingActivity.this,"exit");
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, SettingActivity.this);
			}
		});
	}
	
	private void initAPP() {
		// A plain UICallbackImpl is passed, so nothing here reacts to the init result.
		InitController.getInstance().initApp(this, new UICallbackImpl());
	}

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
