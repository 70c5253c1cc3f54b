/*
 * Base activity that attaches a left sliding menu to the window and drives its user header,
 * red-dot badges and item clicks. initView builds the menu first and then looks up the menu's
 * views; initData fetches the image loader; refreshData needs both to have run, because it fills
 * the avatar and name from the stored user information or, failing that, the saved user entity.
 * Most click handlers first check LoginUtil.isLogin and, when logged out, open LoginActivity with
 * a tag string instead of the target screen. The service and message handlers also hide their
 * badge and zero the matching unread count stored on userInformationEntity.
 */
package com.renmelin.yesshou.common.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.view.image.CircleImageView;
import com.renmelin.yesshou.common.util.LoginUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.account.model.UserEntity;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.home.ui.activity.SystemMessageActivity;
import com.renmelin.yesshou.module.more.model.AdversementViewModel;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;
import com.renmelin.yesshou.module.more.ui.activity.CouponActivity;
import com.renmelin.yesshou.module.more.ui.activity.FeedbackActivity;
import com.renmelin.yesshou.module.more.ui.activity.MyServingActivity;
import com.renmelin.yesshou.module.more.ui.activity.PlanActivity;
import com.renmelin.yesshou.module.more.ui.activity.SettingActivity;
import com.renmelin.yesshou.module.more.ui.activity.UserCenterActivity;
import com.renmelin.yesshou.module.more.ui.activity.WalletActivity;
import com.renmelin.yesshou.module.tryless.ui.activity.TryLessActivity;

public class YesshouSlidingActivity extends YesshouActivity implements
		SlidingMenu.OnOpenListener {
	/**
	 * Created in initSlidingMenu; every method here that touches the menu assumes that has already
	 * happened.
	 */
	public SlidingMenu menu;
	// 菜单头像和姓名
	private TextView tv_menu_name;
	private CircleImageView civ_menu_head;
	private LoadImageUtil loadImageUtil;
	private UserEntity userEntity;
	private ImageView iv_new_service, iv_new_message;
	private ImageView iv_menu_home_new_message;
	/**
	 * Assigned only by refreshData while logged in, so the badge-clearing handlers check it for
	 * null before writing.
	 */
	private UserInformationEntity userInformationEntity;
	private AdversementViewModel adversement;

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		// Runs before the lookups below so the menu layout set there is already in the window when
		// they search for its views.
		initSlidingMenu(this);
		tv_menu_name = (TextView) findViewById(R.id.tv_menu_name);
		civ_menu_head = (CircleImageView) findViewById(R.id.civ_menu_head);
		iv_new_service = (ImageView) findViewById(R.id.iv_new_service);
		iv_new_message = (ImageView) findViewById(R.id.iv_new_message);
		initSlidingListener();
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	protected void initData() {
		super.initData();
		loadImageUtil = YesshouApplication.getLoadImageUtil();
	}

	@Override
	protected void refreshData() {
		super.refreshData();
		// When logged out only the name text changes; the avatar keeps whatever image it already
		// shows.
		if (!LoginUtil.isLogin()) {
			tv_menu_name.setText("未登录");
		} else {
			// 客户信息
			userInformationEntity = YesshouDBHelp.getInstance()
					.getCurrentUserInformation();
			// Database user information takes priority; shared preferences are used only when no
			// record is found.
			if (userInformationEntity != null) {
				loadImageUtil.loadImage_5(this,
						userInformationEntity.getAvatar(), civ_menu_head);
				tv_menu_name.setText(userInformationEntity.getUname());
			} else {
				userEntity = MySharedPreferencesMgr.getUserEntity();
				loadImageUtil.loadImage_5(this, userEntity.avatar,
						civ_menu_head);
				tv_menu_name.setText(userEntity.uname);
			}
		}
	}

	/**
	 * 初始化左拉菜单监听
	 */
	public void initSlidingListener() {
		menu.setOnOpenListener(this);
	}

	/**
	 * 初始化SlidingMenu
	 * 
	 * @param activity
	 */
	public void initSlidingMenu(Activity activity) {
		// Touch mode NONE means swiping over the content never opens the menu, so it opens only
		// through show or toggle; the behind offset leaves menu_width of the content visible while
		// the menu is open.
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setBehindOffsetRes(R.dimen.menu_width);
		menu.attachToActivity(activity, SlidingMenu.SLIDING_WINDOW);
		menu.setMenu(R.layout.sliding_menu);
	}

	/**
	 * The flag is passed straight to showMenu as its animate argument.
	 */
	public void show(boolean show) {
		menu.showMenu(show);
	}

	@Override
	public void onOpen() {
	}

	/**
	 * 查看个人资料
	 * 
	 * @param v
	 */
	public void toSimple(View v) {
		if (!LoginUtil.isLogin()) {
			LoginActivity.startAction(this, "personal_center");
			return;
		}
		UserCenterActivity.startAction(this);
	}

	/**
	 * 跳转钱包，未登录则进入登陆页面
	 * 
	 * @param v
	 */
	public void toWallet(View v) {
		if (!LoginUtil.isLogin()) {
			LoginActivity.startAction(this, "wallet");
			return;
		}
		WalletActivity.startAction(this);
	}

	public void toServiceHistory(View v) {
		if (!LoginUtil.isLogin()) {
			LoginActivity.startAction(this, "my_service");
			return;
		}
		// The badge is hidden and the stored serve count is reset to "0" for the row whose uid
		// matches, so the red dot stays off on the next refresh.
		hideService();
		if (userInformationEntity != null) {
			userInformationEntity.setSys_serve_count("0");
			userInformationEntity.updateAll("uid = ?",
					userInformationEntity.getUid());
		}
		MyServingActivity.startAction(this);
	}

	/*
	 * 反馈建议，没有登录进入登录页面
	 */
	public void toFeedback(View view) {
		if (!LoginUtil.isLogin()) {
			LoginActivity.startAction(this, "my_service");
			return;
		}
		FeedbackActivity.startAction(this);
	}

	/**
	 * 私人订制
	 * 
	 * @param v
	 */
	public void toPrivateCustom(View v) {
		// Only toggles the menu; no screen is opened.
		menu.toggle();
	}

	/**
	 * 我的轻轻快训
	 * 
	 * @param v
	 */
	public void toMyTryless(View v) {

		// No login check here, unlike most menu items; the menu is toggled after the launch.
		TryLessActivity.startAction(this);
		menu.toggle();
	}

	/**
	 * 系统消息，没登录进入登陆页面
	 * 
	 * @param v
	 */
	public void toMessage(View v) {
		if (!LoginUtil.isLogin()) {
			LoginActivity.startAction(this, "system_message");
			return;
		}
		hideMessage();
		if (userInformationEntity != null) {
			// Same pattern as toServiceHistory, but it clears the message count and badge instead.
			userInformationEntity.setSys_msg_count("0");
			userInformationEntity.updateAll("uid = ?",
					userInformationEntity.getUid());
		}
		SystemMessageActivity.startAction(this);
	}

	public void toSetting(View v) {
		// Opens settings whether or not the user is logged in.
		SettingActivity.startAction(this);
	}

	/**
	 * 显示红点
	 */
	public void showService() {
		iv_new_service.setVisibility(View.VISIBLE);
		// Each badge change invalidates the menu so the new visibility is redrawn.
		menu.invalidate();
	}

	/**
	 * 隐藏红点
	 */
	public void hideService() {
		iv_new_service.setVisibility(View.GONE);
		menu.invalidate();
	}

	/**
	 * 显示红点
	 */
	public void showMessage() {
		iv_new_message.setVisibility(View.VISIBLE);
		menu.invalidate();
	}

	/**
	 * 隐藏红点
	 */
	public void hideMessage() {
		iv_new_message.setVisibility(View.GONE);
		menu.invalidate();
	}
	
	/**
	 *  跳转我的优惠劵列表
	 * @param v
	 */
	public void toCoupon(View v) {
		if (!LoginUtil.isLogin()) {
			LoginActivity.startAction(this, "my_coupon");
			return;
		}
		CouponActivity.startAction(this);
	}
	/**
	 * 计划总览
	 * @param v
	 */
	public void toPlan(View v) {
		if (!LoginUtil.isLogin()) {
			LoginActivity.startAction(this, "plan");
			return;
		}
		// Opens the plan screen with a fixed web page address.
		PlanActivity.startAction(this, "http://www.app.example/wap/train/plan.html");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false reports every message as not handled here.
		return false;
	}
}
