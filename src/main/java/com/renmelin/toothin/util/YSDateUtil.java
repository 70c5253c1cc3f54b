package com.renmelin.toothin.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as text in the device's time zone; the offsets take a Calendar field such as
 * Calendar.DATE or Calendar.MONTH.
 */
public class YSDateUtil {

	public static final String dateFormatYMDHM = "yyyy-MM-dd HH:mm";
	public static final String dateFormatYMD = "yyyy-MM-dd";
	public static final String dateFormatYM = "yyyy-MM";
	public static final String dateFormatMD = "MM-dd";

	public static String getCurrentDate(String format) {
		// A new SimpleDateFormat is made per call because the class is not thread-safe.
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * For example, Calendar.DATE with -1 gives yesterday, and Calendar.MONTH with 1 gives the same
	 * day next month.
	 */
	public static String getCurrentDateByOffset(String format, int calendarField, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(calendarField, offset);
		return new SimpleDateFormat(format).format(calendar.getTime());
	}

	/**
	 * Moves a date given as text in the format; text that does not parse gives null.
	 */
	public static String getStringByOffset(String date, String format, int calendarField, int offset) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		try {
			Calendar calendar = Calendar.getInstance();
			// Parsing is lenient by default, so out-of-range text such as month 13 rolls into the
			// next year instead of failing.
			calendar.setTime(dateFormat.parse(date));
			calendar.add(calendarField, offset);
			return dateFormat.format(calendar.getTime());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Milliseconds at the start of today.
	 */
	public static long getFirstTimeOfDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Milliseconds at the start of a day given as yyyy-MM-dd; text that does not parse gives 0.
	 */
	public static long getTimeOfDay(String date) {
		try {
			// The date is parsed in the device's time zone, so the result is local midnight.
			return new SimpleDateFormat(dateFormatYMD).parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A Unix time in seconds as yyyy-MM-dd HH:mm.
	 */
	public static String Timestamp2StrTime(int timestamp) {
		// Seconds are multiplied as a long because an int times 1000 overflows past about 24.8
		// days.
		return new SimpleDateFormat(dateFormatYMDHM).format(new Date(timestamp * 1000L));
	}

}
