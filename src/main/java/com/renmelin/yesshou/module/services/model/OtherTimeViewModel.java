/*
 * Parses a flat "data" array of time slots into TimeEntity objects and keeps them in response
 * order. Unlike the day and month models, it does not group the items or stamp them with a name.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 其它日子可预约的时间列表
 * */
public class OtherTimeViewModel extends BaseEntity {
	/**
	 * Appended to on each paser call and never cleared.
	 */
	private List<TimeEntity> list = new ArrayList<TimeEntity>();

	@Override
	public OtherTimeViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		// A missing or non-array "data" leaves the list empty.
		JSONArray data = json.optJSONArray("data");
		if (data != null) {
			for (int m = 0; m < data.length(); m++) {
				TimeEntity tiemEntity = new TimeEntity();
				tiemEntity = tiemEntity.paser(data.optJSONObject(m));
				list.add(tiemEntity);
			}
		}
		return this;

	}
	public List<TimeEntity> getList() {
		return list;
	}
	public void setList(List<TimeEntity> list) {
		this.list = list;
	}
}
