package com.renmelin.yesshou.common.util;

public class Escape {

	/**
	 * JavaScript unescape: %XX gives the char 0xXX, %uXXXX the char 0xXXXX; anything else, a
	 * lone % included, is kept as it is.
	 */
	public static String unescape(String src) {
		StringBuilder sb = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			if (c == '%') {
				// All four hex digits are needed. "%u12" fails here and also fails the two-digit
				// check, because 'u' is not hex, so it is kept as text.
				if (i + 5 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
					sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (i + 2 < src.length() && isHex(src, i + 1, 2)) {
					// For example, "%41" becomes 'A' and moves past three characters.
					sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(String str, int start, int count) {
		for (int i = start; i < start + count; i++) {
			if (Character.digit(str.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
