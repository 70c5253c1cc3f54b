package com.renmelin.yesshou.model;

import org.json.JSONObject;

/**
 * One user comment on an adviser: who wrote it, when (ctime, a Unix timestamp in seconds), its
 * title, text and grade.
 */
public class CommentEntity extends BaseEntity {
	private String avatar;
	private String uname;
	private String ctime;
	private String title;
	private String content;
	private String grade;

	@Override
	public CommentEntity paser(JSONObject json) throws Exception {
		// A missing comment (null) leaves every field null.
		if (json != null) {
			// optString gives "" for a missing key, so fields are null only when json was null.
			// ctime is in seconds, while TimesUtil.onGetTimeAgo takes milliseconds, so it must be
			// multiplied by 1000 first.
			avatar = json.optString("avatar");
			uname = json.optString("uname");
			ctime = json.optString("ctime");
			title = json.optString("title");
			content = json.optString("content");
			grade = json.optString("grade");
		}
		return this;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getUname() {
		return uname;
	}

	public String getCtime() {
		return ctime;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getGrade() {
		return grade;
	}
}
