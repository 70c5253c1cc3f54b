/*
 * Turns one adviser-detail response into a flat view model. paser hands the whole response to
 * BaseEntity.paser, reads scalar fields from its "data" object, and builds each nested list by
 * creating one child model per array element and calling that child's paser. The children are
 * AdviserTaskViewModel, AdviserItemViewModel, DietitianClassModel, LabsEntity and
 * GradeDetailEntity, plus a single CommentEntity, and the first dietitian class comes back marked
 * as selected. Lists start empty at construction and paser only appends to them, so each response
 * should be parsed into a fresh instance.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.CommentEntity;
import com.renmelin.yesshou.model.GradeDetailEntity;
import com.renmelin.yesshou.model.LabsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdviserDetailsViewModel extends BaseEntity{
	private String uid; 
	private String realName;
	private String avatar;
	private String grade;
	private String is_authent;
	private String role;
	private String is_zhengduoyan;
	/**
	 * Filled from the "tags" array and left empty, not null, when the response has none.
	 */
	private List<LabsEntity> tags=new ArrayList<LabsEntity>();
	private String price;
	private String age;
	private String job_year;
	private String aptitude;
	private String skilled;
	private String intro;
	private List<String> attach=new ArrayList<String>();
	private String merchant_logo;
	private String merchant_name;
	private String big_avatar;
	/**
	 * Read with optInt, so it is 0 when the key is missing or not numeric.
	 */
	private int collect_status;
	private List<GradeDetailEntity> grade_details=new ArrayList<GradeDetailEntity>();
	/**
	 * Starts as an empty CommentEntity and is replaced by whatever CommentEntity.paser returns;
	 * that call receives null when the response has no "comment" object.
	 */
	private CommentEntity  comment=new CommentEntity();
	private String distance;
	private String comment_count;
	private String addr;
	private String cover;
	private String laurel;
	
	private List<AdviserTaskViewModel> tasks=new ArrayList<AdviserTaskViewModel>();
	private List<AdviserItemViewModel> items=new ArrayList<AdviserItemViewModel>();

	private String subject;
	private String jobyear;
	private String district;
	private String order_avatar;
	/**
	 * Filled from the key "dietitian_classes", whose name differs from this field's, with the
	 * first entry preselected.
	 */
	private List<DietitianClassModel> dietitianClass=new ArrayList<DietitianClassModel>();
	
	/**
	 * Expects a non-null json, since its "data" member is read right after super.paser. If "data"
	 * is missing or not an object, every field keeps its initial value: null strings, 0 for
	 * collect_status, empty lists and an empty CommentEntity. Returns this, so a call can be
	 * chained as new AdviserDetailsViewModel().paser(json).
	 */
	@Override
	public AdviserDetailsViewModel paser(JSONObject json) throws Exception{
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if(data!=null){
			// optString gives an empty string for a missing key, so after a parse with "data"
			// present these fields are empty rather than null; a number value is turned into its
			// text.
			order_avatar=data.optString("order_avatar");
			laurel=data.optString("laurel");
			skilled=data.optString("skilled");
			jobyear=data.optString("jobyear");
			subject=data.optString("subject");
			uid=data.optString("uid");
			realName=data.optString("realName");
			addr=data.optString("addr");
			avatar=data.optString("avatar");
			grade=data.optString("grade");
			role=data.optString("role");
			district=data.optString("district");
			cover=data.optString("cover");
			is_authent=data.optString("is_authent");
			is_zhengduoyan=data.optString("is_zhengduoyan");
			price=data.optString("price");
			age=data.optString("age");
			job_year=data.optString("job_year");
			aptitude=data.optString("aptitude");
			skilled=data.optString("skilled");
			distance=data.optString("distance");
			intro=data.optString("intro");
			merchant_logo=data.optString("merchant_logo");
			merchant_name=data.optString("merchant_name");
			big_avatar=data.optString("big_avatar");
			collect_status=data.optInt("collect_status");
			comment_count=data.optString("comment_count");
			// The field is reassigned to the returned object, so comment ends up as whatever
			// CommentEntity.paser hands back.
			comment=comment.paser(data.optJSONObject("comment"));
			
			// Each nested array follows the same shape: a missing or non-array key leaves the list
			// untouched, otherwise one new child per index is parsed and appended in array order.
			// optJSONObject(i) yields null for an element that is not an object, and that null is
			// passed on to the child's paser.
			JSONArray array_tags=data.optJSONArray("tags");
			if(array_tags!=null){
				int k=array_tags.length();
				for(int i=0;i<k;i++){
					LabsEntity lab=new LabsEntity();
					lab=lab.paser(array_tags.optJSONObject(i));
					tags.add(lab);
				}
			}
			
			JSONArray array_tasks=data.optJSONArray("tasks");
			if(array_tasks!=null){
				int k=array_tasks.length();
				for(int i=0;i<k;i++){
					AdviserTaskViewModel lab=new AdviserTaskViewModel();
					// AdviserTaskViewModel.paser returns the same instance, so lab is unchanged by
					// the reassignment; a null element gives a task with null strings and empty
					// lists.
					lab=lab.paser(array_tasks.optJSONObject(i));
					tasks.add(lab);
				}
			}
			
			JSONArray array_items=data.optJSONArray("items");
			if(array_items!=null){
				int k=array_items.length();
				for(int i=0;i<k;i++){
					AdviserItemViewModel lab=new AdviserItemViewModel();
					// As with tasks, a non-object element becomes an item whose strings are null
					// and whose lists are empty.
					lab=lab.paser(array_items.optJSONObject(i));
					items.add(lab);
				}
			}
			
			JSONArray array_class=data.optJSONArray("dietitian_classes");
			if(array_class!=null){
				int k=array_class.length();
				for(int i=0;i<k;i++){
					DietitianClassModel lab=new DietitianClassModel();
					lab=lab.paser(array_class.optJSONObject(i));
					// Marks only index 0, so with three classes the first has select true and the
					// other two keep DietitianClassModel's default; an empty array selects
					// nothing.
					if(i==0){
						lab.select=true;
					}
					dietitianClass.add(lab);
				}
			}
			
			JSONArray array_attach=data.optJSONArray("attach");
			if(array_attach!=null){
				int k=array_attach.length();
				for(int i=0;i<k;i++){
					attach.add(array_attach.optString(i));
				}
			}
			
			JSONArray array_grade_details=data.optJSONArray("grade_details");
			if(array_grade_details!=null){
				int k=array_grade_details.length();
				for(int i=0;i<k;i++){
					GradeDetailEntity gradeDetail=new GradeDetailEntity();
					gradeDetail=gradeDetail.paser(array_grade_details.optJSONObject(i));
					grade_details.add(gradeDetail);
				}
			}
		}
		// Returns this whether or not "data" was present, so the return value alone does not show
		// that anything was parsed.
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

	/**
	 * Returns the live list, not a copy, so changes made by the caller show in this model.
	 */
	public List<LabsEntity> getTags() {
		return tags;
	}

	/**
	 * A later paser call appends to the list set here, so it must be non-null and mutable.
	 */
	public void setTags(List<LabsEntity> tags) {
		this.tags = tags;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getJob_year() {
		return job_year;
	}

	public void setJob_year(String job_year) {
		this.job_year = job_year;
	}

	public String getAptitude() {
		return aptitude;
	}

	public void setAptitude(String aptitude) {
		this.aptitude = aptitude;
	}

	public String getSkilled() {
		return skilled;
	}

	public void setSkilled(String skilled) {
		this.skilled = skilled;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public List<String> getAttach() {
		return attach;
	}

	public void setAttach(List<String> attach) {
		this.attach = attach;
	}

	public String getMerchant_logo() {
		return merchant_logo;
	}

	public void setMerchant_logo(String merchant_logo) {
		this.merchant_logo = merchant_logo;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getBig_avatar() {
		return big_avatar;
	}

	public void setBig_avatar(String big_avatar) {
		this.big_avatar = big_avatar;
	}

	public int getCollect_status() {
		return collect_status;
	}

	public void setCollect_status(int collect_status) {
		this.collect_status = collect_status;
	}

	public List<GradeDetailEntity> getGrade_details() {
		return grade_details;
	}

	public void setGrade_details(List<GradeDetailEntity> grade_details) {
		this.grade_details = grade_details;
	}

	public CommentEntity getComment() {
		return comment;
	}

	public void setComment(CommentEntity comment) {
		this.comment = comment;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public List<AdviserTaskViewModel> getTasks() {
		return tasks;
	}

	public void setTasks(List<AdviserTaskViewModel> tasks) {
		this.tasks = tasks;
	}

	public List<AdviserItemViewModel> getItems() {
		return items;
	}

	public void setItems(List<AdviserItemViewModel> items) {
		this.items = items;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getJobyear() {
		return jobyear;
	}

	public void setJobyear(String jobyear) {
		this.jobyear = jobyear;
	}

	public String getOrder_avatar() {
		return order_avatar;
	}

	public void setOrder_avatar(String order_avatar) {
		this.order_avatar = order_avatar;
	}

	public String getLaurel() {
		return laurel;
	}

	public void setLaurel(String laurel) {
		this.laurel = laurel;
	}

	public List<DietitianClassModel> getDietitianClass() {
		return dietitianClass;
	}

	/**
	 * A list set here skips paser, so this class marks none of its entries as selected.
	 */
	public void setDietitianClass(List<DietitianClassModel> dietitianClass) {
		this.dietitianClass = dietitianClass;
	}

}
