package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One weight record of the weight chart.
 */
public class WeightEntity extends BaseEntity {
	/**
	 * Ignores json entirely, so null is accepted and nothing is set.
	 */
	@Override
	public WeightEntity paser(JSONObject json) throws Exception {
		// Nothing of the record is read: no screen shows it.
		return this;
	}
}
