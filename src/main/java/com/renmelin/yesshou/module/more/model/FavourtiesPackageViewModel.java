/*
 * Reads one page of favourite packages from a response, with the same shape as the adviser page:
 * paging numbers come from the "data" object and FavourtiesPackageEntity items from the array
 * under "data.data". The base paser runs on the whole response first.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavourtiesPackageViewModel extends BaseEntity{
	private int totalPages;
	private int nowPage;
	
	/**
	 * Never set by paser; only setTotalRows gives it a value.
	 */
	private String totalRows; 
	private List<FavourtiesPackageEntity> lists = new ArrayList<FavourtiesPackageEntity>();
	
	@Override
	public FavourtiesPackageViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data!=null) {
			this.totalPages = data.optInt("totalPages");
			this.nowPage = data.optInt("nowPage");
			this.totalPages = data.optInt("totalPages");
			JSONArray array = data.optJSONArray("data");
			// An empty or missing inner array leaves lists empty; otherwise each element is parsed
			// and appended in order, so the page keeps the order of the array.
			if (array!=null&&array.length()>0) {
				int j = array.length();
				for (int i = 0; i < j; i++) {
					FavourtiesPackageEntity item = new FavourtiesPackageEntity();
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
	public List<FavourtiesPackageEntity> getLists() {
		return lists;
	}
	public void setLists(List<FavourtiesPackageEntity> lists) {
		this.lists = lists;
	}
	
	
}
