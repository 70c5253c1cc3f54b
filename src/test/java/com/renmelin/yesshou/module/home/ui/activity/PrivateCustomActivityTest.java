/*
 * Books a session on PrivateCustomActivity through its calendar popup, then checks that the booked
 * slot shows as taken and that an empty address is refused. open waits for the located address to
 * fill its box; calendar opens the popup and, when the shown month is not the target day's, flings
 * once to reach the next month; tapDay clicks the grid cell for the day. Both tests log in first,
 * and the first books tomorrow's morning so that its second half can see the slot taken.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.widget.calender.CalendarView;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.home.Screens;

@RunWith(RobolectricTestRunner.class)
public class PrivateCustomActivityTest {

	private static android.widget.PopupWindow popup() {
		// Each calendar call opens a popup, so this reads the one that call just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the calendar popup and answers the grid of the month that holds the day. */
	private static GridView calendar(PrivateCustomActivity screen, Calendar day) {
		screen.findViewById(R.id.rl_custom_time).performClick();
		View content = popup().getContentView();
		ViewFlipper flipper = (ViewFlipper) content.findViewById(R.id.vf_calendar);
		GridView grid = (GridView) flipper.getChildAt(0);
		// Calendar.MONTH is zero-based while getShowMonth is compared as a one-based string: for a
		// day in March, MONTH is 2 and the check compares "3".
		if (!String.valueOf(day.get(Calendar.MONTH) + 1).equals(((CalendarView) grid.getAdapter()).getShowMonth())) {
			long t = SystemClock.uptimeMillis();
			// A horizontal fling from x 300 to x 100 with negative velocity; the grid is then read
			// again from child 0, and one step is enough since the target day is at most two days
			// ahead.
			screen.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0),
					MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 10, 0), -1000, 0);
			grid = (GridView) flipper.getChildAt(0);
		}
		return grid;
	}

	private static void tapDay(GridView grid, Calendar day) {
		// Clicks position day-of-month minus one, for example 14 for the 15th, so the grid's first
		// cell must be day one.
		grid.performItemClick(null, day.get(Calendar.DAY_OF_MONTH) - 1, 0);
	}

	private static PrivateCustomActivity open() {
		PrivateCustomActivity screen = AppHost.launch(PrivateCustomActivity.class);
		EditText address = (EditText) screen.findViewById(R.id.et_custom_location);
		// The address box is filled from the location lookup after launch; waiting for that text
		// and then settling means the tests act on the screen after that fill.
		AppHost.waitUntil(() -> "广东省广州市天河区天河路208".equals(address.getText().toString()));
		AppHost.settle(500);
		return screen;
	}

	@Test
	public void aFreeSlotIsBookedOnceAndIsThenNoLongerOffered() {
		AppHost.logIn();
		Calendar today = Calendar.getInstance();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);

		PrivateCustomActivity screen = open();
		// The mobile is filled in from the logged-in user, so only the name needs typing.
		assertEquals(AppHost.DEMO_PHONE, ((EditText) screen.findViewById(R.id.et_custom_mobile)).getText().toString());
		((EditText) screen.findViewById(R.id.et_custom_name)).setText("小瘦");
		GridView grid = calendar(screen, tomorrow);
		tapDay(grid, tomorrow);
		popup().getContentView().findViewById(R.id.rl_schedule_am).performClick();
		// today is not bookable, and tapping it keeps tomorrow
		if (today.get(Calendar.MONTH) == tomorrow.get(Calendar.MONTH)) {
			screen.findViewById(R.id.rl_custom_time).performClick();
			tapDay(grid, today);
			assertEquals("当前日期不可预约", AppHost.toastText());
		}
		screen.findViewById(R.id.btn_custom_submit).performClick();
		// The wait takes the booking's start from the queue, so the null check below sees only
		// later starts.
		AppHost.waitUntil(() -> AppHost.nextStarted() != null);
		AppHost.settle(1000);
		// the user-info refresh after the booking must not open the status screen again
		assertNull(AppHost.nextStarted());

		// A fresh screen loads the schedule again, where tomorrow's morning is now taken.
		PrivateCustomActivity again = open();
		GridView days = calendar(again, tomorrow);
		tapDay(days, tomorrow);
		View slots = popup().getContentView();
		// The taken morning cannot be clicked and shows its label.
		assertFalse(slots.findViewById(R.id.rl_schedule_am).isClickable());
		assertEquals(View.VISIBLE, slots.findViewById(R.id.tv_schedule_am).getVisibility());
		// the next day's free morning shows no full label, and a slot picked there is not kept for
		// tomorrow's full one
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DATE, 2);
		// The day after tomorrow is tapped in tomorrow's grid, so this part runs only when both
		// days share a month.
		if (next.get(Calendar.MONTH) == tomorrow.get(Calendar.MONTH)) {
			AppHost.type(again.findViewById(R.id.et_custom_name), "小瘦");
			tapDay(days, next);
			assertEquals(View.INVISIBLE, slots.findViewById(R.id.tv_schedule_am).getVisibility());
			AppHost.tap(slots.findViewById(R.id.rl_schedule_am));
			// calendar opens the popup again, and tomorrow is tapped in the grid it answers.
			tapDay(calendar(again, tomorrow), tomorrow);
			AppHost.tap(again.findViewById(R.id.btn_custom_submit));
			assertEquals("请选择预约时间", AppHost.toastText());
		}
	}

	@Test
	public void theBookingTakesTheAddressAsTyped() {
		AppHost.logIn();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		PrivateCustomActivity screen = open();
		AppHost.type(screen.findViewById(R.id.et_custom_name), "小瘦");
		tapDay(calendar(screen, tomorrow), tomorrow);
		AppHost.tap(popup().getContentView().findViewById(R.id.rl_schedule_pm1));
		// the address the GPS put in the box is cleared: the booking has none
		AppHost.type(screen.findViewById(R.id.et_custom_location), "");
		AppHost.tap(screen.findViewById(R.id.btn_custom_submit));
		// The empty address is refused on the screen and nothing starts; once an address is typed,
		// the same submit starts the next screen.
		assertEquals("请填写您的地址", AppHost.toastText());
		assertNull(AppHost.nextStarted());
		AppHost.type(screen.findViewById(R.id.et_custom_location), "幸福路1号");
		AppHost.tap(screen.findViewById(R.id.btn_custom_submit));
		AppHost.waitUntil(() -> AppHost.nextStarted() != null);
	}
}
