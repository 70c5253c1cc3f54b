/*
 * Reads one page of service packages from a paged response. paser passes the whole response to
 * BaseEntity.paser, takes totalPages and nowPage from its "data" object, and turns each element of
 * the inner "data" array into a ServingPackageEntity. The list only grows, so each page should be
 * parsed into a new instance.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdviserPackageListViewModel extends BaseEntity {
	private List<ServingPackageEntity> services = new ArrayList<ServingPackageEntity>();
	private int totalPages;
	private int nowPage;
	private String totalRows;

	/**
	 * totalPages and nowPage are 0 when missing or not numeric; an absent or empty inner array
	 * leaves services empty.
	 */
	@Override
	public AdviserPackageListViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			totalPages = data.optInt("totalPages");
			nowPage = data.optInt("nowPage");
			totalPages = data.optInt("totalPages");
			// The array sits under a key with the same name as its parent, so it is looked up on
			// data, not on json.
			JSONArray array = data.optJSONArray("data");
			if (array != null && array.length() > 0) {
				int j = array.length();
				for (int i = 0; i < j; i++) {
					ServingPackageEntity serviceItem = new ServingPackageEntity();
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

	public List<ServingPackageEntity> getServices() {
		return services;
	}

	public void setServices(List<ServingPackageEntity> services) {
		this.services = services;
	}
}
