package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the chat record with a user, read from the "data" array of a response.
 */
public class ChatHistoryViewModel extends BaseEntity {
	/**
	 * paser appends to this list, so parsing twice into one model doubles the entries.
	 */
	private List<ChatMessageEntity> list = new ArrayList<ChatMessageEntity>();

	@Override
	public ChatHistoryViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		// json must not be null here.
		JSONArray data = json.optJSONArray("data");
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				ChatMessageEntity item = new ChatMessageEntity();
				// A slot that is not an object still adds an entity, with null fields, so the list
				// length always matches the array length.
				list.add(item.paser(data.optJSONObject(i)));
			}
		}
		return this;
	}

	public List<ChatMessageEntity> getList() {
		return list;
	}
}
