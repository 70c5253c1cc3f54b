/*
 * Builds a WeChat SDK PayReq by copying the app id, partner id, prepay id, package, nonce,
 * timestamp and sign from a WeChatPayModel one field at a time, without checking or recomputing
 * any of them.
 */
package com.renmelin.yesshou.module.home.utils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.renmelin.yesshou.module.home.model.WeChatPayModel;

public class WeChatPayUtil {

	public static PayReq getpayReq(WeChatPayModel weChatPayModel){
		PayReq req = new PayReq();
		req.appId = weChatPayModel.getAppid();
		req.partnerId = weChatPayModel.getPartnerid();
		req.prepayId = weChatPayModel.getPrepayid();
		req.packageValue = weChatPayModel.getPackage_();
		req.nonceStr = weChatPayModel.getNoncestr();
		req.timeStamp = weChatPayModel.getTimestamp();
		req.sign = weChatPayModel.getSign();
		return req;
	}
}
