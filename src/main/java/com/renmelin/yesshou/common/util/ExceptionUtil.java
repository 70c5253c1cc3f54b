/*
 * Turns a request failure into feedback on a YesshouActivity: it first dismisses the progress
 * dialog, logs the error, then shows a toast dialog whose text depends on the exception type.
 */
package com.renmelin.yesshou.common.util;

import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ExceptionUtil {
	
	private static String TAG = ExceptionUtil.class.getSimpleName();
	
	public static void catchException(Throwable error, YesshouActivity activity) {
		activity.removeProgressDialog();
		YSLog.i(TAG + "onFailue", error.toString());
		// All four network-related types share one message, and only other throwables fall through
		// to the message derived from the exception text.
		if (error instanceof SocketTimeoutException) {
			activity.showToastDialog("亲您的网络不给力哦");

		} else if (error instanceof ConnectTimeoutException) {
			activity.showToastDialog("亲您的网络不给力哦");
		} else if (error instanceof UnknownHostException) {
			activity.showToastDialog("亲您的网络不给力哦");
		} else if (error instanceof IOException) {
			activity.showToastDialog("亲您的网络不给力哦");
		} else {
			// Shows the text after the first colon of toString(), so
			// "java.lang.IllegalStateException: bad state" shows " bad state"; with no colon
			// indexOf gives -1 and the whole string is shown.
			activity.showToastDialog(error.toString().substring(
					error.toString().indexOf(":") + 1));

		}
	}
	
}
