/*
 * Holds the detail record of one tryless task parsed from a JSON response. paser lets the base
 * class see the JSON first, then copies the scalar fields of the "data" object. It fills six lists
 * from that object's arrays: nested LabsEntity, GradeDetailEntity and DetailsSubjectEntity objects
 * for object arrays, and plain strings for string arrays. The controller hands the parsed instance
 * to the UI when its result is "0". Getters and setters expose the fields and the live lists.
 */
package com.renmelin.yesshou.module.tryless.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.GradeDetailEntity;
import com.renmelin.yesshou.model.LabsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 免费试用 试用详情
 * 
 */
public class TrylessDetailsViewModel extends BaseEntity {

	private String task_id;
	private String uid;
	private String title;
	private String apply_count;
	private String content;
	private String market_price;
	private String buy_price;
	private String cover;
	private String realName;
	private String avatar;
	private String grade;
	private String is_authent;
	private String price;
	private String area;
	private String circle_id;
	private String addr;
	private String role;
	private String is_zhengduoyan;
	private String merchant_name;
	/**
	 * optInt gives 0 when the key is missing or its value cannot be read as a number; the same
	 * holds for apply_status.
	 */
	private int collect_status; 
	private int apply_status; 
	/**
	 * Lists start empty and paser only appends to them, so an instance parsed twice keeps the
	 * entries of both responses.
	 */
	private List<DetailsSubjectEntity> items = new ArrayList<DetailsSubjectEntity>();
	private List<LabsEntity> tags = new ArrayList<LabsEntity>();
	private List<String> attach = new ArrayList<String>();
	private List<String> rules = new ArrayList<String>();
	private List<LabsEntity> crowds = new ArrayList<LabsEntity>();
	private List<GradeDetailEntity> grade_details = new ArrayList<GradeDetailEntity>();
	
	@Override
	public TrylessDetailsViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		
		JSONObject data = json.optJSONObject("data");
		
		// Without a "data" object the method returns this with the string fields declared here
		// left null, the ints at 0 and every list empty.
		if (null != data) {
			DetailsSubjectEntity detailsSubjectEntity;
			LabsEntity labsEntity;
			LabsEntity trylessTagEntity;
			
			// optString returns an empty string for a missing key and the text form of non-string
			// values, so a number 12 under "apply_count" is stored as "12".
			task_id = data.optString("task_id");
			uid = data.optString("uid");
			title = data.optString("title");
			apply_count = data.optString("apply_count");
			content = data.optString("content");
			market_price = data.optString("market_price");
			buy_price = data.optString("buy_price");
			cover = data.optString("cover");
			realName = data.optString("realName");
			avatar = data.optString("avatar");
			grade = data.optString("grade");
			is_authent = data.optString("is_authent");
			price = data.optString("price");
			area = data.optString("area");
			circle_id = data.optString("circle_id");
			addr = data.optString("addr");
			role = data.optString("role");
			is_zhengduoyan = data.optString("is_zhengduoyan");
			merchant_name = data.optString("merchant_name");
			collect_status = data.optInt("collect_status");
			apply_status = data.optInt("apply_status");
			
			final JSONArray array_attach = data.optJSONArray("attach");
			
			// String arrays keep their order: "attach": ["a.jpg", "b.jpg"] yields a list of size 2
			// in that order.
			if (null != array_attach) {
				int j = array_attach.length();
				
				for (int i = 0; i < j; i++) {
					attach.add(array_attach.optString(i));
				}
			}
			
			final JSONArray array_rules = data.optJSONArray("rules");
			
			if (null != array_rules) {
				int j = array_rules.length();
				
				for (int i = 0; i < j; i++) {
					rules.add(array_rules.optString(i));
				}
			}
			
			final JSONArray array_crowds = data.optJSONArray("crowds");
			
			if (null != array_crowds) {
				int j = array_crowds.length();
				
				for (int i = 0; i < j; i++) {
					labsEntity = new LabsEntity();
					// The list receives whatever paser returns, not necessarily the instance
					// created on the line above.
					labsEntity = labsEntity.paser(array_crowds.optJSONObject(i));
					
					crowds.add(labsEntity);
				}
			}
			
			final JSONArray array_tags = data.optJSONArray("tags");
			
			if (null != array_tags) {
				int j = array_tags.length();
				
				for (int i = 0; i < j; i++) {
					trylessTagEntity = new LabsEntity();
					// The return value of paser is ignored here; the list receives the instance
					// created on the line above.
					trylessTagEntity.paser(array_tags.optJSONObject(i));
					
					tags.add(trylessTagEntity);
				}	
			}
			
			final JSONArray array_grade_details = data.optJSONArray("grade_details");
			
			if (null != array_grade_details) {
				GradeDetailEntity gradeDetailEntity;
				int j = array_grade_details.length();
				
				for (int i = 0; i < j; i++) {
					gradeDetailEntity = new GradeDetailEntity();
					gradeDetailEntity = gradeDetailEntity.paser(array_grade_details.optJSONObject(i));
					
					grade_details.add(gradeDetailEntity);
				}
			}
			
			final JSONArray array_items = data.optJSONArray("items");
			
			if (null != array_items) {
				int j = array_items.length();
				
				// Each element of "items" becomes a DetailsSubjectEntity. optJSONObject(i) yields
				// null for an element that is not an object, and that null is handed to paser.
				for (int i = 0; i < j; i++) {
					detailsSubjectEntity = new DetailsSubjectEntity();
					detailsSubjectEntity = detailsSubjectEntity.paser(array_items.optJSONObject(i));
					
					items.add(detailsSubjectEntity);
				}
			}
		}
		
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
	 * Getters return the live lists rather than copies, so changes made by callers show in this
	 * model.
	 */
	public List<LabsEntity> getTags() {
		return tags;
	}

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
