/*
 * Decodes backslash-u escape sequences inside a string, one UTF-16 char per sequence.
 */
package com.renmelin.yesshou.common.util;

public class UnicodeUtil {

	/**
	 * 把字符串中的 \\uXXXX 转成对应的字符，其余字符原样保留；null 原样返回。
	 */
	public static String decodeUnicode(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			// The check i + 5 < length makes sure four characters follow the backslash-u before
			// isHex reads them; a short or non-hex tail such as backslash-u12 is copied unchanged.
			if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u' && isHex(str, i + 2)) {
				sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String str, int start) {
		for (int i = start; i < start + 4; i++) {
			if (Character.digit(str.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
