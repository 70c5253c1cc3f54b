/*
 * Holds one message record as four strings: the sender's name, the sender's avatar, a time and the
 * content. paser fills them from a JSON object, and SystemMessageViewModel builds one of these for
 * each element of its message array.
 */
package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class SystemMessageEntity extends BaseEntity {

	private String from_uname;

	private String from_avatar;

	private String ctime;

	private String content;

	@Override
	public SystemMessageEntity paser(JSONObject json) throws Exception {
		if (json != null) {
			from_uname = json.optString("from_uname");
			from_avatar = json.optString("from_avatar");
			ctime = json.optString("ctime");
			content = json.optString("content");
		}
		return this;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getFrom_avatar() {
		return from_avatar;
	}

	public void setFrom_avatar(String from_avatar) {
		this.from_avatar = from_avatar;
	}

	public String getFrom_uname() {
		return from_uname;
	}

	public void setFrom_uname(String from_uname) {
		this.from_uname = from_uname;
	}

}
