/*
 * Robolectric tests of the personal centre, the personal information screen and the
 * InitUserInfoActivity body-profile wizard. Pickers are driven by setting WheelView items and
 * tapping their confirm buttons. Saved values are then checked in YesshouDBHelp's current user
 * information and on the screens that show them. The wizard test also fetches the profile back
 * through UserInformationController and checks the health tab's budget against a formula. The
 * helper bornTomorrowIn1990 sets a birthday that has not yet come this year, which tests that the
 * age counts one year less.
 */
package com.renmelin.yesshou.module.more.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.view.wheelview.WheelView;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.home.ui.activity.HomeActivity;
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;
import com.renmelin.yesshou.module.more.ui.activity.InitUserInfoActivity;
import com.renmelin.yesshou.module.more.ui.activity.PersonalInformationActivity;
import com.renmelin.yesshou.module.more.ui.activity.UpdatePersonalActivity;
import com.renmelin.yesshou.module.more.ui.activity.UserCenterActivity;

/** Personal centre, body-profile wizard, personal information. */
@RunWith(RobolectricTestRunner.class)
public class BodyProfileTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the wizard's next button and lets the scene's transition run. */
	private static void next(Activity a) {
		a.findViewById(R.id.tv_init_user_next).performClick();
		AppHost.runFor(500);
	}

	/**
	 * Today's MM-dd shifted by offset days, with month ends handled by Calendar: on the 1st, an
	 * offset of -1 gives the last day of the previous month.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("MM-dd").format(c.getTime());
	}

	@Test
	public void personalCentreShowsTheDaysPunchesAndGoesToTheDayBeforeAndBack() {
		Screens.logIn();
		UserCenterActivity a = (UserCenterActivity) AppHost.fromMyTab(R.id.ll_my_personal);
		// The centre loads asynchronously, so the test waits for the punch count line before
		// reading the weight and day labels.
		AppHost.waitUntil(() -> text(a, R.id.tv_punch_num).startsWith("已完成打卡"));
		assertEquals("62kg", text(a, R.id.tv_user_current_weight));
		assertEquals(day(-1), text(a, R.id.tv_last_day));
		// today: 下一天 takes no tap, neither its row nor its label
		assertFalse(a.findViewById(R.id.ll_next_day).isClickable() || a.findViewById(R.id.tv_next_day).isClickable());

		AppHost.tap(a.findViewById(R.id.ll_last_day));
		// After stepping back, the two labels name the neighbouring days: the next-day label now
		// shows today and the previous-day label shows the day before yesterday.
		AppHost.waitUntil(() -> day(0).equals(text(a, R.id.tv_next_day)));
		assertEquals(day(-2), text(a, R.id.tv_last_day));
		assertEquals("回到今天", text(a, R.id.tv_to_today));
		AppHost.tap(a.findViewById(R.id.ll_next_day));
		// Stepping forward returns to today, where the next-day label shows tomorrow and is not
		// clickable.
		AppHost.waitUntil(() -> day(1).equals(text(a, R.id.tv_next_day)));
		assertFalse(a.findViewById(R.id.ll_next_day).isClickable());

		// set up (fat_request 2): the weight row opens the personal information, not the wizard
		AppHost.tap(a.findViewById(R.id.rl_my_weight));
		assertEquals(PersonalInformationActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
	}

	/** The content of the popup window that the screen opened last. */
	private static View pop() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void wheel(View pop, int id, int item) {
		((WheelView) pop.findViewById(id)).setCurrentItem(item);
	}

	/** Turns the birthday wheels to tomorrow's date in 1990 and answers the age that this gives. */
	private static String bornTomorrowIn1990(View pop) {
		Calendar now = Calendar.getInstance();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		wheel(pop, R.id.wv_year, 90);
		wheel(pop, R.id.wv_month, tomorrow.get(Calendar.MONTH));
		wheel(pop, R.id.wv_day, tomorrow.get(Calendar.DAY_OF_MONTH) - 1);
		// the birthday has not come yet this year, unless tomorrow is in the next one
		return String.valueOf(now.get(Calendar.YEAR) - 1990 - (tomorrow.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? 1 : 0));
	}

	@Test
	public void personalInformationsPickersAreSavedAndTheCentreShowsTheNewWeight() {
		Screens.logIn();
		UserCenterActivity center = (UserCenterActivity) AppHost.fromMyTab(R.id.ll_my_personal);
		AppHost.waitUntil(() -> "62kg".equals(text(center, R.id.tv_user_current_weight)));
		AppHost.tap(center.findViewById(R.id.rl_my_weight));
		PersonalInformationActivity a = (PersonalInformationActivity) AppHost.follow();
		AppHost.tap(a.findViewById(R.id.tv_personal_information_sex));
		Screens.tapInDialog("男");
		AppHost.tap(a.findViewById(R.id.tv_personal_information_age));
		wheel(pop(), R.id.wv_year, 90);
		AppHost.tap(pop().findViewById(R.id.tv_system_test_age_submit));
		AppHost.tap(a.findViewById(R.id.tv_personal_information_height));
		// The height wheel starts at 110 cm, so item 60 is 170.
		wheel(pop(), R.id.wv_height, 60);
		assertTrue(AppHost.tap(pop(), "确定"));
		AppHost.tap(a.findViewById(R.id.tv_personal_information_weight));
		// The weight wheels start at 25 kg: 25 + 33 = 58 for the whole part and 7 for the tenth,
		// which gives 58.7.
		wheel(pop(), R.id.wv_front_point, 33);
		wheel(pop(), R.id.wv_after_point, 7);
		assertTrue(AppHost.tap(pop(), "确定"));
		// The saved weight shows up in the local database before the test leaves the screen.
		AppHost.waitUntil(() -> "58.7".equals(YesshouDBHelp.getInstance().getCurrentUserInformation().getCurrent_weight()));
		assertTrue(AppHost.tap(a.getWindow().getDecorView(), "返回"));
		// Passes the information screen's outcome back to the centre, and only then waits for the
		// centre to show the new weight.
		Screens.handBack(center, a.getIntent(), a);
		AppHost.waitUntil(() -> "58.7kg".equals(text(center, R.id.tv_user_current_weight)));

		AppHost.tap(center.findViewById(R.id.rl_my_weight));
		Activity again = AppHost.follow();
		assertEquals(List.of("男", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990), "170", "58.7"),
				List.of(text(again, R.id.tv_personal_information_sex), text(again, R.id.tv_personal_information_age),
						text(again, R.id.tv_personal_information_height), text(again, R.id.tv_personal_information_weight)));
	}

	@Test
	public void wizardTakesTheBodyProfileWithinTheWheelsRangesAndSavesIt() {
		Screens.logIn();
		InitUserInfoActivity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), InitUserInfoActivity.class));
		// the birthday wheels start on today, the day wheel as long as this month
		Calendar now = Calendar.getInstance();
		// The wizard opens with its birthday wheels on today: year item = year - 1900, zero-based
		// month, and a day wheel as long as this month with item day - 1.
		assertEquals(now.get(Calendar.YEAR) - 1900, a.wv_year.getCurrentItem());
		assertEquals(now.get(Calendar.MONTH), a.wv_month.getCurrentItem());
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), a.wv_day.getAdapter().getItemsCount());
		assertEquals(now.get(Calendar.DAY_OF_MONTH) - 1, a.wv_day.getCurrentItem());
		// Next stays disabled until sex, age, height and weight have all been chosen.
		assertFalse(a.findViewById(R.id.tv_init_user_next).isClickable());

		a.findViewById(R.id.tv_user_sex).performClick();
		a.wv_sex.setCurrentItem(0); // 女
		assertTrue(AppHost.tap(a.pop_sex, "确定"));
		a.findViewById(R.id.tv_user_age).performClick();
		String age = bornTomorrowIn1990(a.pop_age);
		assertTrue(AppHost.tap(a.pop_age, "确定"));
		assertEquals(age, text(a, R.id.tv_user_age));
		a.findViewById(R.id.tv_user_age).performClick();
		a.wv_year.setCurrentItem(90);
		a.wv_month.setCurrentItem(1);
		a.wv_day.setCurrentItem(28);
		// February 1990 has 28 days, since 1990 is not a leap year, so the day wheel shrinks to 28
		// items once the month changes.
		assertEquals(28, a.wv_day.getAdapter().getItemsCount());
		assertTrue(AppHost.tap(a.pop_age, "确定"));
		assertEquals(String.valueOf(now.get(Calendar.YEAR) - 1990), text(a, R.id.tv_user_age));
		// Constants.DIALOG_MESSAGE_HEIGHT: 110-220 cm; DIALOG_MESSAGE_WEIGHT: from 25.0 kg
		a.findViewById(R.id.tv_user_height).performClick();
		// The first and last height items bound the range at 110 and 220, and the first weight
		// items give the minimum of 25.0.
		a.wv_height.setCurrentItem(0);
		assertTrue(AppHost.tap(a.pop_height, "确定"));
		assertEquals("110", text(a, R.id.tv_user_height));
		a.findViewById(R.id.tv_user_height).performClick();
		a.wv_height.setCurrentItem(a.wv_height.getAdapter().getItemsCount() - 1);
		assertTrue(AppHost.tap(a.pop_height, "确定"));
		assertEquals("220", text(a, R.id.tv_user_height));
		a.findViewById(R.id.tv_user_current_weight).performClick();
		a.wv_front_point.setCurrentItem(0);
		a.wv_after_point.setCurrentItem(0);
		assertTrue(AppHost.tap(a.pop_weight, "确定"));
		assertEquals("25.0", text(a, R.id.tv_user_current_weight));
		a.findViewById(R.id.tv_user_height).performClick();
		// The values kept for saving: 110 + 60 = 170 cm and 25 + 40 = 65, with a tenth of 3, which
		// gives 65.3 kg.
		a.wv_height.setCurrentItem(60);
		assertTrue(AppHost.tap(a.pop_height, "确定"));
		a.findViewById(R.id.tv_user_current_weight).performClick();
		a.wv_front_point.setCurrentItem(40);
		a.wv_after_point.setCurrentItem(3);
		assertTrue(AppHost.tap(a.pop_weight, "确定"));
		assertTrue(a.findViewById(R.id.tv_init_user_next).isClickable());

		next(a);
		assertEquals("选择目标类型", text(a, R.id.tv_init_user_title));
		a.findViewById(R.id.iv_target_diet).performClick();
		next(a);
		// the target wheel starts at the current weight
		assertEquals(40, a.wv_target_front_point.getCurrentItem());
		a.findViewById(R.id.tv_user_target_weight).performClick();
		a.wv_target_front_point.setCurrentItem(35);
		assertTrue(AppHost.tap(a.pop_target_weight, "确定"));
		next(a);
		a.findViewById(R.id.tv_kcal).performClick();
		assertEquals("完成", text(a, R.id.tv_init_user_next));
		a.findViewById(R.id.tv_init_user_next).performClick();
		AppHost.waitUntil(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		boolean[] done = new boolean[1];
		// Fetches the profile into the local database before it is read, so the checks see what
		// was saved rather than a leftover copy.
		UserInformationController.getInstance().getUserInformation(a, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag) {
				done[0] = true;
			}
		});
		AppHost.waitUntil(() -> done[0]);
		UserInformationEntity u = YesshouDBHelp.getInstance().getCurrentUserInformation();
		assertEquals("170", u.getHeight());
		assertEquals("65.3", u.getCurrent_weight());
		assertEquals("2", u.getFat_request());
		// the wheel's 女 is shown as such, and the health tab's budget is a woman's (Mifflin-St Jeor x 1.2, less 300 on a diet)
		assertEquals("女", text(AppHost.launch(PersonalInformationActivity.class), R.id.tv_personal_information_sex));
		HomeActivity home = AppHost.launch(HomeActivity.class);
		// Worked example for a 34-year-old woman: 653 + 1062.5 - 170 - 161 = 1384.5, which becomes
		// 1661.4 after x 1.2, rounds to 1661 and gives 1361 after the 300 diet cut.
		long budget = Math.round((10 * 65.3 + 6.25 * 170 - 5 * (now.get(Calendar.YEAR) - 1990) - 161) * 1.2) - 300;
		AppHost.waitUntil(() -> String.valueOf(budget).equals(text(home, R.id.tv_health_sum)));
		AppHost.tap(home.findViewById(R.id.ll_health));
		assertTrue(home.findViewById(R.id.tv_health_sum).isShown());
	}

	@Test
	public void personalInformationShowsTheUserAndItsAgePickerSubmitsOrCancels() {
		Screens.logIn();
		PersonalInformationActivity a = AppHost.launch(PersonalInformationActivity.class);
		assertEquals("小瘦", text(a, R.id.tv_personal_information_nickname));
		assertEquals("13800000000", text(a, R.id.tv_personal_information_phone));
		assertEquals("demo@example.com", text(a, R.id.tv_personal_information_email));

		a.findViewById(R.id.tv_personal_information_age).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.tv_system_test_age_submit).performClick();
		// Submitting with the wheels untouched sets the age to 0 and closes the popup.
		assertEquals("0", text(a, R.id.tv_personal_information_age));
		assertFalse(pop.isShowing());
		a.findViewById(R.id.tv_personal_information_age).performClick();
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((com.renmelin.yesshou.common.ui.view.wheelview.WheelView) pop.getContentView().findViewById(R.id.wv_year)).setCurrentItem(90);
		pop.getContentView().findViewById(R.id.ll_pop_system_test_age_cancel).performClick();
		// Cancel leaves the age at 0 even though the year wheel was turned to 1990, which shows
		// the turned wheel is discarded.
		assertEquals("0", text(a, R.id.tv_personal_information_age));
		assertFalse(pop.isShowing());
		// a birthday still to come this year does not count that year yet
		AppHost.tap(a.findViewById(R.id.tv_personal_information_age));
		String age = bornTomorrowIn1990(pop());
		AppHost.tap(pop().findViewById(R.id.tv_system_test_age_submit));
		assertEquals(age, text(a, R.id.tv_personal_information_age));

		a.findViewById(R.id.tv_personal_information_nickname).performClick();
		Intent next = AppHost.nextStarted();
		assertEquals(UpdatePersonalActivity.class.getName(), next.getComponent().getClassName());
		// The nickname opens UpdatePersonalActivity, tagged FROM=nickname.
		assertEquals("nickname", next.getStringExtra("FROM"));
	}
}
