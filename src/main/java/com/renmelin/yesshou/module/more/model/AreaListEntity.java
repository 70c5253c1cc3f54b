/*
 * Turns a response whose "data" member is a JSON array into a list of AreaEntity objects, each
 * built by its own paser from one array element, after the base paser has run on the whole
 * response.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaListEntity extends BaseEntity {
	private List<AreaEntity> areas = new ArrayList<AreaEntity>();

	@Override
	public AreaListEntity paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONArray data = json.optJSONArray("data");
		if (data != null) {
			int j = data.length();
			for (int i = 0; i < j; i++) {
				AreaEntity area = new AreaEntity();
				area.paser(data.optJSONObject(i));
				this.areas.add(area);
			}
		}
		return this;
	}

	public List<AreaEntity> getAreas() {
		return areas;
	}

	public void setAreas(List<AreaEntity> areas) {
		this.areas = areas;
	}

}
