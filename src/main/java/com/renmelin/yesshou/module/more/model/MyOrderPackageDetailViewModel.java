/*
 * Builds the item list of a package order, parsing each element of "items" with
 * MyOrderDetailItemEntity in array order.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The items of a package order, read from the "items" array inside "data".
 */
public class MyOrderPackageDetailViewModel extends BaseEntity {
	private List<MyOrderDetailItemEntity> items = new ArrayList<MyOrderDetailItemEntity>();

	@Override
	public MyOrderPackageDetailViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		// A missing "data" or "items" yields an empty list, never null, so callers can iterate at
		// once.
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			JSONArray array_items = data.optJSONArray("items");
			if (array_items != null) {
				for (int i = 0; i < array_items.length(); i++) {
					MyOrderDetailItemEntity item = new MyOrderDetailItemEntity();
					// A non-object slot adds an item with null fields, so the list keeps the
					// array's length.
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
