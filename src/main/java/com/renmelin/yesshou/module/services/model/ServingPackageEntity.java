/*
 * Parses one row of an adviser's package list into six strings plus its tags, each tag object read
 * by its own LabsEntity and kept in array order.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.LabsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One package of an adviser's package list; it opens the package details by its task_id.
 */
public class ServingPackageEntity extends BaseEntity {
	private String task_id;
	private String title;
	private String cover;
	private String grade;
	private String buyPrice;
	private String wasteTime;
	private List<LabsEntity> tags = new ArrayList<LabsEntity>();

	@Override
	public ServingPackageEntity paser(JSONObject json) throws Exception {
		// With null json nothing is set and tags stays empty; absent keys become empty strings
		// through optString.
		if (json != null) {
			task_id = json.optString("task_id");
			title = json.optString("title");
			cover = json.optString("cover");
			grade = json.optString("grade");
			buyPrice = json.optString("buyPrice");
			wasteTime = json.optString("wasteTime");
			JSONArray array_tags = json.optJSONArray("tags");
			if (array_tags != null) {
				for (int i = 0, k = array_tags.length(); i < k; i++) {
					LabsEntity lab = new LabsEntity();
					// One LabsEntity is added per array slot, even when the slot is not an object
					// and optJSONObject gives null; two tag objects yield two entries, and tags is
					// appended to, never cleared.
					tags.add(lab.paser(array_tags.optJSONObject(i)));
				}
			}
		}
		return this;
	}

	public String getTask_id() {
		return task_id;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getGrade() {
		return grade;
	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public String getWasteTime() {
		return wasteTime;
	}

	public List<LabsEntity> getTags() {
		return tags;
	}
}
