/*
 * Maps one class object of a course schedule onto five strings that the getters return unchanged.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One class of a dietitian's course schedule; status "1" or "2" colours its desc.
 */
public class DietitianClassEntity extends BaseEntity {
	private String title;
	private String stime;
	private String waste_time;
	private String status;
	private String desc;

	@Override
	public DietitianClassEntity paser(JSONObject json) throws Exception {
		// A null object leaves every field null; otherwise optString turns an absent key into an
		// empty string and a number into its text.
		if (json != null) {
			title = json.optString("title");
			stime = json.optString("stime");
			waste_time = json.optString("waste_time");
			status = json.optString("status");
			desc = json.optString("desc");
		}
		return this;
	}

	public String getTitle() {
		return title;
	}

	public String getStime() {
		return stime;
	}

	public String getWaste_time() {
		return waste_time;
	}

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}
}
