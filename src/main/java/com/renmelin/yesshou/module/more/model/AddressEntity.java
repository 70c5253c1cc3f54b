/*
 * Maps the address reply onto string fields, which the controller may then adjust through the
 * setters. paser reads only when "data" is an object, and in that case optString turns missing
 * keys into empty strings. Otherwise every field stays null on a fresh instance.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * The user's delivery address, read from the "data" object of a response and kept as a database
 * row (LitePal) under the user's uid.
 */
public class AddressEntity extends BaseEntity {
	/**
	 * Has no setter, so it only changes through paser.
	 */
	private String addr_id;
	private String username;
	private String phone;
	private String province;
	private String province_name;
	private String city;
	private String city_name;
	private String area;
	private String area_name;
	/**
	 * Like addr_id it has no setter, so it only changes through paser.
	 */
	private String area_addr;
	private String addr;
	private String zipcode;
	/**
	 * Not in the reply: the controller sets it before saving the row.
	 */
	private String uid;

	@Override
	public AddressEntity paser(JSONObject json) throws Exception {
		// json must be non-null here, since optJSONObject is called on it next.
		super.paser(json);
		// A missing or non-object "data" leaves every field as it was, null on a fresh instance.
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			addr_id = data.optString("addr_id");
			username = data.optString("username");
			phone = data.optString("phone");
			province = data.optString("province");
			province_name = data.optString("province_name");
			city = data.optString("city");
			city_name = data.optString("city_name");
			area = data.optString("area");
			area_name = data.optString("area_name");
			area_addr = data.optString("area_addr");
			addr = data.optString("addr");
			zipcode = data.optString("zipcode");
		}
		return this;
	}

	public String getAddr_id() {
		return addr_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getArea_addr() {
		return area_addr;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		// Leaves out the province, city and area codes and names; a null field prints as "null".
		return "AddressEntity [addr_id=" + addr_id + ", username=" + username + ", phone=" + phone + ", area_addr=" + area_addr
				+ ", addr=" + addr + ", zipcode=" + zipcode + ", uid=" + uid + "]";
	}
}
