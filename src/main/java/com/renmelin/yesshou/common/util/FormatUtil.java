/*
 * Formats a numeric string with two decimals, so "7" gives "7.00" and ".5" gives "0.50"; null or
 * unparsable input falls back to "0.00".
 */
package com.renmelin.yesshou.common.util;

import java.text.DecimalFormat;

public class FormatUtil {
	private static DecimalFormat df = new DecimalFormat("#0.00");

	public static String formatStringToDouble2(String str) {
		String value = "0.00";
		try {
			double d = Double.parseDouble(str);
			value = df.format(d);
		} catch (Exception e) {

		}
		return value;
	}
}
