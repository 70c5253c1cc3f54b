/*
 * Parses one result section into its main flag, a count kept as text, and the users listed under
 * it.
 */
package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultItemViewModel extends BaseEntity{
	private int main;
	private String count;
	private List<ResultUserViewModel> users=new ArrayList<ResultUserViewModel>();
	@Override
	public ResultItemViewModel paser(JSONObject json) throws Exception {
		// A null input leaves main at 0, count null and users unchanged.
		if (json != null) {
			main=json.optInt("main");
			count=json.optString("count");
			JSONArray array_users = json.optJSONArray("users");
			if (array_users != null) {
				int j = array_users.length();
				// Each element is parsed by a fresh ResultUserViewModel and appended. Because
				// users is never cleared, parsing the same instance twice accumulates entries.
				for (int i = 0; i < j; i++) {
					ResultUserViewModel resultUserViewModel = new ResultUserViewModel();
					resultUserViewModel = resultUserViewModel.paser(array_users.optJSONObject(i));
					users.add(resultUserViewModel);
				}
			}
		}
		return this;
	}
	
	public int getMain() {
		return main;
	}
	public void setMain(int main) {
		this.main = main;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public List<ResultUserViewModel> getUsers() {
		return users;
	}
	public void setUsers(List<ResultUserViewModel> users) {
		this.users = users;
	}
}
