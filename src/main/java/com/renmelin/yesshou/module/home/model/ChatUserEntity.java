/*
 * Reads a chat user's uid, uname and avatar from a JSON object, after the base class parses it.
 */
package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class ChatUserEntity extends BaseEntity {
	private String uid, uname, avatar;
	@Override
	public ChatUserEntity paser(JSONObject json) throws Exception {
		super.paser(json);
		if (json != null) {
			uid=json.optString("uid");
			uname=json.optString("uname");
			avatar=json.optString("avatar");
			// Values in a nested "data" object override the top-level ones. Because optString
			// returns an empty string for a missing key, a "data" object that lacks a key blanks
			// that field.
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				uid=data.optString("uid");
				uname=data.optString("uname");
				avatar=data.optString("avatar");
			}
		}
		return this;
	}
	public String getUid() {
		return uid;
	}
	public String getUname() {
		return uname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	
}
