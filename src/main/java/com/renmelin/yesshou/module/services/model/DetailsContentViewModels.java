/*
 * Parses a response whose "data" is a JSON array. The base parser sees the whole object first, and
 * then each array element becomes a DetailsContentViewModel through that class's paser, appended
 * in order.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsContentViewModels extends BaseEntity {
	/**
	 * Only ever appended to, so repeated paser calls accumulate elements.
	 */
	private List<DetailsContentViewModel> list = new ArrayList<DetailsContentViewModel>();

	@Override
	public DetailsContentViewModels paser(JSONObject json) throws Exception {
		super.paser(json);
		// If "data" is missing or is an object rather than an array, optJSONArray returns null and
		// the list stays empty.
		JSONArray data = json.optJSONArray("data");
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				DetailsContentViewModel packageContentViewModel = new DetailsContentViewModel();
				packageContentViewModel = packageContentViewModel
						.paser(data.optJSONObject(i));
				list.add(packageContentViewModel);
			}
		}
		return this;

	}

	public List<DetailsContentViewModel> getList() {
		return list;
	}

	public void setList(List<DetailsContentViewModel> list) {
		this.list = list;
	}

}
