/*
 * Reads one page of serving items with the same steps as the package list. BaseEntity.paser gets
 * the whole response, then totalPages and nowPage come from its "data" object, and each element of
 * the nested "data" array becomes a ServingItemEntity appended to services.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdviserServingListViewModel extends BaseEntity {
	private List<ServingItemEntity> services = new ArrayList<ServingItemEntity>();
	private int totalPages;
	private int nowPage;
	private String totalRows;

	@Override
	public AdviserServingListViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			totalPages = data.optInt("totalPages");
			nowPage = data.optInt("nowPage");
			totalPages = data.optInt("totalPages");
			// The array uses the same key name as its parent object; an element that is not an
			// object reaches ServingItemEntity.paser as null.
			JSONArray array = data.optJSONArray("data");
			if (array != null && array.length() > 0) {
				int j = array.length();
				for (int i = 0; i < j; i++) {
					ServingItemEntity serviceItem = new ServingItemEntity();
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

	public List<ServingItemEntity> getServices() {
		return services;
	}

	public void setServices(List<ServingItemEntity> services) {
		this.services = services;
	}
}
