package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One bookable time slot. key is what a booking sends back for the slot; status "1" means taken.
 * name is the day (or month) the slot was listed under, set by the list that holds it.
 */
public class TimeEntity extends BaseEntity {
	private String name;
	private String time;
	private String key;
	private String datetime;
	private String status;
	private String num;
	private String title;
	private String teacher;
	private String desc;

	@Override
	public TimeEntity paser(JSONObject json) throws Exception {
		// name is never read from JSON; the list that holds the slot sets it after parsing.
		if (json != null) {
			time = json.optString("time");
			key = json.optString("key");
			datetime = json.optString("datetime");
			// "1" means taken; it is kept as a string, so compare it with "1" rather than as a
			// number.
			status = json.optString("status");
			num = json.optString("num");
			title = json.optString("title");
			teacher = json.optString("teacher");
			desc = json.optString("desc");
		}
		return this;
	}

	public String getName() {
		return name;
	}

	/**
	 * Along with setTime, setKey and setStatus, this lets a slot be built or changed without
	 * parsing.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNum() {
		return num;
	}

	public String getTitle() {
		return title;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getDesc() {
		return desc;
	}
}
