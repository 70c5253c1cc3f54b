/*
 * Parses one page of a paged service listing: paging counters come from the response's "data"
 * object, and each element of the inner "data" array becomes a TrylessPackageEntity. Items are
 * appended to the existing services list rather than replacing it. The paging screen relies on
 * this list staying mutable, because it appends later pages to it.
 */
package com.renmelin.yesshou.module.tryless.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体验服务
 */
public class TrylessViewModel extends BaseEntity {

	private int totalPages;// 总页数
	private int nowPage;// 当前页数
	private String totalRows;// 总服务数
	private List<TrylessPackageEntity> services = new ArrayList<TrylessPackageEntity>();// 当前页服务分页

	@Override
	public TrylessViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		// When "data" is absent, the counters stay at 0 and services stays empty.
		if (data != null) {
			totalPages = data.optInt("totalPages");
			nowPage = data.optInt("nowPage");
			totalPages = data.optInt("totalPages");
			JSONArray array = data.optJSONArray("data");
			// A missing or empty array leaves services empty; callers treat a size of 0 as "no
			// content".
			if (array != null && array.length() > 0) {
				TrylessPackageEntity serviceItem;
				int count = array.length();
				for (int i = 0; i < count; i++) {
					serviceItem = new TrylessPackageEntity();
					// optJSONObject(i) yields null for non-object elements; that null goes to the
					// entity's paser as-is.
					serviceItem = serviceItem.paser(array.optJSONObject(i));
					services.add(serviceItem);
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

	public List<TrylessPackageEntity> getServices() {
		return services;
	}

	public void setServices(List<TrylessPackageEntity> services) {
		this.services = services;
	}

}
