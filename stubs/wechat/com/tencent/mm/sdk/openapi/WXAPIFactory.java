/*
 * Stand-in for the WeChat SDK's WXAPIFactory, written for this project: makes the IWXAPI object.
 * WeChat itself (its app and pay service) is not rebuilt; see WXApiStandIn for how requests are
 * answered. answerNextPayPaid() is for tests only.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/**
	 * checkSignature is ignored here, where the SDK checks WeChat's signature when it is true.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApiStandIn(context, appId);
	}

	/** Test-only switch: the next WeChat payment is answered as paid (ERR_OK) instead of cancelled. */
	public static void answerNextPayPaid() {
		WXApiStandIn.sNextPayPaid = true;
	}
}
