/*
 * Holds the signed-in user's profile as parsed from a response. paser reads the "data" object into
 * strings and three ints. Setters let screens change the name, sex, age, height, weight, intro,
 * phone and the two message counts in place. getAddressEntityFromDB looks up the stored address
 * whose uid column equals this profile's uid, so the uid has to be parsed before that lookup can
 * match a row.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * The signed-in user's profile, read from the "data" object of a response and kept as a database
 * row (LitePal).
 */
public class UserInformationEntity extends BaseEntity {
	private String uid;
	private String uname;
	private String avatar;
	private String face;
	private String sex;
	private int age;
	private String height;
	private String current_weight;
	private String intro;
	private String phone;
	private String email;
	private int activate_email;
	private String fat_request;
	private int personal;
	private String personal_status;
	/**
	 * Both counts are kept as strings and have setters, so a screen can update them without a new
	 * request.
	 */
	private String sys_msg_count;
	private String sys_serve_count;

	@Override
	public UserInformationEntity paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		// Without a "data" object no field is touched, and the previous values remain; on a new
		// instance those are null or 0.
		if (data != null) {
			uid = data.optString("uid");
			uname = data.optString("uname");
			avatar = data.optString("avatar");
			face = data.optString("face");
			sex = data.optString("sex");
			// age, activate_email and personal are read with optInt, so a missing or non-numeric
			// value becomes 0; the other fields stay strings as sent.
			age = data.optInt("age");
			height = data.optString("height");
			current_weight = data.optString("current_weight");
			intro = data.optString("intro");
			phone = data.optString("phone");
			email = data.optString("email");
			activate_email = data.optInt("activate_email");
			fat_request = data.optString("fat_request");
			personal = data.optInt("personal");
			personal_status = data.optString("personal_status");
			sys_msg_count = data.optString("sys_msg_count");
			sys_serve_count = data.optString("sys_serve_count");
		}
		return this;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getFace() {
		return face;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getCurrent_weight() {
		return current_weight;
	}

	public void setCurrent_weight(String current_weight) {
		this.current_weight = current_weight;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public int getActivate_email() {
		return activate_email;
	}

	public String getFat_request() {
		return fat_request;
	}

	public int getPersonal() {
		return personal;
	}

	public String getPersonal_status() {
		return personal_status;
	}

	public String getSys_msg_count() {
		return sys_msg_count;
	}

	public void setSys_msg_count(String sys_msg_count) {
		this.sys_msg_count = sys_msg_count;
	}

	public String getSys_serve_count() {
		return sys_serve_count;
	}

	public void setSys_serve_count(String sys_serve_count) {
		this.sys_serve_count = sys_serve_count;
	}

	/**
	 * The user's address row (saved by the address reply under this uid), or null.
	 */
	public AddressEntity getAddressEntityFromDB() {
		// The uid is bound to the placeholder rather than spliced into the clause, and limit(1)
		// fetches only the single row that is returned.
		List<AddressEntity> list = DataSupport.where(" uid = ? ", uid).limit(1).find(AddressEntity.class);
		return list.size() > 0 ? list.get(0) : null;
	}
}
