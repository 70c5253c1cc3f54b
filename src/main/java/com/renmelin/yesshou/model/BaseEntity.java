/*
 * Parses the common response envelope fields from a JSON object and returns the entity itself.
 * Because it uses optString, a missing key becomes an empty string rather than an error.
 */
package com.renmelin.yesshou.model;

import org.json.JSONObject;

public class BaseEntity extends BaseJSONEntity<BaseEntity> {

	public String result;
	public String retCode;
	public String message;
	public String retCodeMessage;

	@Override
	public BaseEntity paser(JSONObject json) throws Exception {
		result = json.optString("result");
		retCode = json.optString("retCode");
		message = json.optString("message");
		retCodeMessage = json.optString("retCodeMessage");
		return this;
	}

}
