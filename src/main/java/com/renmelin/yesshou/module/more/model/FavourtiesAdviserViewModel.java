/*
 * Reads one page of favourite advisers from a response. Page numbers come from the "data" object
 * and the entries from the array nested under "data.data", each turned into a
 * FavourtiesAdviserEntity. The base paser runs on the whole response first.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavourtiesAdviserViewModel extends BaseEntity {
	private int totalPages;
	private int nowPage;
	
	/**
	 * Not read by paser; it stays null unless set through setTotalRows.
	 */
	private String totalRows; 
	private List<FavourtiesAdviserEntity> lists = new ArrayList<FavourtiesAdviserEntity>();
	
	@Override
	public FavourtiesAdviserViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data!=null) {
			// optInt yields 0 for a missing or non-numeric value, so a response without paging
			// info reads as page 0 of 0.
			this.totalPages = data.optInt("totalPages");
			this.nowPage = data.optInt("nowPage");
			this.totalPages = data.optInt("totalPages");
			JSONArray array = data.optJSONArray("data");
			if (array!=null&&array.length()>0) {
				int j = array.length();
				for (int i = 0; i < j; i++) {
					FavourtiesAdviserEntity item = new FavourtiesAdviserEntity();
					item = item.paser(array.optJSONObject(i));
					this.lists.add(item);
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
	public List<FavourtiesAdviserEntity> getLists() {
		return lists;
	}
	public void setLists(List<FavourtiesAdviserEntity> lists) {
		this.lists = lists;
	}
	
	
}
