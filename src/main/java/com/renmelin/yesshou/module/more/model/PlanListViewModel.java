/*
 * Reads a response whose "data" is an array into a list of PlanEntity, one per element in order.
 * Without that array the list stays empty, and a second paser call appends again.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The plans, read from the "data" array of a response.
 */
public class PlanListViewModel extends BaseEntity {
	private List<PlanEntity> list = new ArrayList<PlanEntity>();

	@Override
	public PlanListViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONArray data = json.optJSONArray("data");
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				PlanEntity item = new PlanEntity();
				list.add(item.paser(data.optJSONObject(i)));
			}
		}
		return this;
	}

	public List<PlanEntity> getList() {
		return list;
	}
}
