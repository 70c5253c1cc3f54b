/*
 * Turns the "data" object of a schedule response into a fixed-length list of
 * TrylessScheduleEntity, one per date key built by YSDateUtil.
 */
package com.renmelin.yesshou.module.tryless.model;

import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class TrylessScheduleListEntity extends BaseEntity {
	
	private List<TrylessScheduleEntity> list = new ArrayList<TrylessScheduleEntity>();

	@Override
	public TrylessScheduleListEntity paser(JSONObject json) throws Exception {
		super.paser(json);
		
		final JSONObject data = json.optJSONObject("data");
		
		if (null != data) {
			TrylessScheduleEntity trylessScheduleEntity;
			JSONObject j;
			
			// one entry per day for the next seven days, keyed by date
			for (int i = 1; i < 8; i++) {
				trylessScheduleEntity = new TrylessScheduleEntity();
				// Offsets 1 to 7 are used, so offset 0 is never requested. A key missing from data
				// gives null, which still yields an entry with all values 0, so the list always
				// has seven entries once data exists.
				j = data.optJSONObject(YSDateUtil.getCurrentDateByOffset(YSDateUtil.dateFormatYMD, Calendar.DATE, i));
				trylessScheduleEntity = trylessScheduleEntity.paser(j);
				trylessScheduleEntity.setName(YSDateUtil.getCurrentDateByOffset(YSDateUtil.dateFormatYMD, Calendar.DATE, i));
				
				list.add(trylessScheduleEntity);
			}
		}
		
		return this;
	}

	public List<TrylessScheduleEntity> getList() {
		return list;
	}

	public void setList(List<TrylessScheduleEntity> list) {
		this.list = list;
	}
}
