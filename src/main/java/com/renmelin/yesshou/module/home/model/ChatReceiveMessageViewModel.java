/*
 * After the base class reads the common fields, each object in the response's "data" array is
 * parsed into a ChatMessageEntity and appended to the list.
 */
package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatReceiveMessageViewModel extends BaseEntity {
	private List<ChatMessageEntity> list = new ArrayList<ChatMessageEntity>();

	@Override
	public ChatReceiveMessageViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		// optJSONArray yields null when "data" is missing or is not an array, and the list then
		// stays unchanged. Entries are appended to the existing list, never replacing it.
		JSONArray data = json.optJSONArray("data");
		if (data != null && data != null) {
			for (int i = 0; i < data.length(); i++) {
				ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
				chatMessageEntity = chatMessageEntity.paser(data
						.optJSONObject(i));
				list.add(chatMessageEntity);
			}
		}

		return this;
	}

	public List<ChatMessageEntity> getList() {
		return list;
	}

	public void setList(List<ChatMessageEntity> list) {
		this.list = list;
	}

}
