/*
 * Holds one coin-history row as four strings parsed from a list element.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One row of the coin history; ctime is a time stamp in seconds.
 */
public class CoinHistoryViewModel extends BaseEntity {
	private String type;
	/**
	 * Kept as text, so any arithmetic on it must parse it first.
	 */
	private String price;
	private String content;
	private String ctime;

	@Override
	public CoinHistoryViewModel paser(JSONObject json) throws Exception {
		// Null for a non-object array slot, and then every field stays null; missing keys give
		// empty strings.
		if (json != null) {
			type = json.optString("type");
			price = json.optString("price");
			content = json.optString("content");
			ctime = json.optString("ctime");
		}
		return this;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}
}
