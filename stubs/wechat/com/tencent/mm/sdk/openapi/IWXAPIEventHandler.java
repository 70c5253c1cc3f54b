/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler, written for this project: the app's receiver
 * of WeChat's requests and answers (its wxapi activities).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
