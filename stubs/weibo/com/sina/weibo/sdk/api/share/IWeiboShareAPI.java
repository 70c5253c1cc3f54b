/*
 * Stand-in for the Weibo SDK's IWeiboShareAPI, written for this project: the app's handle on Weibo
 * sharing.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
	boolean registerApp();

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
