/*
 * Sets up five wheel-picker popups for editing a user profile: sex, birth date, weight, height and
 * target weight. initView inflates each popup layout and finds its wheels, and initData then
 * scales the text size to the screen width and fills every wheel with its adapter. initData needs
 * the wheels that initView found, so initView must run first. showPop shows any one popup in a new
 * PopupWindow, and every submit or cancel handler only dismisses it. On the birth-date popup,
 * changing the year or the month rebuilds the day wheel for that month's length.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.wheelview.ArrayWheelAdapter;
import com.renmelin.yesshou.common.ui.view.wheelview.NumericWheelAdapter;
import com.renmelin.yesshou.common.ui.view.wheelview.OnWheelChangedListener;
import com.renmelin.yesshou.common.ui.view.wheelview.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 编辑属性的基础类
 */
public class BaseEditorUserInfoActivity extends YesshouActivity {
	/**
	 * Each popup view is inflated once in initView, and the wheels under it are looked up inside
	 * that view.
	 */
	public View pop_sex;
	public WheelView wv_sex;
	public View pop_age;
	public WheelView wv_year;
	public WheelView wv_month;
	public WheelView wv_day;

	public View pop_weight;
	public WheelView wv_point;
	public WheelView wv_after_point; // 小数点后面的一位
	public WheelView wv_front_point; // 小数点前面的整数

	public View pop_height;
	public WheelView wv_height;

	public View pop_target_weight;
	public WheelView wv_target_after_point;
	public WheelView wv_target_front_point;
	private WheelView wv_target_point;
	/**
	 * Holds only the window from the latest showPop call, so cancelPop can dismiss only that one.
	 */
	private PopupWindow popupWindow;

	/**
	 * Bounds the integer part of both weight pickers; with the 0-9 tenths wheel the choices run
	 * from 25.0 to 150.9.
	 */
	public static final int WEIGHT_MIN = 25;
	public static final int WEIGHT_MAX = 150;

	/**
	 * The height wheel has 111 items, and index 0 is 110 cm.
	 */
	public static final int HEIGHT_MIN = 110;
	public static final int HEIGHT_MAX = 220;
	/**
	 * A year's item index is the year minus START_YEAR, so 1990 is index 90.
	 */
	public static int START_YEAR = 1900;
	public int current_year;
	/**
	 * Base size for a 480-pixel-wide screen; initData multiplies this field in place, so each
	 * further call would scale it again.
	 */
	public int TEXT_SIZE = 28;

	/**
	 * -1 means "not chosen yet": initPopAge then starts the wheels at today's date.
	 */
	public int iYear = -1, iMonth = -1, iDay = -1;

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);

		pop_sex = View.inflate(this, R.layout.pop_sex, null);
		wv_sex = (WheelView) pop_sex.findViewById(R.id.wv_sex);

		pop_age = View.inflate(this, R.layout.pop_system_test_age, null);
		wv_year = (WheelView) pop_age.findViewById(R.id.wv_year);
		wv_month = (WheelView) pop_age.findViewById(R.id.wv_month);
		wv_day = (WheelView) pop_age.findViewById(R.id.wv_day);

		pop_weight = View.inflate(this, R.layout.pop_weight, null);
		wv_point = (WheelView) pop_weight.findViewById(R.id.wv_point);
		wv_after_point = (WheelView) pop_weight
				.findViewById(R.id.wv_after_point);
		wv_front_point = (WheelView) pop_weight
				.findViewById(R.id.wv_front_point);

		pop_height = View.inflate(this, R.layout.pop_height, null);
		wv_height = (WheelView) pop_height.findViewById(R.id.wv_height);

		pop_target_weight = View.inflate(this, R.layout.pop_target_weight, null);
		wv_target_point = (WheelView) pop_target_weight
				.findViewById(R.id.wv_target_point);
		wv_target_after_point = (WheelView) pop_target_weight
				.findViewById(R.id.wv_target_after_point);
		wv_target_front_point = (WheelView) pop_target_weight
				.findViewById(R.id.wv_target_front_point);
	}

	@Override
	protected void initData() {
		super.initData();
		WindowManager wm = BaseEditorUserInfoActivity.this.getWindowManager();

		int width = wm.getDefaultDisplay().getWidth();
		int screenWidth = 480;
		// Scales in proportion to the screen width: a 720-wide screen gives 28 * 720 / 480 = 42,
		// and a 1080-wide one gives 63.
		TEXT_SIZE = TEXT_SIZE * width / screenWidth;

		// These calls come after the scaling because each copies the current TEXT_SIZE into its
		// wheels.
		initPopSex();
		initPopAge();
		initPopWeight();
		initPopTargetWeight();
		initPopHeight();

	}

	private void initPopSex() {
		// Index 0 is the first label and index 1 the second, so code reading getCurrentItem
		// depends on this order.
		wv_sex.setAdapter(new ArrayWheelAdapter<String>(new String[] { "女","男" }));
		wv_sex.setCyclic(false);
		wv_sex.TEXT_SIZE = TEXT_SIZE;
	}

	/**
	 * Builds a new PopupWindow on every call and replaces the previous reference. Being focusable
	 * and outside-touchable with a background drawable lets a tap outside close it.
	 */
	public void showPop(View pop) {
		popupWindow = new PopupWindow(pop, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x90000000);//半透明
		popupWindow.setBackgroundDrawable(dw);
		// Anchoring to the decor view places the popup over the whole activity window.
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.FILL_HORIZONTAL, 0, 0);
	}

	/**
	 * These handlers take a View so they fit the click-handler signature; a subclass can override
	 * them to read the wheels before dismissing.
	 */
	public void sexSubmit(View v) {
		cancelPop();
	}

	public void ageSubmit(View v) {
		cancelPop();
	}

	public void heightSubmit(View v) {
		cancelPop();
	}

	public void weightSubmit(View v) {
		cancelPop();
	}

	public void targetWeightSubmit(View v) {
		cancelPop();
	}

	public void cancelPop(View v) {
		cancelPop();
	}

	/**
	 * The null check covers a call made before any showPop, and isShowing skips a window that is
	 * already closed.
	 */
	private void cancelPop() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void initPopHeight() {

		wv_height.setAdapter(new NumericWheelAdapter(HEIGHT_MIN, HEIGHT_MAX));
		wv_height.setCyclic(false);
		wv_height.setLabel("cm");
		wv_height.TEXT_SIZE = TEXT_SIZE;
	}

	private void initPopWeight() {

		// Weight is the front value plus the tenths digit, e.g. front index 40 and tenths 5 give
		// 65 + 0.5 = 65.5.
		wv_front_point
				.setAdapter(new NumericWheelAdapter(WEIGHT_MIN, WEIGHT_MAX));
		wv_front_point.setCyclic(false);

		// This one-item wheel only shows the decimal point between the two number wheels.
		wv_point.setAdapter(new ArrayWheelAdapter<String>(new String[] { "." }));
		wv_point.setCyclic(false);

		wv_after_point.setAdapter(new NumericWheelAdapter(0, 9));
		wv_after_point.setCyclic(false);

		wv_point.TEXT_SIZE = TEXT_SIZE;
		wv_after_point.TEXT_SIZE = TEXT_SIZE;
		wv_front_point.TEXT_SIZE = TEXT_SIZE;
	}

	private void initPopAge() {
		Calendar calendar = Calendar.getInstance();
		current_year = calendar.get(Calendar.YEAR);

		// Months are held as strings, so each month number goes through String.valueOf before
		// contains. A month in neither list is February and gets the leap-year check.
		final String[] months_big = new String[] { "1", "3", "5", "7", "8",
				"10", "12" };
		final String[] months_little = new String[] { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, current_year));
		wv_year.setCyclic(false);
		wv_year.setLabel("年");
		if (iYear == -1) {
			// Picks today's year, which is the last item because the wheel ends at current_year.
			wv_year.setCurrentItem(current_year - START_YEAR);
		} else {
			wv_year.setCurrentItem(iYear - START_YEAR);
		}

		wv_month.setAdapter(new NumericWheelAdapter(1, 12));

		wv_month.setCyclic(false);
		wv_month.setLabel("月");
		if (iMonth == -1) {
			wv_month.setCurrentItem(calendar.get(Calendar.MONTH) ); // 暂因是java0-11的月份
		} else {
			// iMonth counts from 1 and the wheel index from 0.
			wv_month.setCurrentItem(iMonth - 1);
		}

		wv_day.setCyclic(false);

		// The starting day count is taken from the month and year the wheels just selected.
		int month_num = wv_month.getCurrentItem() + 1, year_num = wv_year.getCurrentItem() + START_YEAR;
		if (list_big.contains(String.valueOf(month_num))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month_num))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {

			// Gregorian rule: 2000 gives 29 days (divisible by 400), 1900 gives 28 (divisible by
			// 100 but not by 400) and 1996 gives 29.
			if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}

		wv_day.setLabel("日");
		if (iDay == -1) {
			// DAY_OF_MONTH counts from 1 while the item index counts from 0.
			wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		} else {
			// iDay counts from 1, like DAY_OF_MONTH.
			wv_day.setCurrentItem(iDay - 1);
		}

		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the new item index, so adding START_YEAR gives the year. The year
				// only changes the result for February.
				int year_num = newValue + START_YEAR;

				if (list_big.contains(String
						.valueOf((wv_month.getCurrentItem() + 1)))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));

				} else if (list_little.contains(String.valueOf((wv_month
						.getCurrentItem() + 1)))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));

				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					} else {
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
					}

				}

			}
		};
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				if (list_big.contains(String.valueOf((month_num)))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					// The year is read from the year wheel's current item, since this listener
					// only receives the month index.
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					} else {
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
					}
				}
			}
		};

		// The listeners are attached after the initial items are set, so the setCurrentItem calls
		// above cannot trigger them.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		wv_day.TEXT_SIZE = TEXT_SIZE;
		wv_month.TEXT_SIZE = TEXT_SIZE;
		wv_year.TEXT_SIZE = TEXT_SIZE;
	}

	public void initPopTargetWeight() {
		wv_target_front_point.setAdapter(new NumericWheelAdapter(WEIGHT_MIN,
				WEIGHT_MAX));
		wv_target_front_point.setCyclic(false);

		wv_target_point.setAdapter(new ArrayWheelAdapter<String>(
				new String[] { "." }));
		wv_target_point.setCyclic(false);

		wv_target_after_point.setAdapter(new NumericWheelAdapter(0, 9));
		wv_target_after_point.setCyclic(false);

		wv_target_point.TEXT_SIZE = TEXT_SIZE;
		wv_target_after_point.TEXT_SIZE = TEXT_SIZE;
		wv_target_front_point.TEXT_SIZE = TEXT_SIZE;
	}

}
