/*
 * Parses a response whose data field is a JSON array into a list of weight entries, after the base
 * class reads the object. A missing or non-array data field leaves the list empty.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightsEntity extends BaseEntity {
	
	private List<WeightEntity> list = new ArrayList<WeightEntity>();
	
	@Override
	public WeightsEntity paser(JSONObject object) throws Exception {
		super.paser(object);
		JSONArray array = object.optJSONArray("data");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				WeightEntity weight = new WeightEntity();
				// The return value of paser is ignored, so the entry built above is the one
				// stored.
				weight.paser(array.optJSONObject(i));
				list.add(weight);
			}
		}
		return this;
	}

	public List<WeightEntity> getList() {
		return list;
	}

	public void setList(List<WeightEntity> list) {
		this.list = list;
	}
	
	
		
}
