/*
 * Turns a past timestamp into a short Chinese relative-time text.
 */
package com.renmelin.yesshou.common.util;

public class TimesUtil {

	/**
	 * 距 time（毫秒）多久以前，如 "刚刚"、"5分钟前"、"3小时前"、"2天前"。
	 */
	public static String onGetTimeAgo(long time) {
		// Whole minutes, truncated: 119 minutes gives "1小时前". A future time gives a negative count
		// and so "刚刚".
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 60 * 24) {
			return minutes / 60 + "小时前";
		}
		return minutes / (60 * 24) + "天前";
	}
}
