/*
 * Exercises the free-trial package screens: details, favouriting, the apply form with its day and
 * slot pickers, the completion screen and the my-tryless list. Helpers open a details screen
 * either directly through startAction or by the logged-in path through the my tab, and always wait
 * for the package name, because the details load asynchronously. AppHost.nextStarted yields the
 * next intent the app started; tests use it both to assert where a button leads and, through
 * applyScreen, to launch the apply screen. Server state carries across calls within a test, so an
 * application made earlier shows its slot as full when the screen is opened again.
 */
package com.renmelin.yesshou.module.tryless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.view.dialog.ToastDialog;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.more.ui.activity.MyTrylessActivity;
import com.renmelin.yesshou.module.services.ui.activity.AdviserDetailsActivity;
import com.renmelin.yesshou.module.services.ui.activity.CommentActivity;
import com.renmelin.yesshou.module.services.ui.activity.ServiceItemActivity;
import com.renmelin.yesshou.module.tryless.ui.activity.ApplyCompleteActivity;
import com.renmelin.yesshou.module.tryless.ui.activity.ApplyTryLessActivity;
import com.renmelin.yesshou.module.tryless.ui.activity.TryLessActivity;
import com.renmelin.yesshou.module.tryless.ui.activity.TryLessDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class TrylessApplyTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the toast dialog last shown. */
	private static String toast() {
		String text = "";
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ToastDialog && d.isShowing()) {
				text = ((TextView) d.findViewById(R.id.txt_msg)).getText().toString();
			}
		}
		return text;
	}

	private static int collectIcon(Activity a) {
		// Compares the collect button by the resource its drawable was created from, so the
		// selected and unselected icons can be told apart without rendering.
		return shadowOf(((ImageButton) a.findViewById(R.id.ib_try_less_details_collect)).getDrawable()).getCreatedFromResId();
	}

	/** The details of a package, started as a list item starts them, once loaded. */
	private static TryLessDetailsActivity details(String taskId) {
		// A bare, set-up activity serves only as the context that startAction launches from.
		TryLessDetailsActivity.startAction(Robolectric.buildActivity(Activity.class).setup().get(), taskId);
		TryLessDetailsActivity d = (TryLessDetailsActivity) AppHost.follow();
		AppHost.waitUntil(() -> text(d, R.id.tv_try_less_details_package_name).length() > 0);
		return d;
	}

	/** The details of a package reached as a logged-in user does: the my tab, 我的轻体验, the offer in the list. */
	private static TryLessDetailsActivity detailsFromMyTab(String taskId) {
		GridView grid = ((PullToRefreshGridView) AppHost.fromMyTab(R.id.ll_my_tryless).findViewById(R.id.ptrgv_tryless)).getRefreshableView();
		// The grid fills asynchronously, so the tap waits until the offer's id is listed, then
		// taps the child at that id's index.
		AppHost.waitUntil(() -> TrylessBrowseTest.ids(grid).contains(taskId));
		AppHost.tap(grid.getChildAt(TrylessBrowseTest.ids(grid).indexOf(taskId)));
		TryLessDetailsActivity d = (TryLessDetailsActivity) AppHost.follow();
		AppHost.waitUntil(() -> text(d, R.id.tv_try_less_details_package_name).length() > 0);
		return d;
	}

	private static void next(Class<?> type) {
		// Asserts that the next intent the app started targets the given activity class.
		assertEquals(type.getName(), AppHost.nextStarted().getComponent().getClassName());
	}

	/** The apply screen, opened from the details, once the schedule has labelled the days. */
	private static ApplyTryLessActivity applyScreen(Intent intent) {
		ApplyTryLessActivity a = AppHost.launch(intent);
		// The day labels read yyyy-mm-dd only after the schedule has loaded, so this shape marks
		// the screen as ready.
		AppHost.waitUntil(() -> text(a, R.id.tv_tryless_1).matches("\\d{4}-\\d{2}-\\d{2}"));
		return a;
	}

	@Test
	public void detailsShowThePackageFavouriteItAndLeadOnLoggedOutToLogin() {
		TryLessDetailsActivity d = details("501");
		assertEquals("王静·仪器免费体验1", text(d, R.id.tv_try_less_details_package_name));
		assertEquals("王静", text(d, R.id.tv_details_adviser_name));
		assertEquals("0", text(d, R.id.tv_try_less_details_price));
		assertEquals("上班族", text(d, R.id.tv_try_less_details_package_for_people).trim());
		assertTrue(((ListView) d.findViewById(R.id.lv_rule_list)).getAdapter().getCount() > 0);
		assertTrue(((ListView) d.findViewById(R.id.lv_subjuct_list)).getAdapter().getCount() > 0);

		// Logged out, applying leads to the login screen, tagged with where it came from.
		d.tryLessApplyNow(null);
		Intent login = AppHost.nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("tryless_details", login.getStringExtra("FROM"));

		d.toAdviserDetails(null);
		Intent adviser = AppHost.nextStarted();
		assertEquals(AdviserDetailsActivity.class.getName(), adviser.getComponent().getClassName());
		assertEquals("101", adviser.getStringExtra("uid"));
		d.toComment(null);
		next(CommentActivity.class);
		d.toServingDeatail(null);
		next(ServiceItemActivity.class);

		// a package the server does not know: its refusal is shown and the adviser link waits for details
		TryLessDetailsActivity.startAction(d, "999");
		TryLessDetailsActivity none = (TryLessDetailsActivity) AppHost.follow();
		// An unknown package id is refused by the server; the test waits for that refusal's toast.
		AppHost.waitUntil(() -> toast().contains("服务不存在"));
		none.toAdviserDetails(null);
		// With no details loaded, the adviser link starts nothing.
		assertNull(AppHost.nextStarted());

		AppHost.logIn();
		TryLessDetailsActivity in = details("501");
		assertEquals(R.drawable.icon_collect_nor, collectIcon(in));
		in.onCollect(null);
		// Both the toast and the swapped icon are awaited, since either can land first.
		AppHost.waitUntil(() -> "收藏成功".equals(toast()) && collectIcon(in) == R.drawable.icon_collect_sel);
		// A fresh details screen also shows the package as collected, so the favourite was kept by
		// the server, not only in the open screen.
		assertEquals(R.drawable.icon_collect_sel, collectIcon(details("501")));
		in.onCollect(null);
		AppHost.waitUntil(() -> collectIcon(in) == R.drawable.icon_collect_nor);
		assertEquals("取消收藏", toast());
		assertEquals(R.drawable.icon_collect_nor, collectIcon(details("501")));
	}

	/** The screen's texts in 分钟, once shown: each the prefix and the minutes (the screens add 分钟 to the minutes sent). */
	private static void assertMinutes(Activity a, String prefix) {
		// Waits until at least one text ends in 分钟, then requires each such text to be the prefix,
		// digits, 分钟: with prefix 耗时, "耗时30分钟" passes but "30分钟分钟" fails, which catches the unit
		// being added twice.
		AppHost.waitUntil(() -> AppHost.texts(a).stream().anyMatch(t -> t.endsWith("分钟")));
		for (String t : AppHost.texts(a)) {
			assertTrue(t, !t.endsWith("分钟") || t.matches(prefix + "\\d+分钟"));
		}
	}

	@Test
	public void theSubjectsAndTheAdvisersItemsShowTheirMinutesOnce() {
		AppHost.logIn();
		TryLessDetailsActivity d = detailsFromMyTab("501");
		assertMinutes(d, "");
		assertTrue(AppHost.tap(d.getWindow().getDecorView(), "服务详情"));
		// The screen opened by 服务详情 writes its minutes after 耗时.
		assertMinutes(AppHost.follow(), "耗时");
	}

	@Test
	public void applyPicksAFreeSlotOfTheNextDaysAndCompletes() {
		AppHost.logIn();
		TryLessDetailsActivity d = detailsFromMyTab("501");
		assertTrue(AppHost.tap(d.getWindow().getDecorView(), "立即申请"));
		ApplyTryLessActivity a = applyScreen(AppHost.nextStarted());
		// The phone field comes prefilled for the logged-in user.
		assertEquals("13800000000", text(a, R.id.et_apply_try_less_phone));
		AppHost.type(a.findViewById(R.id.et_apply_try_less_name), "小瘦");
		AppHost.type(a.findViewById(R.id.et_apply_try_less_demand), "想减腰腹");
		AppHost.tap(a.findViewById(R.id.tv_tryless_2));
		AppHost.tap(a.findViewById(R.id.tv_tryless_time_1));
		String day = text(a, R.id.tv_tryless_2);
		// Tapping the second day and then its first slot writes that day followed by the slot's
		// hours into the serve-time field.
		assertEquals(day + " 10:00-12:00", text(a, R.id.tv_apply_try_less_serve_time));
		// another day looked at, no slot picked: the application keeps the picked one's day
		AppHost.tap(a.findViewById(R.id.tv_apply_try_less_serve_time));
		AppHost.tap(a.findViewById(R.id.tv_tryless_3));
		// Looking at another day and cancelling must leave the chosen day and slot in place for
		// the application.
		assertTrue(AppHost.tap(a.findViewById(R.id.ll_apply_try_less_time), "取消"));
		assertTrue(AppHost.tap(a.getWindow().getDecorView(), "立即申请"));

		Activity done = AppHost.follow();
		assertEquals(ApplyCompleteActivity.class, done.getClass());
		// The apply screen finishes once the completion screen opens, and the completion screen
		// likewise once the list opens.
		assertTrue(a.isFinishing());
		assertTrue(AppHost.tap(done.getWindow().getDecorView(), "查看我的轻体验"));
		Activity mine = AppHost.follow();
		assertEquals(MyTrylessActivity.class, mine.getClass());
		assertTrue(done.isFinishing());
		// a new application waits for review
		AppHost.waitUntil(() -> AppHost.texts(mine).contains("待审核"));

		// the slot is now taken, and the details say applied
		ApplyTryLessActivity again = applyScreen(new Intent(a.getIntent()));
		AppHost.tap(again.findViewById(R.id.tv_tryless_2));
		assertEquals("名额已满", text(again, R.id.tv_tryless_time_1));
		// The slot just taken reads 名额已满 and can no longer be picked.
		assertFalse(again.findViewById(R.id.tv_tryless_time_1).isClickable());
		TryLessDetailsActivity after = details("501");
		AppHost.waitUntil(() -> "已经申请".equals(text(after, R.id.btn_try_less_apply_now)));
	}

	@Test
	public void applyRefusesNoSlotEmptyFieldsAndASecondApplication() {
		AppHost.logIn();
		// Package 502 is used so this test's application does not collide with the one for 501.
		details("502").tryLessApplyNow(null);
		Intent intent = AppHost.nextStarted();
		ApplyTryLessActivity a = applyScreen(intent);
		EditText phone = (EditText) a.findViewById(R.id.et_apply_try_less_phone);
		EditText name = (EditText) a.findViewById(R.id.et_apply_try_less_name);
		assertEquals("请选择预约时间", String.valueOf(((TextView) a.findViewById(R.id.tv_apply_try_less_serve_time)).getHint()));
		// The checks run in a fixed order, time first, then name, phone and demand, each refusing
		// with its own toast until that field is filled.
		a.tryLessApplyNow(null);
		assertEquals("请选择预约时间", toast());

		// A slot is clicked straight away, without a day tap, so the day shown first is used.
		a.findViewById(R.id.tv_tryless_time_3).performClick();
		a.tryLessApplyNow(null);
		assertEquals("姓名不能为空", toast());
		name.setText("小瘦");
		// The prefilled phone is cleared so that its own check is reached.
		phone.setText("");
		a.tryLessApplyNow(null);
		assertEquals("手机号码不能为空", toast());
		phone.setText("13800000000");
		a.tryLessApplyNow(null);
		assertEquals("申请需求不能为空", toast());
		AppHost.type(a.findViewById(R.id.et_apply_try_less_demand), "想减腿");
		a.tryLessApplyNow(null);
		assertEquals(ApplyCompleteActivity.class, AppHost.follow().getClass());

		ApplyTryLessActivity twice = applyScreen(intent);
		twice.findViewById(R.id.tv_tryless_time_4).performClick();
		((EditText) twice.findViewById(R.id.et_apply_try_less_name)).setText("小瘦");
		((TextView) twice.findViewById(R.id.et_apply_try_less_demand)).setText("再来一次");
		// A second application for the same package is refused by the server, and no completion
		// screen is started.
		twice.tryLessApplyNow(null);
		AppHost.waitUntil(() -> toast().contains("您已申请过该项目"));
		assertNull(AppHost.nextStarted());
		((ApplyCompleteActivity) Robolectric.buildActivity(ApplyCompleteActivity.class).setup().get()).backToTryless(null);
		next(TryLessActivity.class);
	}
}
