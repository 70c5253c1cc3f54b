/*
 * Turns a response whose "data" object maps month strings to arrays into a map keyed by month
 * offset from the current month. A first pass counts the keys and finds the greatest one by String
 * order. A second pass probes offsets 0, 1, 2 and so on until every key is found or the formatted
 * month sorts after that greatest key. Each hit becomes a list of TimeEntity items stamped with
 * the month string.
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
 * 按月份偏移分组的时间列表
 * */
public class MonthTimeViewModel extends BaseEntity {

	private Map<Integer, List<TimeEntity>> map = new HashMap<Integer, List<TimeEntity>>();

	@Override
	public MonthTimeViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			Iterator<String> keySet = data.keys();
			int size = 0;
			// Holds the greatest key by compareTo. It is the upper bound for probing.
			String last = null;
			while (keySet.hasNext()) {
				String key = keySet.next();
				if (last == null || key.compareTo(last) > 0) {
					last = key;
				}
				size++;
			}
			// Runs until as many months were matched as there are keys. An empty "data" object
			// gives size 0, so the loop never starts and the null last is never compared.
			for (int i = 0, found = 0; found < size; i++) {
				List<TimeEntity> list = new ArrayList<TimeEntity>();
				String name = YSDateUtil.getCurrentDateByOffset(
						YSDateUtil.dateFormatYM, Calendar.MONTH, i);
				// Example: keys for this month and two months ahead give size 2. Offset 0 matches,
				// offset 1 is skipped and offset 2 matches, so found reaches 2. A key earlier than
				// the current month is never matched, and this break is then what ends the loop.
				if (name.compareTo(last) > 0) {
					break;
				}
				YSLog.w("json", "name----" + name);
				JSONArray j = data.optJSONArray(name);
				YSLog.w("j", "name----" + data.optString(name));
				if (j != null) {
					for (int m = 0; m < j.length(); m++) {
						TimeEntity tiemEntity = new TimeEntity();
						tiemEntity = tiemEntity.paser(j.optJSONObject(m));
						tiemEntity.setName(name);
						list.add(tiemEntity);
					}
					// Only offsets with a matching array get an entry, so the map can have gaps.
					map.put(i, list);
					found++;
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
