/*
 * Parses a course response into a start time and a list of classes, each class read by
 * DietitianClassEntity.paser; the getters hand both out after parsing.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A dietitian item's course: the time it starts (the booking date) and its classes.
 */
public class DietitianAppointClassModel extends BaseEntity {
	private String time;
	private List<DietitianClassEntity> groups = new ArrayList<DietitianClassEntity>();

	@Override
	public DietitianAppointClassModel paser(JSONObject json) throws Exception {
		super.paser(json);
		// The payload sits under "data"; without it time stays null and groups stays empty.
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			time = data.optString("time");
			JSONArray array_groups = data.optJSONArray("groups");
			if (array_groups != null) {
				for (int i = 0, k = array_groups.length(); i < k; i++) {
					DietitianClassEntity item = new DietitianClassEntity();
					// Each array entry becomes one class, so three entries give three; paser
					// appends to groups without clearing it.
					groups.add(item.paser(array_groups.optJSONObject(i)));
				}
			}
		}
		return this;
	}

	public String getTime() {
		return time;
	}

	public List<DietitianClassEntity> getGroups() {
		return groups;
	}
}
