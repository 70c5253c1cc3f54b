/*
 * Checks HomeActivity under Robolectric: the home tab's counts, ads and role buttons, the update
 * dialog offered by app version, and the My tab's shortcuts before and after login. Each tap is
 * followed by started, which takes the next started intent and asserts its class, so taps and
 * checks alternate one to one.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.common.ui.view.dialog.UpdateDialog;
import com.renmelin.yesshou.common.ui.view.slide.SlideShowView2;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.home.Screens;
import com.renmelin.yesshou.module.home.controller.InitController;
import com.renmelin.yesshou.module.more.ui.activity.CouponActivity;
import com.renmelin.yesshou.module.more.ui.activity.FitCampActivity;
import com.renmelin.yesshou.module.more.ui.activity.MyServingActivity;
import com.renmelin.yesshou.module.more.ui.activity.PersonalInformationActivity;
import com.renmelin.yesshou.module.more.ui.activity.SettingActivity;
import com.renmelin.yesshou.module.more.ui.activity.WalletActivity;
import com.renmelin.yesshou.module.services.ui.activity.ServingListActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private static Intent started(Class<?> screen) {
		Intent next = AppHost.nextStarted();
		// A missing start is compared as null, so the assertion fails with the expected class name
		// instead of a NullPointerException.
		assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
		return next;
	}

	@Test
	public void homeTabShowsTheAdsAndCountsAndItsButtonsOpenTheirScreens() {
		HomeActivity home = AppHost.launch(HomeActivity.class);
		// The counts come from a reply, so the test waits for the count line before reading the
		// texts once.
		AppHost.waitUntil(() -> AppHost.texts(home).contains("1286位小伙伴正在减肥"));
		List<String> texts = AppHost.texts(home);
		assertTrue(texts.toString(), texts.contains("招募中3个") && texts.contains("进行中2个"));
		// Before any login no text starting with 我参与的 may show.
		assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("我参与的")));
		assertEquals(2, ((SlideShowView2) home.findViewById(R.id.ssv_main_ad)).getImageCount());

		// Each label on the home tab is paired with the role extra that ServingListActivity must
		// receive.
		String[][] roles = { { "营养师", "dietitian" }, { "技师", "artificer" }, { "运动教练", "percoach" } };
		for (String[] role : roles) {
			Screens.tap(home, role[0]);
			assertEquals(role[1], started(ServingListActivity.class).getStringExtra("role"));
		}
		home.findViewById(R.id.iv_join_fit_class).performClick();
		started(FitCampActivity.class);
		// the slimming officer needs the login
		Screens.tap(home, "独享瘦身官");
		// Logged out, the tap opens login with FROM set to slimming; after AppHost.logIn the same
		// tap on the same screen starts SlimmingActivity, so the login state is read at tap time.
		assertEquals("slimming", started(LoginActivity.class).getStringExtra("FROM"));
		AppHost.logIn();
		Screens.tap(home, "独享瘦身官");
		started(SlimmingActivity.class);
	}

	@Test
	public void theUpdateIsOfferedOnlyToAnOlderVersion() {
		Application app = RuntimeEnvironment.getApplication();
		// The update info is saved by the app's start-up request and is waited for first; the
		// current version gets no UpdateDialog.
		AppHost.waitUntil(() -> YesshouDBHelp.getInstance().getUpdateInfo() != null);
		AppHost.launch(HomeActivity.class);
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Lowering versionName to 1.1.0 and running initApp again makes the saved info carry "1"
		// in is_upload, and a home launched afterwards shows the dialog.
		info.versionName = "1.1.0";
		InitController.getInstance().initApp(app, new UICallbackImpl());
		AppHost.waitUntil(() -> "1".equals(YesshouDBHelp.getInstance().getUpdateInfo().getIs_upload()));
		AppHost.launch(HomeActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
	}

	@Test
	public void myTabShortcutsGoThroughTheLoginAndThenOpenTheirScreens() {
		HomeActivity home = AppHost.launch(HomeActivity.class);
		home.findViewById(R.id.ll_my).performClick();
		// Looper time lets the tab switch finish before its texts are read.
		AppHost.settle(300);
		assertTrue(AppHost.texts(home).contains("请先登录"));
		home.findViewById(R.id.ll_my_wallet).performClick();
		assertEquals("home", started(LoginActivity.class).getStringExtra("FROM"));

		AppHost.logIn();
		// A fresh HomeActivity is launched after the login, and the user's nickname is waited for
		// before any shortcut is tapped.
		HomeActivity again = AppHost.launch(HomeActivity.class);
		again.findViewById(R.id.ll_my).performClick();
		AppHost.waitUntil(() -> AppHost.texts(again).contains("小瘦"));
		int[] taps = { R.id.iv_my_message, R.id.iv_my_setting, R.id.civ_my_head, R.id.ll_my_order, R.id.ll_my_wallet,
				R.id.ll_my_coupon };
		Class<?>[] screens = { SystemMessageActivity.class, SettingActivity.class, PersonalInformationActivity.class,
				MyServingActivity.class, WalletActivity.class, CouponActivity.class };
		// taps and screens are parallel arrays: the shortcut at index i must start the class at
		// index i.
		for (int i = 0; i < taps.length; i++) {
			again.findViewById(taps[i]).performClick();
			started(screens[i]);
		}
	}
}
