/*
 * Holds one day's schedule entry: an integer status and three meal values read from JSON, plus a
 * date name that the caller sets.
 */
package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class PrivateCustomScheduleEntity extends BaseEntity {
	private int status/* 状态 */, am/* 早餐 */, pm_one/* 中餐 */, pm_two/* 晚餐 */;
	/**
	 * Records whether paser received a non-null object. A null input leaves the numbers unchanged
	 * (0 on a fresh instance) and marks the entry invalid.
	 */
	public boolean valid;
	/**
	 * Not set by paser; PrivateCustomScheduleViewModel assigns it the date used as the lookup key.
	 */
	private String name;// 打卡时间yyyy-MM-dd
	@Override
	public PrivateCustomScheduleEntity paser(JSONObject json) throws Exception {
		if (json != null) {
			// optInt returns 0 when a key is missing or not numeric.
			status = json.optInt("status");
			am = json.optInt("am");
			pm_one = json.optInt("pm_one");
			pm_two = json.optInt("pm_two");
			valid=true;
		}else{
			valid=false;
		}
		return this;
	}
	
	
	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public int getAm() {
		return am;
	}


	public void setAm(int am) {
		this.am = am;
	}


	public int getPm_one() {
		return pm_one;
	}


	public void setPm_one(int pm_one) {
		this.pm_one = pm_one;
	}


	public int getPm_two() {
		return pm_two;
	}


	public void setPm_two(int pm_two) {
		this.pm_two = pm_two;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	@Override
	public String toString() {
		return "PrivateCustomScheduleEntity [status=" + status + ", am=" + am
				+ ", pm_one=" + pm_one + ", pm_two=" + pm_two + ", name="
				+ name + "]";
	}


}
