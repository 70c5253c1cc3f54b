/*
 * Parses a paged comment response. The whole json goes to the base parser first. The nested "data"
 * object then supplies the page counters, five summary strings and an inner "data" array, and each
 * element of that array is turned into a CommentItemEntity and appended in order. A null json
 * throws NullPointerException at the first optJSONObject call.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 获取点评数据
 * */
public class CommentsViewModel extends BaseEntity {
	private int totalPages;
	private int nowPage;
	private String totalRows;
	private String haoping;
	private String grade;
	private String zhongping;
	private String chaping;
	/**
	 * Starts empty and is only appended to, so a second paser call on the same instance adds the
	 * new items after the old ones instead of replacing them.
	 */
	private List<CommentItemEntity> comments = new ArrayList<CommentItemEntity>();

	@Override
	public CommentsViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		// If "data" is missing or not an object, every field keeps its default: 0 for the two
		// ints, null for the strings and an empty list.
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			totalPages = data.optInt("totalPages");
			nowPage = data.optInt("nowPage");
			// optString turns a missing key into an empty string and a numeric JSON value into its
			// text, so totalRows and the summary fields are never null once "data" is present.
			totalRows = data.optString("totalRows");
			haoping = data.optString("haoping");
			zhongping = data.optString("zhongping");
			chaping = data.optString("chaping");
			grade = data.optString("grade");
			// This array is a second "data" key nested inside the outer "data" object, not the
			// top-level one.
			JSONArray array = data.optJSONArray("data");
			if (array != null && array.length() > 0) {
				int j = array.length();
				for (int i = 0; i < j; i++) {
					CommentItemEntity serviceItem = new CommentItemEntity();
					serviceItem = serviceItem
							.paser(array.optJSONObject(i));
					comments.add(serviceItem);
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
	public List<CommentItemEntity> getComments() {
		return comments;
	}
	public void setComments(List<CommentItemEntity> comments) {
		this.comments = comments;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getHaoping() {
		return haoping;
	}
	public void setHaoping(String haoping) {
		this.haoping = haoping;
	}
	public String getZhongping() {
		return zhongping;
	}
	public void setZhongping(String zhongping) {
		this.zhongping = zhongping;
	}
	public String getChaping() {
		return chaping;
	}
	public void setChaping(String chaping) {
		this.chaping = chaping;
	}
}
