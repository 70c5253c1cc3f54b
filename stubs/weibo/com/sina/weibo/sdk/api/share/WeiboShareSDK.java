/*
 * Stand-in for the Weibo SDK's WeiboShareSDK, written for this project: makes the share API object
 * the app registers with (the Weibo app and service are not rebuilt).
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

	/**
	 * Context and appKey are ignored here, unlike the real SDK.
	 */
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new WeiboShareAPIImpl();
	}
}
