/*
 * Describes one adviser entry read from a single JSON object, with no "data" wrapper and no call
 * to the base paser. It holds string fields, a list of LabsEntity tags, and two local booleans,
 * show and sel, that parsing never touches and that are set only through their setters.
 * FavourtiesAdviserViewModel builds one of these for each element of its inner array.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.LabsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavourtiesAdviserEntity extends BaseEntity {
	/**
	 * All scalar fields are strings as returned by optString, so numeric-looking values such as
	 * grade, price and distance are not converted.
	 */
	private String uid;
	private String realName;
	private String grade;
	private String price;
	private String status;
	private String is_zhengduoyan;
	private String role;
	private String ctime;
	private String image;
	private String is_authent;
	private String distance;
	/**
	 * Not read by paser, so it stays null unless set through setMerchant_name.
	 */
	private String merchant_name;
	private List<LabsEntity> tags = new ArrayList<LabsEntity>();

	/**
	 * Both flags start false and paser never changes them, so parsing again into the same entity
	 * keeps their current values.
	 */
	private boolean show = false;// 是否可译展示自己是否需要洗昂线
	private boolean sel = false;// 是否已选中

	@Override
	public FavourtiesAdviserEntity paser(JSONObject json) throws Exception {
		// json must not be null, since the first optString would throw a NullPointerException;
		// missing keys become empty strings.
		uid = json.optString("uid");
		realName = json.optString("realName");
		grade = json.optString("grade");
		price = json.optString("price");
		is_authent = json.optString("is_authent");
		is_zhengduoyan = json.optString("is_zhengduoyan");
		role = json.optString("role");
		status = json.optString("status");
		is_zhengduoyan = json.optString("is_zhengduoyan");
		ctime = json.optString("ctime");
		image = json.optString("image");
		distance = json.optString("distance");
		// A missing or non-array "tags" leaves the list empty; each tag element is parsed by
		// LabsEntity and appended in array order.
		JSONArray array_tags = json.optJSONArray("tags");
		if (array_tags != null) {
			int k = array_tags.length();
			for (int i = 0; i < k; i++) {
				LabsEntity lab = new LabsEntity();
				lab.paser(array_tags.optJSONObject(i));
				this.tags.add(lab);
			}
		}
		return this;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getIs_authent() {
		return is_authent;
	}

	public void setIs_authent(String is_authent) {
		this.is_authent = is_authent;
	}

	public List<LabsEntity> getTags() {
		return tags;
	}

	public void setTags(List<LabsEntity> tags) {
		this.tags = tags;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isSel() {
		return sel;
	}

	public void setSel(boolean sel) {
		this.sel = sel;
	}

	public String getIs_zhengduoyan() {
		return is_zhengduoyan;
	}

	public void setIs_zhengduoyan(String is_zhengduoyan) {
		this.is_zhengduoyan = is_zhengduoyan;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

}
