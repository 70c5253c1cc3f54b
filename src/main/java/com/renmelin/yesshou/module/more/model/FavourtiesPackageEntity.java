/*
 * Reads one favourite package from a list element: its id, title, image, price and grade. Its tag
 * labels are each parsed by LabsEntity in array order. show and sel start false and have no
 * setters, so the code of this class never changes them.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.LabsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One favourite package entry, parsed from a single list element.
 */
public class FavourtiesPackageEntity extends BaseEntity {
	private String task_id;
	private String title;
	private String image;
	private String buy_price;
	private String grade;
	/**
	 * Starts empty and only grows in paser; calling paser twice on one instance appends the tags
	 * again.
	 */
	private List<LabsEntity> tags = new ArrayList<LabsEntity>();
	private boolean show = false;
	private boolean sel = false;

	@Override
	public FavourtiesPackageEntity paser(JSONObject json) throws Exception {
		if (json != null) {
			task_id = json.optString("task_id");
			title = json.optString("title");
			image = json.optString("image");
			buy_price = json.optString("buy_price");
			grade = json.optString("grade");
			// A missing or non-array "tags" leaves the list empty; a non-object slot in it adds a
			// LabsEntity with null fields.
			JSONArray array_tags = json.optJSONArray("tags");
			if (array_tags != null) {
				for (int i = 0; i < array_tags.length(); i++) {
					LabsEntity item = new LabsEntity();
					tags.add(item.paser(array_tags.optJSONObject(i)));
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

	public String getImage() {
		return image;
	}

	public String getBuy_price() {
		return buy_price;
	}

	public String getGrade() {
		return grade;
	}

	public List<LabsEntity> getTags() {
		return tags;
	}

	public boolean isShow() {
		return show;
	}

	public boolean isSel() {
		return sel;
	}
}
