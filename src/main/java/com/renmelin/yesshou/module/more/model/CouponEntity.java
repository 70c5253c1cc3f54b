/*
 * Holds one coupon of a list as strings parsed directly from the list element. Unlike the
 * CouponEntity in module.home.model, it does not look inside a "data" object. A null element
 * leaves every field null.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One coupon of the user's coupon list.
 */
public class CouponEntity extends BaseEntity {
	/**
	 * The only parsed field with a setter.
	 */
	private String number;
	private String price;
	private String status;
	private String type;
	private String available;
	private String rule;
	private String etime;
	/**
	 * View state only: whether the coupon is chosen for the order. Never set by paser.
	 */
	public boolean select = false;

	@Override
	public CouponEntity paser(JSONObject json) throws Exception {
		// Missing keys give empty strings, not null.
		if (json != null) {
			number = json.optString("number");
			price = json.optString("price");
			status = json.optString("status");
			type = json.optString("type");
			available = json.optString("available");
			rule = json.optString("rule");
			etime = json.optString("etime");
		}
		return this;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public String getAvailable() {
		return available;
	}

	public String getRule() {
		return rule;
	}

	public String getEtime() {
		return etime;
	}
}
