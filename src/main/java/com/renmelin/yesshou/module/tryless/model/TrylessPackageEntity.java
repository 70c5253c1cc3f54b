/*
 * Parses one free-trial row into five strings, read back through plain getters.
 */
package com.renmelin.yesshou.module.tryless.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One free-trial package of a trial list; it opens the trial details by its task_id.
 */
public class TrylessPackageEntity extends BaseEntity {
	private String task_id;
	private String title;
	private String cover;
	private String grade;
	private String distance;

	@Override
	public TrylessPackageEntity paser(JSONObject json) throws Exception {
		// A null object leaves every field null; otherwise optString gives an empty string for an
		// absent key and the text of a number, so task_id stays a string.
		if (json != null) {
			task_id = json.optString("task_id");
			title = json.optString("title");
			cover = json.optString("cover");
			grade = json.optString("grade");
			distance = json.optString("distance");
		}
		return this;
	}

	public String getTask_id() {
		return task_id;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getGrade() {
		return grade;
	}

	public String getDistance() {
		return distance;
	}
}
