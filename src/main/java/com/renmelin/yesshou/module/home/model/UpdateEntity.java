/*
 * Holds an update-check response as five strings: a flag, a message, a download address, a type
 * and a version code. paser fills them from the response's data object after the base fields are
 * parsed, and callers then read them through the getters.
 */
package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class UpdateEntity extends BaseEntity {

	private String is_upload;

	private String update_message;

	private String apk_url;

	private String type;

	/**
	 * Kept as a String, so comparing it with a numeric version needs an explicit parse. A plain
	 * string comparison would put "10" before "9".
	 */
	private String version_code;

	public String getIs_upload() {
		return is_upload;
	}

	public void setIs_upload(String is_upload) {
		this.is_upload = is_upload;
	}

	public String getUpdate_message() {
		return update_message;
	}

	public void setUpdate_message(String update_message) {
		this.update_message = update_message;
	}

	public String getApk_url() {
		return apk_url;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	/**
	 * json must not be null, because optJSONObject is called on it directly. Without a data object
	 * every field keeps its earlier value. A missing key becomes an empty string, not null, which
	 * callers checking is_upload or version_code must expect.
	 */
	@Override
	public UpdateEntity paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			is_upload = data.optString("is_upload");
			update_message = data.optString("update_message");
			apk_url = data.optString("apk_url");
			type = data.optString("type");
			version_code = data.optString("version_code");
		}
		return this;
	}
}
