package com.renmelin.toothin.global;

/**
 * Process-wide framework settings.
 */
public class YSAppData {

	/**
	 * YSLog writes only while this is true.
	 */
	public static boolean DEBUG = false;

}
