package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One line of an item's or a package's contents (a body part, a session or a class): its price,
 * market price, count, duration and start time (stime, a Unix timestamp in seconds).
 */
public class DetailsContentViewModel extends BaseEntity {
	private String id;
	private String item_id;
	private String title;
	private String price;
	private String market;
	private String count;
	private String waste_time;
	/**
	 * Seconds, not milliseconds: multiply by 1000 for java.util.Date, so "1500000000" becomes
	 * 1500000000000L.
	 */
	private String stime;
	/**
	 * View state only: whether the line is chosen for the order. Never set by paser.
	 */
	public boolean select = false;

	@Override
	public DetailsContentViewModel paser(JSONObject json) throws Exception {
		// A null json leaves every field null; a missing key gives "".
		if (json != null) {
			id = json.optString("id");
			item_id = json.optString("item_id");
			title = json.optString("title");
			price = json.optString("price");
			market = json.optString("market");
			count = json.optString("count");
			waste_time = json.optString("waste_time");
			stime = json.optString("stime");
		}
		return this;
	}

	public String getId() {
		return id;
	}

	public String getItem_id() {
		return item_id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * title is the only parsed field that can be changed after parsing.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public String getMarket() {
		return market;
	}

	public String getCount() {
		return count;
	}

	public String getWaste_time() {
		return waste_time;
	}

	public String getStime() {
		return stime;
	}
}
