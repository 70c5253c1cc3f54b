/*
 * Builds a list of schedule entries from the response's "data" object, where each entry is looked
 * up under a date string.
 */
package com.renmelin.yesshou.module.home.model;

import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrivateCustomScheduleViewModel extends BaseEntity {
	private List<PrivateCustomScheduleEntity> lists = new ArrayList<PrivateCustomScheduleEntity>();

	@Override
	public PrivateCustomScheduleViewModel paser(JSONObject json)
			throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			// Tries offsets 1 to 34 through YSDateUtil.getCurrentDateByOffset. Each computed date
			// is both the lookup key and the entry's name, so a date with no object under it
			// yields an invalid entry that is skipped, and the list keeps offset order.
			for (int i = 1; i < 35; i++) {
				PrivateCustomScheduleEntity privateCustomScheduleEntity = new PrivateCustomScheduleEntity();
				privateCustomScheduleEntity=privateCustomScheduleEntity.paser(data.optJSONObject(YSDateUtil.getCurrentDateByOffset(YSDateUtil.dateFormatYMD, 5, i)));
				if(privateCustomScheduleEntity.valid){
					privateCustomScheduleEntity.setName(YSDateUtil.getCurrentDateByOffset(YSDateUtil.dateFormatYMD, 5, i));
					lists.add(privateCustomScheduleEntity);
				}
			}
		}
		return this;
	}

	public List<PrivateCustomScheduleEntity> getLists() {
		return lists;
	}

	public void setLists(List<PrivateCustomScheduleEntity> lists) {
		this.lists = lists;
	}
}
