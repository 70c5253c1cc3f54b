package com.renmelin.yesshou.model;

import org.json.JSONObject;

/**
 * One label (tag, crowd or body part) of an adviser, item or package: its id and its name.
 */
public class LabsEntity extends BaseEntity {
	private String id;
	private String name;

	@Override
	public LabsEntity paser(JSONObject json) throws Exception {
		// A null entry (non-object array slot) leaves both fields null.
		if (json != null) {
			// optString gives "" for a missing key and the text of a non-string value, for example
			// 12 gives "12".
			id = json.optString("id");
			name = json.optString("name");
		}
		return this;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
