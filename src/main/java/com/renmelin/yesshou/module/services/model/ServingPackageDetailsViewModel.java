/*
 * Parses a single package detail response into string fields, two int flags and six lists. After
 * the base parser sees the outer object, every value is read from its "data" object. Scalars come
 * first. Then "attach" and "rules" are read as plain strings, while "crowds", "tags",
 * "grade_details" and "items" become nested entities, each built by its own class's paser. A
 * missing "data" leaves every field at its default. The getters hand out the live lists, so
 * changes made through them show in this instance.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.GradeDetailEntity;
import com.renmelin.yesshou.model.LabsEntity;
import com.renmelin.yesshou.module.tryless.model.DetailsSubjectEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServingPackageDetailsViewModel extends BaseEntity {

	/**
	 * Ids, counts, prices and the grade are held as strings. Callers must convert them before
	 * comparing or doing arithmetic.
	 */
	private String task_id;// 8：套餐
	private String uid;
	private String title;
	private String apply_count;// 3：
	private String content;// "服务内容“：
	private String market_price;// 150：
	private String buy_price;// 130：
	private String cover;
	private String realName;
	private String avatar;
	private String grade;// 5：
	private String is_authent;// 0：
	private String price;// 10.00：
	private String area;
	private String circle_id;// 23：
	private String addr;
	private String role;// 1：
	private String is_zhengduoyan;// 1：
	private String merchant_name;// 商家名：
	/**
	 * These two flags are the only ints. optInt gives 0 when the key is missing or not numeric, so
	 * an absent flag and an explicit 0 look the same.
	 */
	private int collect_status;// 1：
	private int apply_status;// 0：
	/**
	 * All six lists start empty and are only appended to, so a second paser call on the same
	 * instance doubles their contents.
	 */
	private List<DetailsSubjectEntity> items = new ArrayList<DetailsSubjectEntity>();
	private List<LabsEntity> tags = new ArrayList<LabsEntity>();
	private List<String> attach = new ArrayList<String>();
	private List<String> rules = new ArrayList<String>();
	private List<LabsEntity> crowds = new ArrayList<LabsEntity>();
	private List<GradeDetailEntity> grade_details = new ArrayList<GradeDetailEntity>();

	@Override
	public ServingPackageDetailsViewModel paser(JSONObject json)
			throws Exception {
		super.paser(json);
		// Every read below is relative to this nested object, not the outer json.
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			// optString returns an empty string for a missing key. The string fields are therefore
			// non-null once "data" is present, and stay null only when "data" is absent.
			this.task_id = data.optString("task_id");
			this.uid = data.optString("uid");
			this.title = data.optString("title");
			this.apply_count = data.optString("apply_count");
			this.content = data.optString("content");
			this.market_price = data.optString("market_price");
			this.buy_price = data.optString("buy_price");
			this.cover = data.optString("cover");
			this.realName = data.optString("realName");
			this.avatar = data.optString("avatar");
			this.grade = data.optString("grade");
			this.is_authent = data.optString("is_authent");
			this.price = data.optString("price");
			this.area = data.optString("area");
			this.circle_id = data.optString("circle_id");
			this.addr = data.optString("addr");
			this.role = data.optString("role");
			this.is_zhengduoyan = data.optString("is_zhengduoyan");
			this.merchant_name = data.optString("merchant_name");
			this.collect_status = data.optInt("collect_status");
			this.apply_status = data.optInt("apply_status");
			// Entries are read with optString, so an element that is a number or an object is
			// stored as its text form.
			JSONArray array_attach = data.optJSONArray("attach");
			if (array_attach != null) {
				for (int i = 0, k = array_attach.length(); i < k; i++) {
					attach.add(array_attach.optString(i));
				}
			}
			JSONArray array_rules = data.optJSONArray("rules");
			if (array_rules != null) {
				for (int i = 0, k = array_rules.length(); i < k; i++) {
					rules.add(array_rules.optString(i));
				}
			}
			// A missing key leaves the matching list empty rather than null.
			JSONArray array_crowds = data.optJSONArray("crowds");
			if (array_crowds != null) {
				for (int i = 0, k = array_crowds.length(); i < k; i++) {
					// Each element gets a fresh LabsEntity, appended in array order.
					LabsEntity labsEntity = new LabsEntity();
					labsEntity = labsEntity.paser(array_crowds.optJSONObject(i));
					crowds.add(labsEntity);
				}
			}
			// Tags are also parsed as LabsEntity but kept in their own list, separate from crowds.
			JSONArray array_tags = data.optJSONArray("tags");
			if (array_tags != null) {
				for (int i = 0, k = array_tags.length(); i < k; i++) {
					LabsEntity lab = new LabsEntity();
					lab.paser(array_tags.optJSONObject(i));
					tags.add(lab);
				}
			}
			// Each grade detail is built by GradeDetailEntity's own paser from one array element.
			JSONArray array_grade_details = data.optJSONArray("grade_details");
			if (array_grade_details != null) {
				for (int i = 0, k = array_grade_details.length(); i < k; i++) {
					GradeDetailEntity gradeDetail = new GradeDetailEntity();
					gradeDetail = gradeDetail.paser(array_grade_details
							.optJSONObject(i));
					grade_details.add(gradeDetail);
				}
			}
			JSONArray array_items = data.optJSONArray("items");
			if (array_items != null) {
				for (int i = 0, k = array_items.length(); i < k; i++) {
					// DetailsSubjectEntity comes from the tryless module's model package and is
					// reused here for the package's items.
					DetailsSubjectEntity detailsSubjectEntity = new DetailsSubjectEntity();
					detailsSubjectEntity = detailsSubjectEntity
							.paser(array_items.optJSONObject(i));
					items.add(detailsSubjectEntity);
				}
			}
		}
		// Returns the same instance, so the call can be chained right after construction.
		return this;
	}

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApply_count() {
		return apply_count;
	}

	public void setApply_count(String apply_count) {
		this.apply_count = apply_count;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getBuy_price() {
		return buy_price;
	}

	public void setBuy_price(String buy_price) {
		this.buy_price = buy_price;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getIs_authent() {
		return is_authent;
	}

	public void setIs_authent(String is_authent) {
		this.is_authent = is_authent;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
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

	public int getCollect_status() {
		return collect_status;
	}

	public void setCollect_status(int collect_status) {
		this.collect_status = collect_status;
	}

	public int getApply_status() {
		return apply_status;
	}

	public void setApply_status(int apply_status) {
		this.apply_status = apply_status;
	}

	/**
	 * Returns the list itself, not a copy.
	 */
	public List<LabsEntity> getTags() {
		return tags;
	}

	/**
	 * Replaces the list outright. A later paser call appends into the new one.
	 */
	public void setTags(List<LabsEntity> tags) {
		this.tags = tags;
	}

	public List<String> getAttach() {
		return attach;
	}

	public void setAttach(List<String> attach) {
		this.attach = attach;
	}

	public List<String> getRules() {
		return rules;
	}

	public void setRules(List<String> rules) {
		this.rules = rules;
	}

	public List<LabsEntity> getCrowds() {
		return crowds;
	}

	public void setCrowds(List<LabsEntity> crowds) {
		this.crowds = crowds;
	}

	public List<GradeDetailEntity> getGrade_details() {
		return grade_details;
	}

	public void setGrade_details(List<GradeDetailEntity> grade_details) {
		this.grade_details = grade_details;
	}

	public List<DetailsSubjectEntity> getItems() {
		return items;
	}

	public void setItems(List<DetailsSubjectEntity> items) {
		this.items = items;
	}

}
