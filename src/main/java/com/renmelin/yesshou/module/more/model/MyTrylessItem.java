/*
 * Holds one applied trial as three strings, title, date and status, copied from a JSON object by
 * paser and read through the getters.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One free trial that the user applied for.
 */
public class MyTrylessItem extends BaseEntity {
	private String title;
	private String date;
	private String status;

	@Override
	public MyTrylessItem paser(JSONObject json) throws Exception {
		// A null object, as optJSONObject gives for a non-object array element, leaves all three
		// fields null and still returns this.
		if (json != null) {
			title = json.optString("title");
			date = json.optString("date");
			status = json.optString("status");
		}
		return this;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getStatus() {
		return status;
	}
}
