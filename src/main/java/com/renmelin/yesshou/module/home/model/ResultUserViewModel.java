package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One user listed under a test result item; the item only keeps the list.
 */
public class ResultUserViewModel extends BaseEntity {
	/**
	 * Reads nothing, not even the base fields, and returns itself so that callers can still count
	 * it.
	 */
	@Override
	public ResultUserViewModel paser(JSONObject json) throws Exception {
		// Nothing of the record is read: no screen shows it.
		return this;
	}
}
