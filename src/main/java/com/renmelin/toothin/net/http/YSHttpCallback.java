package com.renmelin.toothin.net.http;

import org.apache.http.Header;

/**
 * Events of one request, keyed by the request type it was sent with. Everything but
 * onParserCompleted is called on the main thread.
 */
public interface YSHttpCallback {

	void onStart(int reqType);

	void onFinish(int reqType);

	void onSuccess(String content, Object obj, int reqType, boolean isCache);

	/**
	 * Called in the background once the reply is parsed, before the success callbacks.
	 */
	Object onParserCompleted(String content, Object obj, int reqType, boolean isCache);

	/**
	 * On success this form runs before the short onSuccess; isCache is false for replies from
	 * AsyncHttpClientImpl.
	 */
	void onSuccess(String content, Object obj, int reqType, int statusCode, Header[] headers, byte[] responseBody, boolean isCache);

	void onFailure(Throwable error, String content, int reqType);

	/**
	 * Runs right after the short onFailure form for the same failure, including a reply that did
	 * not parse.
	 */
	void onFailure(Throwable error, String content, int reqType, int statusCode, Header[] headers, byte[] responseBody);

	void onCancel(int reqType);

	void onRetry(int reqType, int retryNo);

	void onProgressChanged(long progress, long total);

}
