package com.renmelin.yesshou.module.tryless.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One service subject that a package or a free trial contains: its title, how many times it is
 * given and how long it takes (minutes).
 */
public class DetailsSubjectEntity extends BaseEntity {
	private String title;
	private String count;
	private String waste_time;

	@Override
	public DetailsSubjectEntity paser(JSONObject json) throws Exception {
		// A null json leaves all three fields null; missing keys give "". count and waste_time
		// stay strings, for example "3" times of "60" minutes.
		if (json != null) {
			title = json.optString("title");
			count = json.optString("count");
			waste_time = json.optString("waste_time");
		}
		return this;
	}

	public String getTitle() {
		return title;
	}

	public String getCount() {
		return count;
	}

	public String getWaste_time() {
		return waste_time;
	}
}
