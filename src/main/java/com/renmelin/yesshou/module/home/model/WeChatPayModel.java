package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * The WeChat pay request fields of an order.
 */
public class WeChatPayModel extends BaseEntity {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String package_;
	private String noncestr;
	private String timestamp;
	private String sign;

	@Override
	public WeChatPayModel paser(JSONObject json) throws Exception {
		// A null json leaves every field null.
		if (json == null) {
			return this;
		}
		super.paser(json);
		// As a reply the fields sit in "data"; nested in another reply they sit in the object itself.
		JSONObject data = json.optJSONObject("data");
		if (data == null) {
			data = json;
		}
		appid = data.optString("appid");
		partnerid = data.optString("partnerid");
		prepayid = data.optString("prepayid");
		// The field is named package_ because "package" is a Java keyword; the JSON key is still
		// "package".
		package_ = data.optString("package");
		noncestr = data.optString("noncestr");
		timestamp = data.optString("timestamp");
		sign = data.optString("sign");
		return this;
	}

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackage_() {
		return package_;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
