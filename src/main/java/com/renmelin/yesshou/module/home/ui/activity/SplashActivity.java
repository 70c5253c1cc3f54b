/*
 * Shows a splash background and starts location. After a two-second delay it routes to the guide
 * screen on first launch or to the main screen otherwise, then finishes itself. If a user is
 * logged in, push is set up with that user's uid during initData.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.renmelin.toothin.util.YSBitmapUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.JPushUtil;
import com.renmelin.yesshou.common.util.LoginUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.module.account.model.UserEntity;

public class SplashActivity extends YesshouActivity {

	private long before;
	private static String TAG = "";
	private RelativeLayout rl_main_splash;
	private boolean is_first;
	private UserEntity userEntity;

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		TAG = this.getClass().getSimpleName();
		setContentView(R.layout.activity_splash);
		rl_main_splash = (RelativeLayout) findViewById(R.id.rl_main_splash);
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		super.initData();
		rl_main_splash.setBackground(YSBitmapUtil.getDrawableFromRes(this, R.drawable.bg_def_foces));
		
		startGps();

		// Defaults to true, so an install with no stored flag goes to the guide.
		is_first = MySharedPreferencesMgr.getBoolean("is_first", true);

		// The handler calls enter() for any message, so the what value of 0 is not checked.
		mHandler.sendEmptyMessageDelayed(0, 2000);
		//推送设置
		if (LoginUtil.isLogin()) {
			userEntity = MySharedPreferencesMgr.getUserEntity();
			JPushUtil.setting(this, userEntity.uid);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the background drawable set in initData.
		YSBitmapUtil.recycleView(rl_main_splash);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			enter();
		};
	};

	public void enter() {
		if (is_first) {
			toGuideActivity();
		} else {
			toMainActivity();
		}
		// Finishing removes the splash from the back stack, so Back on the next screen does not
		// return here.
		finish();
	}

	private void toGuideActivity() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
	}
}
