package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the adviser list of a role, with the page count; the rows sit in the nested "data"
 * array like the other paged lists.
 */
public class ServingListViewModel extends BaseEntity {
	private int totalPages;
	private List<AdviserItemModel> advisers = new ArrayList<AdviserItemModel>();

	@Override
	public ServingListViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			// optInt gives 0 when the key is missing or not a number, so the list then reports no
			// pages.
			totalPages = data.optInt("totalPages");
			// The rows come from the "data" array inside the "data" object.
			JSONArray array = data.optJSONArray("data");
			if (array != null) {
				for (int i = 0, k = array.length(); i < k; i++) {
					AdviserItemModel adviser = new AdviserItemModel();
					// role is not set here; the list screen sets it before caching.
					advisers.add(adviser.paser(array.optJSONObject(i)));
				}
			}
		}
		return this;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public List<AdviserItemModel> getAdvisers() {
		return advisers;
	}
}
