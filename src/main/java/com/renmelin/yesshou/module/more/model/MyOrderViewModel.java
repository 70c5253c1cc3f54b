/*
 * Holds one order read from a single JSON object, with no "data" wrapper and no call to the base
 * paser. It keeps order and payment strings, appointment fields, and name, avatar, role and
 * merchant fields, plus two lists built by other classes: MyServiceContentViewModel objects from
 * the "detais" array and GradeDetailEntity objects from "grade_details". Every field is copied by
 * key with optString, and the getters and setters expose them without further logic.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.GradeDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderViewModel extends BaseEntity {
	private String guid;
	/**
	 * paytime is not read by paser; it stays null unless set through setPaytime.
	 */
	private String paytime;
	private String appoint_date;// 预约时间
	private String realName;// 姓名
	private String avatar;// 头像
	private String is_authent;// 是否认证
	private String role;// 角色id
	private String role_name;// 角色名称
	private String merchant_name;// 所属机构
	/**
	 * addr, code, status and source are plain strings copied from keys of the same names; source
	 * is not interpreted here, unlike in MyOrderEntity.
	 */
	private String addr;
	private String code;
	private String status;
	private String source;

	/**
	 * duetime, appoint_id and the fields below it are read from the same top-level object as the
	 * ones above, not from a nested one.
	 */
	private String duetime;
	private String appoint_id;
	private String grade;
	private String service_count;
	private String appoint_status;
	private String aptitude;
	private String job_year;
	private String order_avatar;
	private String is_comment;
	private String order_id;

	/**
	 * title, type, num and the price fields hold the text given by optString, so no arithmetic or
	 * formatting is applied to them in this class.
	 */
	private String title;
	private String type;
	private String num;
	private String total_price;
	private String pay_price;
	private String ysmoney;
	private String phone;

	/**
	 * Declared as ArrayList rather than List, so getGroup and setGroup use the concrete type too.
	 */
	private ArrayList<MyServiceContentViewModel> group = new ArrayList<MyServiceContentViewModel>();
	/**
	 * Both lists start empty and paser only appends, so they keep the entries from any earlier
	 * call on the same instance.
	 */
	private List<GradeDetailEntity> grade_details = new ArrayList<GradeDetailEntity>();

	@Override
	public MyOrderViewModel paser(JSONObject json) throws Exception {
		// A null json returns the object untouched, with every string null and both lists empty.
		if (json != null) {
			// Each optString turns a missing key into an empty string and a number into its text;
			// for example, a total_price of 99.5 becomes "99.5", so amounts stay strings here.
			is_comment = json.optString("is_comment");
			title = json.optString("title");
			type = json.optString("type");
			num = json.optString("num");
			total_price = json.optString("total_price");
			pay_price = json.optString("pay_price");
			ysmoney = json.optString("ysmoney");

			order_avatar = json.optString("order_avatar");
			phone = json.optString("phone");
			job_year = json.optString("job_year");
			aptitude = json.optString("aptitude");
			order_id = json.optString("order_id");

			// Each key name matches its field name, so a new field needs its own optString line
			// here and a getter and setter below.
			guid = json.optString("guid");
			status = json.optString("status");
			is_authent = json.optString("is_authent");
			role = json.optString("role");
			addr = json.optString("addr");
			merchant_name = json.optString("merchant_name");
			avatar = json.optString("avatar");
			realName = json.optString("realName");
			appoint_date = json.optString("appoint_date");
			code = json.optString("code");
			source = json.optString("source");
			duetime = json.optString("duetime");
			appoint_id = json.optString("appoint_id");
			grade = json.optString("grade");
			role_name = json.optString("role_name");
			service_count = json.optString("service_count");
			appoint_status = json.optString("appoint_status");

			// group is filled only from the key "detais"; a missing or non-array value leaves it
			// empty, and each element goes through MyServiceContentViewModel.paser in array order.
			JSONArray array = json.optJSONArray("detais");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					MyServiceContentViewModel contentViewModel = new MyServiceContentViewModel();
					// The returned object replaces the new instance before it is added, so group
					// holds whatever that paser returns.
					contentViewModel = contentViewModel.paser(array.optJSONObject(i));
					this.group.add(contentViewModel);
				}
			}

			// grade_details is read after group and independently of it; each element becomes a
			// GradeDetailEntity appended in order, and a missing array leaves the list empty.
			JSONArray array_grade_details = json.optJSONArray("grade_details");
			if (array_grade_details != null) {
				int k = array_grade_details.length();
				for (int i = 0; i < k; i++) {
					GradeDetailEntity gradeDetail = new GradeDetailEntity();
					gradeDetail = gradeDetail.paser(array_grade_details.optJSONObject(i));
					this.grade_details.add(gradeDetail);
				}
			}
		}
		// Returns this so a caller can create and parse in one expression, for example new
		// MyOrderViewModel().paser(obj).
		return this;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getAppoint_date() {
		return appoint_date;
	}

	public void setAppoint_date(String appoint_date) {
		this.appoint_date = appoint_date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDuetime() {
		return duetime;
	}

	public void setDuetime(String duetime) {
		this.duetime = duetime;
	}

	public String getAppoint_id() {
		return appoint_id;
	}

	public void setAppoint_id(String appoint_id) {
		this.appoint_id = appoint_id;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public String getService_count() {
		return service_count;
	}

	public void setService_count(String service_count) {
		this.service_count = service_count;
	}

	public String getAppoint_status() {
		return appoint_status;
	}

	public void setAppoint_status(String appoint_status) {
		this.appoint_status = appoint_status;
	}

	public String getAptitude() {
		return aptitude;
	}

	public void setAptitude(String aptitude) {
		this.aptitude = aptitude;
	}

	public String getJob_year() {
		return job_year;
	}

	public void setJob_year(String job_year) {
		this.job_year = job_year;
	}

	public String getOrder_avatar() {
		return order_avatar;
	}

	public void setOrder_avatar(String order_avatar) {
		this.order_avatar = order_avatar;
	}

	public String getIs_comment() {
		return is_comment;
	}

	public void setIs_comment(String is_comment) {
		this.is_comment = is_comment;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getPay_price() {
		return pay_price;
	}

	public void setPay_price(String pay_price) {
		this.pay_price = pay_price;
	}

	public String getYsmoney() {
		return ysmoney;
	}

	public void setYsmoney(String ysmoney) {
		this.ysmoney = ysmoney;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public ArrayList<MyServiceContentViewModel> getGroup() {
		return group;
	}

	public void setGroup(ArrayList<MyServiceContentViewModel> group) {
		this.group = group;
	}

	public List<GradeDetailEntity> getGrade_details() {
		return grade_details;
	}

	public void setGrade_details(List<GradeDetailEntity> grade_details) {
		this.grade_details = grade_details;
	}

}
