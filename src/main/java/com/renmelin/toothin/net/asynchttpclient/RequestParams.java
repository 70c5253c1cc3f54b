package com.renmelin.toothin.net.asynchttpclient;

import java.util.concurrent.ConcurrentHashMap;

/**
 * loopj's RequestParams with its string parameters readable from other packages (the request
 * sign is computed from them).
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	/**
	 * This is the parent's own map, not a copy, so anything added through either one shows in
	 * both.
	 */
	public final ConcurrentHashMap<String, String> urlParams = super.urlParams;

	public RequestParams() {
		super();
	}

}
