/*
 * Carries one day's slot flags for a tryless schedule, read as integers from a JSON object. The
 * day label in name is not part of that object; TrylessScheduleListEntity sets it after paser
 * returns.
 */
package com.renmelin.yesshou.module.tryless.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class TrylessScheduleEntity extends BaseEntity {
	
	private String name;
	private int status;
	private int am;
	private int pm;
	private int pm_one;
	private int pm_two;
	private int night;
	private int night_one;
	private String data;
	
	@Override
	public TrylessScheduleEntity paser(JSONObject json) throws Exception {

		// A null json, as passed for a day absent from the response, leaves status and all six
		// slot values at 0 and still returns this. optInt also gives 0 for a missing key.
		if (null != json) {
			status = json.optInt("status");
			am = json.optInt("am");
			pm = json.optInt("pm");
			pm_one = json.optInt("pm_one");
			pm_two = json.optInt("pm_two");
			night = json.optInt("night");
			night_one = json.optInt("night_one");
		}
		
		return this;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getPm() {
		return pm;
	}

	public void setPm(int pm) {
		this.pm = pm;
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

	public int getNight() {
		return night;
	}

	public void setNight(int night) {
		this.night = night;
	}

	public int getNight_one() {
		return night_one;
	}

	public void setNight_one(int night_one) {
		this.night_one = night_one;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
