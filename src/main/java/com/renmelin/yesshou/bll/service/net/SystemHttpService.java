/*
 * Lazily created singleton that builds one RequestParams and takes the shared YesshouHttpRes when
 * it is constructed. Its init method returns false without using its context, callback or
 * resolution, and no request is sent here.
 */
package com.renmelin.yesshou.bll.service.net;

import android.content.Context;

import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.yesshou.common.app.YesshouHttpRes;

public class SystemHttpService {
	
	private static SystemHttpService instance;
	private YSHttpRequest request;
	
	private RequestParams mParams;
	
	private YesshouHttpRes yesshouHttpRes;
	
	public static synchronized SystemHttpService getInstance() {
		if(instance == null) {
			instance = new SystemHttpService();
		}
		return instance;
	}
	
	/**
	 * Runs once, the first time getInstance is called, so every caller shares these same fields.
	 */
	private SystemHttpService() {
		if(null == mParams) {
			mParams = new RequestParams();
		}
		yesshouHttpRes = YesshouHttpRes.getInstance();
	}

	/**
	 * Returns false on every call.
	 */
	public boolean init(Context context, YSHttpCallback callback, String resolution) {
		return false;
	}
}
