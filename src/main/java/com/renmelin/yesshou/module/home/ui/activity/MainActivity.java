/*
 * Runs a sliding-menu main screen showing four service counts, an ad slideshow, and a menu icon
 * badged for unread messages or services. initData first fills the counts from shared preferences.
 * It then registers a receiver for "new_message" broadcasts, checks the stored update record and
 * requests home data, whose callback overwrites the counts and sets the ad images. User
 * information is fetched again on refreshData once after each stop, gated by isNeed, and again
 * whenever a new_message broadcast arrives. Either outcome of that request reloads the stored user
 * record and repaints the badges. check() is a separate update path driven by the update agent's
 * callbacks.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouSlidingActivity;
import com.renmelin.yesshou.common.ui.view.dialog.UpdateDialog;
import com.renmelin.yesshou.common.ui.view.slide.SlideShowView2;
import com.renmelin.yesshou.common.util.LoginUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.home.model.UpdateEntity;
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.more.model.MainViewModel;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;
import com.renmelin.yesshou.module.more.ui.activity.FitCampActivity;
import com.renmelin.yesshou.module.services.ui.activity.ServingListActivity;

/**
 * 主页面
 */
@SuppressLint("NewApi")
public class MainActivity extends YesshouSlidingActivity implements View.OnClickListener {

	private ImageButton ib_main_menu;// 菜单图标
	private TextView tv_main_artificer;// 技师
	private TextView tv_main_percoach;// 运动教练
	private TextView tv_main_dietitian;// 营养师
	private TextView tv_main_sliming;// 瘦身官
	private SlideShowView2 ssv_main_ad;// 滚动广告区域

	/**
	 * Reloaded from the local database after every user-information request, success or failure;
	 * read only by showPoint.
	 */
	private UserInformationEntity userInformation;

	/**
	 * Stays null until getMain succeeds, and showdata does nothing while it is null.
	 */
	private MainViewModel mainViewModel; // model

	private ImageView iv_main_to_slimmer; // 独享瘦身官

	/**
	 * The update record from the local database; the confirm callback in checkVersion reads its
	 * download url.
	 */
	private UpdateEntity up;

	final float PARALLAX_COEFFICIENT = 1.2f;
	final float DISTANCE_COEFFICIENT = 0.5f;
	/**
	 * Static, so it is shared by all instances and readable elsewhere; true only between onResume
	 * and onPause.
	 */
	public static boolean isForeground = false;
	private static final int HIDE = 1;

	/**
	 * Created and registered in initData and unregistered in onDestroy.
	 */
	private MessageReceiver mMessageReceiver;

	@Override
	public void initView(Bundle saveInstanceState) {
		initSlidingMenu(this);
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_main_2);

		ib_main_menu = (ImageButton) findViewById(R.id.ib_main_menu);
		tv_main_artificer = (TextView) findViewById(R.id.tv_main_artificer);
		tv_main_percoach = (TextView) findViewById(R.id.tv_main_percoach);
		tv_main_dietitian = (TextView) findViewById(R.id.tv_main_dietitian);
		tv_main_sliming = (TextView) findViewById(R.id.tv_main_sliming);
		ssv_main_ad = (SlideShowView2) findViewById(R.id.ssv_main_ad);
		iv_main_to_slimmer = (ImageView) findViewById(R.id.iv_main_to_slimmer);
	}

	@Override
	public void initListener() {
		super.initListener();
		ib_main_menu.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();

		// These cached counts show until getMain's callback replaces them; the "" prefix turns
		// each getter result into a string.
		tv_main_artificer.setText("" + MySharedPreferencesMgr.getAritificer());
		tv_main_percoach.setText("" + MySharedPreferencesMgr.getPercoach());
		tv_main_dietitian.setText("" + MySharedPreferencesMgr.getDietitian());
		tv_main_sliming.setText("" + MySharedPreferencesMgr.getPrecustom());
		registerMessageReceiver();

		checkVersion();
		getMain();
	}

	private void checkVersion() {
		YSLog.d(TAG, "checkVersion  ~~~~~~~~~~~");
		// Same rules as the home screen: no record returns early, and only is_upload "1" shows a
		// non-cancelable dialog whose type string is parsed to an int.
		up = YesshouDBHelp.getInstance().getUpdateInfo();
		if (up == null) {
			YSLog.i(TAG, "up 空拉 ~~~~~~~~~~~");
			return;
		} else {
			YSLog.i(TAG, "up  ~~~~~~~~~~~" + up.getIs_upload());
		}
		// 判断数据库中是否有更新数据
		if ("1".equals(up.getIs_upload())) {
			UpdateDialog updateDialog = new UpdateDialog(this, Integer.parseInt(up.getType()), new UpdateDialog.Confirm() {

				@Override
				public void onClickConfirm() {
					link(up.getApk_url());
				}
			});
			updateDialog.setCancelable(false);
			updateDialog.setText(up.getUpdate_message());
			updateDialog.show();
		}
	}

	private void link(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * 显示数据
	 */
	private void showdata() {
		// Each count falls back to "0" when its field is empty, so the screen never shows a blank
		// count.
		if (mainViewModel != null) {
			if (YSStrUtil.isEmpty(mainViewModel.getArtificer())) {
				tv_main_artificer.setText("0");
			} else {
				tv_main_artificer.setText(mainViewModel.getArtificer());
			}
			if (YSStrUtil.isEmpty(mainViewModel.getPercoach())) {
				tv_main_percoach.setText("0");
			} else {
				tv_main_percoach.setText(mainViewModel.getPercoach());
			}
			if (YSStrUtil.isEmpty(mainViewModel.getDietitian())) {
				tv_main_dietitian.setText("0");
			} else {
				tv_main_dietitian.setText(mainViewModel.getDietitian());
			}
			if (YSStrUtil.isEmpty(mainViewModel.getSsg())) {
				tv_main_sliming.setText("0");
			} else {
				tv_main_sliming.setText(mainViewModel.getSsg());
			}
			YSLog.i(TAG, "mainViewModel---size " + mainViewModel.getAdvers().size());
			ssv_main_ad.setImageUrls(mainViewModel.getAdvers());
		}
	}

	public boolean flag = true;
	/**
	 * True means the next refreshData should fetch user information. The fetch clears it and
	 * onStop sets it again. Trace: stop sets true, refreshData fetches and sets false, and a
	 * second refreshData without a stop skips.
	 */
	public boolean isNeed = true;
	/**
	 * Mirrors isForeground: set in onResume and cleared in onPause.
	 */
	public boolean controller = true;
	public boolean isShow = true;

	@Override
	protected void refreshData() {
		super.refreshData();
		if (isNeed) {
			isNeed = false;
			YSLog.i(TAG, "getUserinformation");
			getUserinformation();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isNeed = true;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initData, so the receiver is released before the activity
		// is torn down.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		controller = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		controller = false;
		super.onPause();
	}

	/**
	 * 营养师
	 * 
	 * @param v
	 */
	public void toDietitian(View v) {
		ServingListActivity.startAction(this, "dietitian");

		MobclickAgent.onEvent(this, "home", "营养师");
	}

	/**
	 * 技师
	 * 
	 * @param v
	 */
	public void toArtificer(View v) {
		ServingListActivity.startAction(this, "artificer");

		MobclickAgent.onEvent(this, "home", "技师");
	}

	/**
	 * 运动教练
	 * 
	 * @param v
	 */
	public void toPercoach(View v) {
		ServingListActivity.startAction(this, "percoach");

		MobclickAgent.onEvent(this, "home", "运动教练");
	}

	/**
	 * 独享瘦身官
	 * 
	 * @param v
	 */
	public void toSliming(View v) {
		if (LoginUtil.isLogin()) {
			SlimmingActivity.startAction(this);
		} else {
			LoginActivity.startAction(this, "slimming");
		}
		MobclickAgent.onEvent(this, "home", "瘦身官");
	}

	public void toFitClass(View v) {
		FitCampActivity.startAction(this, "http://www.fitness-app.example/wap/train/index.html");
	}

	/**
	 * Enables the update check on any network, starts it, then sets the listener that handles the
	 * result. Status 0 opens the agent's dialog. A dialog status of 5 starts the download. On
	 * status 6, when the online "enforceUpdate" parameter is "2", a message is shown and the
	 * dialog is reopened, so the user keeps getting it back.
	 */
	public void check() {
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		UmengUpdateAgent.setUpdateCheckConfig(true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, final UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					enforceUpdate = MobclickAgent.getConfigParams(MainActivity.this, "enforceUpdate");
					YSLog.i(TAG, "是否强制更新：" + enforceUpdate);
					UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
					UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
						@Override
						public void onClick(int status) {
							switch (status) {
							case 5:
								UmengUpdateAgent.startDownload(MainActivity.this, updateInfo);
								break;
							case 6:
								if ("2".equals(enforceUpdate)) {
									showToastDialog("此版本为必须更新才能使用，谢谢");
									UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
								}
								break;
							default:
								break;
							}
						}
					});
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Read from the online config parameters in the update callback and compared with "2" to
	 * decide whether declining reopens the dialog.
	 */
	private String enforceUpdate;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DIALOG:
				break;
			default:
				break;
			}
		};
	};

	protected static final int SHOW_DIALOG = 2;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_main_menu:
			menu.showMenu();

			break;

		default:
			break;
		}
	}

	/**
	 * Clears isNeed before fetching, so a refreshData that follows without a stop does not fetch
	 * again.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("new_message".equals(intent.getAction())) {
				isNeed = false;
				getUserinformation();
			}
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// A high priority places this receiver early when the broadcast is sent as ordered.
		filter.setPriority(1000);
		filter.addAction("new_message");
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * 获取用户资料
	 * 
	 * @return
	 */
	private boolean getUserinformation() {

		// Returns the controller's result. Both callbacks reload the stored user record and
		// repaint the badges, so the screen reflects local data even when the network request
		// fails.
		return UserInformationController.getInstance().getUserInformation(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag) {
				super.onSuccess(flag);
				userInformation = YesshouDBHelp.getInstance().getCurrentUserInformation();
				showPoint();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				userInformation = YesshouDBHelp.getInstance().getCurrentUserInformation();
				showPoint();
			}
		});

	}

	/**
	 * 获取首页数据
	 */

	private boolean getMain() {

		// On failure the model is left unchanged, so the preference counts or the last loaded data
		// stay on screen.
		return HomeController.getInstance().getMain(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				mainViewModel = (MainViewModel) object;
				showdata();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
			};
		});
	}

	/**
	 * Logged out: plain menu icon, with message and service hidden. Logged in with a user record:
	 * the icon is badged if either flag is "1", and each flag toggles its own marker. Example:
	 * serve "1" and msg "0" give the badged icon, showService and hideMessage. Logged in with no
	 * record changes nothing.
	 */
	private void showPoint() {
		if (!LoginUtil.isLogin()) {
			ib_main_menu.setImageResource(R.drawable.icon_main_menu);
			hideMessage();
			hideService();
		} else if (userInformation != null) {
			boolean serve = "1".equals(userInformation.getSys_serve_count());
			YSLog.i(TAG, "serve:" + serve);
			boolean msg = "1".equals(userInformation.getSys_msg_count());
			YSLog.i(TAG, "msg:" + msg);
			if (!msg && !serve) {
				ib_main_menu.setImageResource(R.drawable.icon_main_menu);
			} else {
				ib_main_menu.setImageResource(R.drawable.icon_home_menu_point);
			}

			if (serve) {
				showService();
			} else {
				hideService();
			}
			if (msg) {
				showMessage();
			} else {
				hideMessage();
			}

			// A personal status of "4" selects the alternate slimmer image; any other value gets
			// the default.
			if ("4".equals(userInformation.getPersonal_status())) {
				iv_main_to_slimmer.setImageResource(R.drawable.icon_my_slimmer);
			} else {
				iv_main_to_slimmer.setImageResource(R.drawable.icon_to_slimmer);
			}
		}
	}

}
