package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One chat message: who it was sent to, the text and its time.
 */
public class ChatMessageEntity extends BaseEntity implements Comparable<ChatMessageEntity> {
	private String to_uid;
	private String content;
	private String ctime;

	@Override
	public ChatMessageEntity paser(JSONObject json) throws Exception {
		if (json != null) {
			to_uid = json.optString("to_uid");
			content = json.optString("content");
			ctime = json.optString("ctime");
		}
		return this;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	/**
	 * Orders messages by their send time ("ctime", seconds), oldest first.
	 */
	@Override
	public int compareTo(ChatMessageEntity another) {
		// An empty ctime counts as 0 and sorts first. Text that is not a number throws
		// NumberFormatException, and so does a value outside the long range.
		long a = ctime == null || ctime.length() == 0 ? 0 : Long.parseLong(ctime);
		long b = another.ctime == null || another.ctime.length() == 0 ? 0 : Long.parseLong(another.ctime);
		// The longs are compared rather than subtracted, so the result can never overflow an int.
		return a < b ? -1 : (a == b ? 0 : 1);
	}
}
