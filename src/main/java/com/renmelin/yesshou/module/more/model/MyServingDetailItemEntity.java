package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One service item of an order with its bought and used counts.
 */
public class MyServingDetailItemEntity extends BaseEntity {
	private String item_id;
	private String task_id;
	private String title;
	private String price;
	private String num;
	private String total_count;
	private String use_count;
	/**
	 * View state only: how many the user confirms as consumed. Never set by paser.
	 */
	public int buy_count = 0;

	/**
	 * total_count and use_count stay strings, so a caller comparing them must parse them first.
	 * buy_count is left untouched, so a fresh instance starts at 0.
	 */
	@Override
	public MyServingDetailItemEntity paser(JSONObject json) throws Exception {
		if (json != null) {
			item_id = json.optString("item_id");
			task_id = json.optString("task_id");
			title = json.optString("title");
			price = json.optString("price");
			num = json.optString("num");
			total_count = json.optString("total_count");
			use_count = json.optString("use_count");
		}
		return this;
	}

	public String getItem_id() {
		return item_id;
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

	public String getTotal_count() {
		return total_count;
	}

	public String getUse_count() {
		return use_count;
	}
}
