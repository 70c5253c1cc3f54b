/*
 * Forwards log calls to android.util.Log only while YSAppData.DEBUG is true, and drops them
 * otherwise. Each method passes its tag, text and any exception to the Log method of the same
 * name. The one-argument d always logs under the fixed tag "HUPUAPP".
 */
package com.renmelin.toothin.util;

import android.util.Log;

import com.renmelin.toothin.global.YSAppData;

public class YSLog {
	
	public static void i(String tag, String info) {
		if (YSAppData.DEBUG) {
			Log.i(tag, info);
		}
	}
	
	public static void d(String tag, String info) {
		if (YSAppData.DEBUG) {
			Log.d(tag, info);
		}
	}
	
	public static void v(String tag, String info) {
		if (YSAppData.DEBUG) {
			Log.v(tag, info);
		}
	}
	
	public static void w(String tag, String info) {
		if (YSAppData.DEBUG) {
			Log.w(tag, info);
		}
	}
	
	public static void e(String tag, String info) {
		if (YSAppData.DEBUG) {
			Log.e(tag, info);
		}
	}
	
	public static void e(String tag, String info, Exception e) {
		if (YSAppData.DEBUG) {
			Log.e(tag, info, e);
		}
	}
	
	public static void d(String v) {
		if (YSAppData.DEBUG) {
			Log.d("HUPUAPP", v);
		}
	}

}
