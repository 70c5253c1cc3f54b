package com.renmelin.yesshou.common.ui.widget.calender;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;

import java.util.Calendar;

/**
 * The days of one month for a GridView, one cell a day in order (cell 0 is the 1st). The month
 * shown is today's month moved by jumpMonth months and jumpYear years. Days from today on can be
 * picked: cells getStartPositon() to getEndPosition(); earlier months have none. setClick marks the
 * picked day.
 */
public class CalendarView extends BaseAdapter {

	private final Context context;
	private final Resources res;
	private final int showYear;
	private final int showMonth;
	private final int daysOfMonth;
	private final int currentDayPosition;
	private final int startPosition;
	private final int endPosition;
	private int clickPosition = -1;

	/** true once a day of this month has been picked. */
	public boolean endOk = false;

	public CalendarView(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c) {
		this.context = context;
		this.res = rs;
		int year = year_c + jumpYear;
		int month = month_c + jumpMonth;
		// This brings the month into 1 to 12. For example, 11 + 3 = 14 becomes 2 of the next year;
		// 1 - 13 = -12 becomes 12 two years back.
		while (month > 12) {
			month -= 12;
			year++;
		}
		while (month < 1) {
			month += 12;
			year--;
		}
		showYear = year;
		showMonth = month;

		Calendar calendar = Calendar.getInstance();
		// clear() keeps the time of day out of the result. Calendar months start at 0, hence month
		// - 1.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// For example, February 2024 gives 29.
		daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		boolean isCurrentMonth = year == year_c && month == month_c;
		boolean isPast = year < year_c || (year == year_c && month < month_c);
		// -1 means no cell is today.
		currentDayPosition = isCurrentMonth ? day_c - 1 : -1;
		if (isCurrentMonth) {
			startPosition = day_c - 1;
		} else if (isPast) {
			// For a past month the start is past the end, so no cell meets start <= position <=
			// end.
			startPosition = daysOfMonth;
		} else {
			startPosition = 0;
		}
		endPosition = daysOfMonth - 1;
	}

	@Override
	public int getCount() {
		return daysOfMonth;
	}

	@Override
	public Object getItem(int position) {
		return getDateByClickItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(context);
			textView.setId(R.id.tvtext);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			int height = (int) (40 * res.getDisplayMetrics().density);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
		textView.setText(getDateByClickItem(position));
		boolean selectable = startPosition <= position && position <= endPosition;
		// The picked colour wins over today's colour.
		if (position == clickPosition) {
			textView.setBackgroundColor(0xFFFF7F50);
			textView.setTextColor(Color.WHITE);
		} else {
			textView.setBackgroundColor(Color.WHITE);
			if (position == currentDayPosition) {
				textView.setTextColor(0xFFFF7F50);
			} else {
				textView.setTextColor(selectable ? 0xFF333333 : 0xFFBBBBBB);
			}
		}
		return textView;
	}

	/** Marks the day in cell position as picked. */
	public void setClick(int position) {
		clickPosition = position;
		// endOk is never set back to false here.
		endOk = true;
		notifyDataSetChanged();
	}

	/** The day of the month in cell position, e.g. "7". */
	public String getDateByClickItem(int position) {
		return String.valueOf(position + 1);
	}

	/** First cell that can be picked. */
	public int getStartPositon() {
		return startPosition;
	}

	/** Last cell that can be picked. */
	public int getEndPosition() {
		return endPosition;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	/** The month shown, 1 to 12, without a leading zero. */
	public String getShowMonth() {
		return String.valueOf(showMonth);
	}
}
