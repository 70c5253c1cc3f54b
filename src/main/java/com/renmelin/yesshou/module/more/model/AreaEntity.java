/*
 * Holds the id and title of one area read from a list element; the setters allow entries to be
 * built by hand.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One province, city or district.
 */
public class AreaEntity extends BaseEntity {
	private String area_id;
	private String title;

	@Override
	public AreaEntity paser(JSONObject json) throws Exception {
		if (json != null) {
			// Missing keys give empty strings; a null element skips both lines and leaves them
			// null.
			area_id = json.optString("area_id");
			title = json.optString("title");
		}
		return this;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
