/*
 * Holds one service item of an order as seven strings parsed from a list element, with its item,
 * part and task ids alongside title, price, quantity and total.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One service item of an order ("detais").
 */
public class MyServiceContentViewModel extends BaseEntity {
	private String item_id;
	private String part_id;
	private String task_id;
	private String title;
	private String price;
	private String num;
	/**
	 * Taken from the reply as sent, not computed here from price times num.
	 */
	private String total_price;

	@Override
	public MyServiceContentViewModel paser(JSONObject json) throws Exception {
		// A null element leaves every field null; missing keys give empty strings, so numeric
		// fields may be "".
		if (json != null) {
			item_id = json.optString("item_id");
			part_id = json.optString("part_id");
			task_id = json.optString("task_id");
			title = json.optString("title");
			price = json.optString("price");
			num = json.optString("num");
			total_price = json.optString("total_price");
		}
		return this;
	}

	public String getItem_id() {
		return item_id;
	}

	public String getPart_id() {
		return part_id;
	}

	public String getTask_id() {
		return task_id;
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

	public String getTotal_price() {
		return total_price;
	}
}
