package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.CommentEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of an adviser's comment list: the comment and the image URLs attached to it.
 */
public class CommentItemEntity extends CommentEntity {
	/**
	 * Starts empty and is never null. paser only appends, so parsing the same object twice doubles
	 * the URLs.
	 */
	private List<String> attach = new ArrayList<String>();

	@Override
	public CommentItemEntity paser(JSONObject json) throws Exception {
		super.paser(json);
		if (json != null) {
			JSONArray array_attach = json.optJSONArray("attach");
			if (array_attach != null) {
				for (int i = 0, k = array_attach.length(); i < k; i++) {
					// One entry per array slot, in array order.
					attach.add(array_attach.optString(i));
				}
			}
		}
		return this;
	}

	public List<String> getAttach() {
		return attach;
	}
}
