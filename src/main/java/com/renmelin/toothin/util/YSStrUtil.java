package com.renmelin.toothin.util;

public class YSStrUtil {

	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isEmpty(String str) {
		// trim drops every character up to space, so tabs and newlines also count as blank.
		return str == null || str.trim().length() == 0;
	}

}
