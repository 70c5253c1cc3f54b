/*
 * Turns a response whose "data" object maps date strings to arrays into a map keyed by day offset
 * from today. It first counts the keys. Then, for each offset from 0 up to that count minus one,
 * it formats today's date shifted by that offset and looks the string up. Each hit becomes a list
 * of TimeEntity items stamped with that date string.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 按日期偏移分组的时间列表
 * */
public class DayTimeViewModel extends BaseEntity {

	/**
	 * Keys are offsets, not positions. A day absent from the response leaves a gap, so key 1 can
	 * be missing while key 2 exists.
	 */
	private Map<Integer, List<TimeEntity>> map = new HashMap<Integer, List<TimeEntity>>();

	@Override
	public DayTimeViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			Iterator<String> keySet = data.keys();
			int size = 0;
			while (keySet.hasNext()) {
				keySet.next();
				size++;
			}
			YSLog.w("json", "size----" + size);
			// Only the first size days are probed. With three keys, offsets 0, 1 and 2 are tried,
			// so a key for a day three or more days ahead is never read.
			for (int i = 0; i < size; i++) {
				List<TimeEntity> list = new ArrayList<TimeEntity>();
				String name = YSDateUtil.getCurrentDateByOffset(
						YSDateUtil.dateFormatYMD, Calendar.DATE, i);
				YSLog.w("json", "name----" + name);
				JSONArray j = data.optJSONArray(name);
				YSLog.w("j", "name----" + data.optString(name));
				if (j != null) {
					for (int m = 0; m < j.length(); m++) {
						TimeEntity tiemEntity = new TimeEntity();
						tiemEntity = tiemEntity.paser(j.optJSONObject(m));
						// Stamps each item with the date string it was filed under.
						tiemEntity.setName(name);
						list.add(tiemEntity);
					}
					map.put(i, list);
				}
			}
		}
		return this;
	}

	public Map<Integer, List<TimeEntity>> getMap() {
		return map;
	}

	public void setMap(Map<Integer, List<TimeEntity>> map) {
		this.map = map;
	}

}
