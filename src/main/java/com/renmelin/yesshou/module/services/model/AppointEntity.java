/*
 * Holds appointment data in public fields; paser hands the full response to BaseEntity.paser and
 * then reads only appoint_id from its "data" object, which is an empty string if that key is
 * missing.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class AppointEntity extends BaseEntity {
	public String appoint_id;
	public String order_id;
	public String item_id;
	public String uname;
	public String phone;
	public String remark;
	public String key;
	public String uid;
	public String role_en;
	public String date;
	public String time;
	public String areaId;
	public String areaName;
	public String address;
	public String service_mode;
	@Override
	public AppointEntity paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			appoint_id = data.optString("appoint_id");
		}
		return this;
	}
	
}
