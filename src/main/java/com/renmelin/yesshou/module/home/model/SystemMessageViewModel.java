/*
 * Parses one page of a paged message list. After the base fields are parsed, it reads the page
 * counters from the response's data object. Each element of the nested data array becomes a
 * SystemMessageEntity, which is appended to messages and read back through getMessages.
 */
package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemMessageViewModel extends BaseEntity {

	private int totalPages;

	private int nowPage;

	private String totalRows;

	/**
	 * Starts empty and only paser appends to it, so parsing twice into the same instance keeps the
	 * messages from both calls.
	 */
	private List<SystemMessageEntity> messages = new ArrayList<SystemMessageEntity>();

	@Override
	public SystemMessageViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			totalPages = data.optInt("totalPages");
			nowPage = data.optInt("nowPage");
			totalPages = data.optInt("totalPages");
			// The message array sits at data.data. A missing or empty array leaves messages
			// unchanged.
			JSONArray array = data.optJSONArray("data");
			if (array != null && array.length() > 0) {
				int j = array.length();
				for (int i = 0; i < j; i++) {
					SystemMessageEntity serviceItem = new SystemMessageEntity();
					// optJSONObject returns null for an element that is not an object.
					// SystemMessageEntity.paser then leaves that entry's fields null, and the
					// entry is still added to the list.
					serviceItem = serviceItem.paser(array.optJSONObject(i));
					messages.add(serviceItem);
				}
			}
		}
		return this;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getNowPage() {
		return nowPage;
	}

	public void setNowPage(int nowPage) {
		this.nowPage = nowPage;
	}

	public String getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(String totalRows) {
		this.totalRows = totalRows;
	}

	public List<SystemMessageEntity> getMessages() {
		return messages;
	}

	public void setMessages(List<SystemMessageEntity> messages) {
		this.messages = messages;
	}

}
