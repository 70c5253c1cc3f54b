package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One service item of an adviser's item list, and a line of the cart built from that list.
 */
public class ServingItemEntity extends BaseEntity {
	private String title;
	private String buyPrice;
	private String buyCount;
	private String wasteTime;
	/**
	 * View state only: how many of the item are in the cart. Never set by paser.
	 */
	public int count;

	@Override
	public ServingItemEntity paser(JSONObject json) throws Exception {
		if (json != null) {
			title = json.optString("title");
			buyPrice = json.optString("buyPrice");
			// Price and count stay strings as sent.
			buyCount = json.optString("buyCount");
			wasteTime = json.optString("wasteTime");
		}
		return this;
	}

	public String getTitle() {
		return title;
	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public String getBuyCount() {
		return buyCount;
	}

	public String getWasteTime() {
		return wasteTime;
	}
}
