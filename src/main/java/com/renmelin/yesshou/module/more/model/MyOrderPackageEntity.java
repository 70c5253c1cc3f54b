package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The package side of an order row (source 2).
 */
public class MyOrderPackageEntity extends BaseEntity {
	private List<MyOrderDetailItemEntity> items = new ArrayList<MyOrderDetailItemEntity>();

	@Override
	public MyOrderPackageEntity paser(JSONObject json) throws Exception {
		if (json != null) {
			JSONArray array_items = json.optJSONArray("items");
			if (array_items != null) {
				for (int i = 0; i < array_items.length(); i++) {
					MyOrderDetailItemEntity item = new MyOrderDetailItemEntity();
					items.add(item.paser(array_items.optJSONObject(i)));
				}
			}
		}
		return this;
	}

	public List<MyOrderDetailItemEntity> getItems() {
		return items;
	}
}
