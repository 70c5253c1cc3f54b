/*
 * Holds one order item's title, price and quantity as strings read from a list element.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One item of an order's detail.
 */
public class MyOrderDetailItemEntity extends BaseEntity {
	private String title;
	private String price;
	private String num;

	@Override
	public MyOrderDetailItemEntity paser(JSONObject json) throws Exception {
		// A null element leaves all three null; missing keys give empty strings, so num may be ""
		// rather than a number.
		if (json != null) {
			title = json.optString("title");
			price = json.optString("price");
			num = json.optString("num");
		}
		return this;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getNum() {
		return num;
	}
}
