/*
 * Stand-in for the Weibo SDK's share API implementation, written for this project (the Weibo app
 * and service are not rebuilt): registration always succeeds; a post request is taken when the app
 * is registered and the request holds a message, and no answer comes back (the app handles none).
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

class WeiboShareAPIImpl implements IWeiboShareAPI {

	private boolean mRegistered;

	@Override
	public boolean registerApp() {
		mRegistered = true;
		return true;
	}

	@Override
	public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
		// Nothing is sent; the real SDK opens the Weibo app.
		return mRegistered && request != null && request.multiMessage != null;
	}
}
