/*
 * Robolectric tests of the health tab on HomeActivity. Records are created through
 * PictureController.release, with a one-tag JSON whose energy can be overridden, and the tests
 * then read the intake, budget and sport figures, the punch list, the BMR ring's drawn words and
 * the meal pie's legend. Moving between days, switching list and tag modes, deleting a record, the
 * camera path to the picture preview, sharing and the logged-out behaviour are all driven by
 * clicks on the real views. One test also checks that a thousand getHealthIndex requests issued
 * together each come back as a HealthModel.
 */
package com.renmelin.yesshou.module.home.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.github.mikephil.charting.charts.PieChart;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.view.progressbar.RoundProgressBarWidthNumber;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.home.Screens;
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.home.model.HealthModel;
import com.renmelin.yesshou.module.home.ui.activity.HomeActivity;
import com.renmelin.yesshou.module.more.ui.activity.InitUserInfoActivity;
import com.renmelin.yesshou.module.picture.controller.PictureController;
import com.renmelin.yesshou.module.picture.ui.activity.PicturesPreviewActivity;
import com.renmelin.yesshou.module.picture.ui.adapter.PunchAdapter;
import com.renmelin.yesshou.module.picture.ui.adapter.PunchTagAdapter;
import com.renmelin.yesshou.server.StandInServer;
import com.renmelin.yesshou.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest {

	/**
	 * One tag worth 116 kcal, a breakfast-sized rice serving with tagId f1. The kcal overload
	 * swaps the "116" here, which appears only in the unit, so passing 3000 gives "3000大卡".
	 */
	private static final String RICE = "[{\"x\":\"0.5\",\"y\":\"0.5\",\"direction\":\"0\",\"tagName\":\"米饭\",\"unit\":\"116大卡\",\"grade\":\"B\",\"tagId\":\"f1\"}]";

	/**
	 * Writes a real 4x4 PNG to a temp file so that release is given a readable image rather than
	 * an empty file.
	 */
	private static File photo() throws IOException {
		File file = File.createTempFile("punch", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** A breakfast record saved the way the picture screens save it. */
	private static void punch(String date) throws IOException {
		punch(date, "1", "1", RICE);
	}

	/** A record of the type (1 meal, 2 sport) and meal, its one tag worth the given energy. */
	private static void punch(String date, String record, String meal, int kcal) throws IOException {
		punch(date, record, meal, RICE.replace("116", String.valueOf(kcal)));
	}

	/**
	 * Passes the record type, an empty string, tag id f1, the meal, a fresh photo, the tags and
	 * the date to release. Only onSuccess sets the flag, so a failed release leaves the wait
	 * unsatisfied.
	 */
	private static void punch(String date, String record, String meal, String tags) throws IOException {
		boolean[] done = new boolean[1];
		PictureController.getInstance().release(RuntimeEnvironment.getApplication(), new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				done[0] = true;
			}
		}, record, "", "f1", meal, photo(), tags, date);
		AppHost.waitUntil(() -> done[0]);
	}

	private static ListAdapter listed(Activity home) {
		// The punch list carries header views, so its adapter is a HeaderViewListAdapter.
		// Unwrapping it means the counts cover only headings and records, e.g. 2 for one breakfast
		// heading plus its record.
		return ((HeaderViewListAdapter) ((ListView) home.findViewById(R.id.lv_health_punch)).getAdapter()).getWrappedAdapter();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The words that the BMR ring draws. */
	private static List<String> ring(Activity home) {
		List<String> drawn = new ArrayList<String>();
		// Renders the ring onto a 600x600 canvas whose drawText(String, float, float, Paint) only
		// records the text, giving the words in the order they are drawn. Text drawn through other
		// drawText overloads is not captured.
		home.findViewById(R.id.rpb_my).draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		});
		return drawn;
	}

	/** The meal pie's legend, e.g. "早餐 8.4%". */
	private static List<String> pie(Activity home) {
		return ((PieChart) home.findViewById(R.id.chart)).getData().getXVals();
	}

	private static double share(String label) {
		// Keeps only digits and dots, so "早餐 8.4%" becomes 8.4.
		return Double.parseDouble(label.replaceAll("[^0-9.]", ""));
	}

	@Test
	public void theDaysRecordsPageByDayInListAndTagModeAndAPunchIsDeleted() throws IOException {
		AppHost.logIn();
		String today = YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMD);
		String yesterday = YSDateUtil.getCurrentDateByOffset(YSDateUtil.dateFormatYMD, Calendar.DATE, -1);
		punch(today);
		punch(yesterday);
		punch(yesterday);

		HomeActivity home = AppHost.launch(HomeActivity.class);
		// Data arrives asynchronously, so the test waits for today's single RICE tag (116) before
		// clicking anything.
		AppHost.waitUntil(() -> "116".equals(text(home, R.id.tv_health_eat)));
		home.findViewById(R.id.ll_health).performClick();
		// The date label shows the yyyy-MM-dd date with dots in place of dashes.
		assertEquals(today.replace("-", "."), text(home, R.id.tv_current_date));
		// a breakfast heading and its record
		assertEquals(2, listed(home).getCount());

		home.findViewById(R.id.ll_last_day).performClick();
		AppHost.waitUntil(() -> "232".equals(text(home, R.id.tv_health_eat)));
		assertEquals(yesterday.replace("-", "."), text(home, R.id.tv_current_date));
		assertEquals(3, listed(home).getCount());
		home.findViewById(R.id.ll_health_list_2).performClick();
		assertTrue(listed(home) instanceof PunchTagAdapter);
		home.findViewById(R.id.ll_health_list_1).performClick();
		assertTrue(listed(home) instanceof PunchAdapter);

		home.findViewById(R.id.rl_to_today).performClick();
		AppHost.waitUntil(() -> today.replace("-", ".").equals(text(home, R.id.tv_current_date)));
		assertEquals("116", text(home, R.id.tv_health_eat));

		// Row 0 is the breakfast heading, so row 1 is the record that has the type, time and
		// delete views.
		View row = listed(home).getView(1, null, (ListView) home.findViewById(R.id.lv_health_punch));
		assertEquals("早餐", ((TextView) row.findViewById(R.id.tv_item_type)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tv_item_time)).getText().toString().matches("\\d{2}:\\d{2}"));
		row.findViewById(R.id.iv_item_delete).performClick();
		// Deleting today's only record brings intake back to 0, empties the list and shows the
		// no-punch view.
		AppHost.waitUntil(() -> "0".equals(text(home, R.id.tv_health_eat)));
		assertEquals(0, listed(home).getCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_punch).getVisibility());
	}

	@Test
	public void theAddRecordSheetLeadsFromTheCameraToThePicturePreview() throws IOException {
		AppHost.logIn();
		HomeActivity home = AppHost.launch(HomeActivity.class);
		AppHost.settle(500);
		home.findViewById(R.id.ll_health).performClick();
		home.findViewById(R.id.ll_health_lunch).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		Screens.tap(sheet.getWindow().getDecorView(), "拍照");
		Intent camera = AppHost.nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		// The result carries no data, so the photo must already be at the EXTRA_OUTPUT path the
		// screen asked the camera to write to; the test creates it there.
		File shot = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		photo().renameTo(shot);
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		Intent preview = AppHost.nextStarted();
		assertEquals(PicturesPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("2", preview.getStringExtra("meal_type"));
		assertEquals(shot.getPath(), preview.getStringExtra("path"));
	}

	@Test
	public void whileLoggedOutTheHealthTabDoesNothing() {
		HomeActivity home = AppHost.launch(HomeActivity.class);
		AppHost.settle(500);
		home.findViewById(R.id.ll_health).performClick();
		Dialog before = ShadowDialog.getLatestDialog();
		home.findViewById(R.id.ll_health_break_fast).performClick();
		home.findViewById(R.id.ll_last_day).performClick();
		AppHost.settle(500);
		// The same latest dialog before and after the clicks proves that no sheet was opened, and
		// the unchanged date proves the day did not move.
		assertSame(before, ShadowDialog.getLatestDialog());
		assertNull(AppHost.nextStarted());
		assertEquals(YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMD).replace("-", "."), text(home, R.id.tv_current_date));
	}

	@Test
	public void theRingAndPieShowTheDaysBudgetLeftOrExceededAndTheMealShares() throws IOException {
		AppHost.logIn();
		String today = YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMD);
		punch(today, "1", "1", 116);
		punch(today, "1", "3", 116);
		punch(today, "2", "0", 116);
		punch(YSDateUtil.getCurrentDateByOffset(YSDateUtil.dateFormatYMD, Calendar.DATE, -1), "1", "2", 3000);

		HomeActivity home = AppHost.launch(HomeActivity.class);
		AppHost.waitUntil(() -> "232".equals(text(home, R.id.tv_health_eat)));
		home.findViewById(R.id.ll_health).performClick();
		// The budget is read from the screen, because it comes from the seeded user's profile
		// rather than from this test.
		int total = Integer.parseInt(text(home, R.id.tv_health_sum));
		assertEquals("116", text(home, R.id.tv_health_sport));
		// budget less intake plus sport; the seeded user's weights
		assertEquals(List.of("你今天还可以摄入", String.valueOf(total - 116), "大卡", "当前：62.0kg", "目标：55.0kg"), ring(home));
		assertEquals(RoundProgressBarWidthNumber.NORMAL, ((RoundProgressBarWidthNumber) home.findViewById(R.id.rpb_my)).getType());
		// Integer arithmetic on intake over budget plus sport: with a total of 1500, the expected
		// progress is 23200 / 1616 = 14.
		AppHost.waitUntil(() -> ((RoundProgressBarWidthNumber) home.findViewById(R.id.rpb_my)).getProgress() == 232 * 100 / (total + 116));
		List<String> meals = pie(home);
		assertEquals(3, meals.size());
		assertTrue(meals.get(0).startsWith("早餐 ") && meals.get(1).startsWith("晚餐 ") && meals.get(2).startsWith("剩余 "));
		// Breakfast's share of budget plus sport, in percent: with a total of 1500, that is 11600
		// / 1616 ≈ 7.18, and the tolerance of 0.1 covers the label's rounding.
		assertEquals(11600.0 / (total + 116), share(meals.get(0)), 0.1);
		// The three labels are each rounded, so their sum may miss 100 by a little. The 0.2
		// tolerance allows for that.
		assertEquals(100, share(meals.get(0)) + share(meals.get(1)) + share(meals.get(2)), 0.2);
		// the budget set, the cycle entry is off
		Screens.press(home.findViewById(R.id.ll_my_cycle));
		AppHost.settle(300);
		assertNull(AppHost.nextStarted());

		home.findViewById(R.id.ll_last_day).performClick();
		AppHost.waitUntil(() -> "3000".equals(text(home, R.id.tv_health_eat)));
		// Yesterday's 3000 exceeds the budget, so the ring switches its wording, shows the excess
		// 3000 - total and uses the FULL type.
		assertEquals(List.of("你今天已超出", String.valueOf(3000 - total), "大卡", "当前：62.0kg", "目标：55.0kg"), ring(home));
		assertEquals(RoundProgressBarWidthNumber.FULL, ((RoundProgressBarWidthNumber) home.findViewById(R.id.rpb_my)).getType());
		// When the budget is exceeded, the pie holds only the eaten meal, with no remaining slice.
		assertEquals(List.of("中餐 100.0%"), pie(home));
	}

	@Test
	public void theCycleLinkLeadsANewUserThroughLoginAndRegisteringToTheProfileWizard() {
		HomeActivity home = AppHost.launch(HomeActivity.class);
		AppHost.settle(500);
		home.findViewById(R.id.ll_health).performClick();
		Screens.press(home.findViewById(R.id.ll_my_cycle));
		Activity login = AppHost.follow();
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("home", login.getIntent().getStringExtra("FROM"));

		login.findViewById(R.id.tv_login_to_reg).performClick();
		Activity reg = AppHost.follow();
		String phone = "13912345678";
		((EditText) reg.findViewById(R.id.et_reg_mobile)).setText(phone);
		reg.findViewById(R.id.tv_reg_get_code).performClick();
		// The code to type is read from StandInServer once the request has recorded one for this
		// phone.
		AppHost.waitUntil(() -> StandInServer.lastSmsCode(phone) != null);
		((EditText) reg.findViewById(R.id.et_reg_password_code)).setText(StandInServer.lastSmsCode(phone));
		((EditText) reg.findViewById(R.id.et_reg_password)).setText("pass1234");
		((EditText) reg.findViewById(R.id.et_reg_password_again)).setText("pass1234");
		reg.findViewById(R.id.btn_reg_submit).performClick();
		HomeActivity fresh = (HomeActivity) AppHost.follow();
		AppHost.waitUntil(() -> "0".equals(text(fresh, R.id.tv_health_eat)));
		fresh.findViewById(R.id.ll_health).performClick();
		// no budget yet: the ring asks for one, and the figures have no unit
		assertTrue(ring(fresh).contains("获取预算"));
		assertEquals(List.of("-", "-", "-"), List.of(text(fresh, R.id.tv_health_unit_1),
				text(fresh, R.id.tv_health_unit_2), text(fresh, R.id.tv_health_unit_3)));
		Screens.press(fresh.findViewById(R.id.ll_my_cycle));
		assertEquals(InitUserInfoActivity.class, AppHost.follow().getClass());
	}

	@Test
	public void daysAskedForTogetherAreEachAnswered() {
		AppHost.logIn();
		List<Object> answers = new ArrayList<Object>();
		// Issues every request without waiting in between, for today back to 999 days ago, so each
		// asks for a distinct date. Success and failure both append to answers, so the wait ends
		// only when all of them are answered.
		for (int i = 0; i < 1000; i++) {
			HomeController.getInstance().getHealthIndex(RuntimeEnvironment.getApplication(), new UICallbackImpl() {
				@Override
				public void onSuccess(int flag, Object object) {
					answers.add(object);
				}

				@Override
				public void onFailue(int flag, Object obj, Throwable error) {
					answers.add(error);
				}
			}, YSDateUtil.getCurrentDateByOffset(YSDateUtil.dateFormatYMD, Calendar.DATE, -i));
		}
		AppHost.waitUntil(() -> answers.size() == 1000);
		for (Object answer : answers) {
			// Uses the answer's text as the assertion message, so a Throwable from a failed
			// request shows in the failure.
			assertTrue(String.valueOf(answer), answer instanceof HealthModel);
		}
	}

	@Test
	public void aPunchCardIsSharedToWeChatFriendsAndTimelineAndToWeibo() throws Exception {
		// The Weibo post list is taken before anything runs, so that the tap at the end can be
		// checked to add exactly one post.
		List<SendMultiMessageToWeiboRequest> posted = AppHost.weiboPosts();
		AppHost.logIn();
		punch(YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMD));
		HomeActivity home = AppHost.launch(HomeActivity.class);
		AppHost.waitUntil(() -> "116".equals(text(home, R.id.tv_health_eat)));
		home.findViewById(R.id.ll_health).performClick();
		ListView list = (ListView) home.findViewById(R.id.lv_health_punch);
		// Scrolls and settles so the record row is laid out as a child; only laid-out children can
		// be searched for the share icon.
		list.setSelection(2);
		AppHost.settle(300);
		View share = null;
		// Stops at the first laid-out child that has a share icon.
		for (int i = 0; i < list.getChildCount() && share == null; i++) {
			share = list.getChildAt(i).findViewById(R.id.iv_item_share);
		}
		share.performClick();
		assertTrue(home.share.isShown());

		// Each WeChat target opens WXEntryActivity, which answers with a success toast and
		// finishes at once.
		for (String to : new String[] { "微信好友", "朋友圈" }) {
			Screens.tap(home.share, to);
			Activity wechat = AppHost.follow();
			assertEquals(WXEntryActivity.class, wechat.getClass());
			// a share is answered as sent
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			assertTrue(wechat.isFinishing());
		}
		Screens.tap(home.share, "新浪微博");
		assertEquals(1, posted.size());
		assertTrue(posted.get(0).multiMessage.imageObject != null);
	}
}
