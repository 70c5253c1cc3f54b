/*
 * Empty implementation of every YSHttpCallback method, so subclasses override only the callbacks
 * they need. The one method with a body is the detailed onSuccess, which hands the response
 * headers to CookieUtil.getYSCookie.
 */
package com.renmelin.yesshou.common.dal.net;

import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.yesshou.common.util.CookieUtil;

import org.apache.http.Header;

public class YesshouHttpCallback implements YSHttpCallback {

	@Override
	public void onStart(int reqType) {

	}

	@Override
	public void onFinish(int reqType) {

	}

	@Override
	public void onSuccess(String content, Object obj, int reqType,
			boolean isCache) {

	}

	@Override
	public Object onParserCompleted(String content, Object obj, int reqType,
			boolean isCache) {
		// Null means no parsed object is produced unless a subclass overrides this.
		return null;
	}

	@Override
	public void onFailure(Throwable error, String content, int reqType) {

	}

	@Override
	public void onSuccess(String content, Object obj, int reqType,
			int statusCode, Header[] headers, byte[] responseBody,
			boolean isCache) {
		// Runs for each successful response that comes with headers, so server cookies are picked
		// up here. A subclass that overrides this overload must call super to keep that.
		CookieUtil.getYSCookie(headers);
	}

	@Override
	public void onFailure(Throwable error, String content, int reqType,
			int statusCode, Header[] headers, byte[] responseBody) {

	}

	@Override
	public void onCancel(int reqType) {

	}

	@Override
	public void onRetry(int reqType, int retryNo) {

	}

	@Override
	public void onProgressChanged(long progress, long total) {

	}
}
