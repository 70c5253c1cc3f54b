/*
 * Parses a fraction and a title from JSON into a grade detail. It replaces the inherited paser
 * entirely, so the envelope fields of BaseEntity stay unset.
 */
package com.renmelin.yesshou.model;

import org.json.JSONObject;

public class GradeDetailEntity extends BaseEntity {

	private String fraction;
	private String title;

	@Override
	public GradeDetailEntity paser(JSONObject json) throws Exception {
		fraction = json.optString("fraction");
		title = json.optString("title");
		return this;
	}

	public String getFraction() {
		return fraction;
	}

	public void setFraction(String fraction) {
		this.fraction = fraction;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
