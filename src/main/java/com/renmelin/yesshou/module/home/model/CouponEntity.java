package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * The coupon that the voice challenge wins, read from the "data" object of a response.
 */
public class CouponEntity extends BaseEntity {
	private String id;
	private String price;
	private String etime;

	@Override
	public CouponEntity paser(JSONObject json) throws Exception {
		super.paser(json);
		// json must not be null. A reply without a "data" object leaves the fields null, whereas
		// missing keys inside "data" give "".
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			id = data.optString("id");
			price = data.optString("price");
			etime = data.optString("etime");
		}
		return this;
	}

	public String getId() {
		return id;
	}

	public String getPrice() {
		return price;
	}

	public String getEtime() {
		return etime;
	}
}
