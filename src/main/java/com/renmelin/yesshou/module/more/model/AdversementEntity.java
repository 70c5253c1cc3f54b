/*
 * Holds one advert's image and link as read from a list element; a null element leaves both null,
 * and missing keys give empty strings.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One advert: its image and the page it links to.
 */
public class AdversementEntity extends BaseEntity {
	private String image;
	private String url;

	@Override
	public AdversementEntity paser(JSONObject json) throws Exception {
		if (json != null) {
			image = json.optString("image");
			url = json.optString("url");
		}
		return this;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
