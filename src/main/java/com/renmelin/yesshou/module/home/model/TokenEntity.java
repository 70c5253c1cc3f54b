/*
 * Parses a response whose data object carries a token string. token stays null when data is absent
 * and becomes an empty string when the key is missing.
 */
package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class TokenEntity extends BaseEntity {

	public String token;

	@Override
	public TokenEntity paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			token = data.optString("token");
		}
		return this;
	}
}
