/*
 * Turns an order detail response into one object. paser first hands the whole response to the base
 * class. It then reads the scalar fields of the "data" object as strings and fills three lists
 * from the "items", "appoints" and "grade_details" arrays, parsing each element with a fresh
 * entity. Screens read the result only through getters, and the list getters return the live
 * lists, so a caller that changes them changes this model. SendCommentActivity takes the order and
 * appointment ids from it when started from the order detail.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.GradeDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One order with its adviser, items, appointments and refund state, read from the "data" object of a response.
 */
public class OrderDetailViewModel extends BaseEntity {
	private String order_id;
	private String code;
	private String guid;
	private String source;
	private String type;
	private String status;
	private String title;
	private String item_id;
	private String task_id;
	private String appoint_id;
	private String total_price;
	private String pay_price;
	private String ysmoney;
	private String discount;
	private String refund;
	private String is_refund;
	private String realName;
	private String avatar;
	private String role_name;
	private String job_year;
	private String aptitude;
	private String phone;
	private String addr;
	/**
	 * The three lists start empty and are only appended to. A missing array therefore leaves an
	 * empty list, never null, and parsing the same instance twice would hold each element twice.
	 */
	private List<MyServingDetailItemEntity> items = new ArrayList<MyServingDetailItemEntity>();
	private List<MyServingDetailAppointEntity> appoints = new ArrayList<MyServingDetailAppointEntity>();
	private List<GradeDetailEntity> grade_details = new ArrayList<GradeDetailEntity>();

	@Override
	public OrderDetailViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		// Without a "data" object every string field stays null and the lists stay empty, yet this
		// is still returned.
		if (data != null) {
			order_id = data.optString("order_id");
			code = data.optString("code");
			guid = data.optString("guid");
			source = data.optString("source");
			type = data.optString("type");
			status = data.optString("status");
			title = data.optString("title");
			item_id = data.optString("item_id");
			task_id = data.optString("task_id");
			appoint_id = data.optString("appoint_id");
			total_price = data.optString("total_price");
			pay_price = data.optString("pay_price");
			ysmoney = data.optString("ysmoney");
			discount = data.optString("discount");
			refund = data.optString("refund");
			// refund and is_refund are kept as the server's strings; any test of them is left to
			// the screen that reads them.
			is_refund = data.optString("is_refund");
			realName = data.optString("realName");
			avatar = data.optString("avatar");
			role_name = data.optString("role_name");
			job_year = data.optString("job_year");
			aptitude = data.optString("aptitude");
			phone = data.optString("phone");
			addr = data.optString("addr");
			JSONArray array_items = data.optJSONArray("items");
			if (array_items != null) {
				// Each element goes to a new MyServingDetailItemEntity, including a null one from
				// a non-object entry. Its paser leaves the fields null for null input, so the list
				// length always matches the array length.
				for (int i = 0; i < array_items.length(); i++) {
					MyServingDetailItemEntity item = new MyServingDetailItemEntity();
					items.add(item.paser(array_items.optJSONObject(i)));
				}
			}
			JSONArray array_appoints = data.optJSONArray("appoints");
			if (array_appoints != null) {
				for (int i = 0; i < array_appoints.length(); i++) {
					MyServingDetailAppointEntity item = new MyServingDetailAppointEntity();
					appoints.add(item.paser(array_appoints.optJSONObject(i)));
				}
			}
			// Grade details are appended one per element in the same way. An exception from their
			// paser stops the loop and leaves the model partly filled.
			JSONArray array_grade_details = data.optJSONArray("grade_details");
			if (array_grade_details != null) {
				for (int i = 0; i < array_grade_details.length(); i++) {
					GradeDetailEntity item = new GradeDetailEntity();
					grade_details.add(item.paser(array_grade_details.optJSONObject(i)));
				}
			}
		}
		return this;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getCode() {
		return code;
	}

	public String getGuid() {
		return guid;
	}

	public String getSource() {
		return source;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getItem_id() {
		return item_id;
	}

	public String getTask_id() {
		return task_id;
	}

	public String getAppoint_id() {
		return appoint_id;
	}

	public String getTotal_price() {
		return total_price;
	}

	public String getPay_price() {
		return pay_price;
	}

	public String getYsmoney() {
		return ysmoney;
	}

	public String getDiscount() {
		return discount;
	}

	public String getRefund() {
		return refund;
	}

	public String getIs_refund() {
		return is_refund;
	}

	public String getRealName() {
		return realName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getRole_name() {
		return role_name;
	}

	public String getJob_year() {
		return job_year;
	}

	public String getAptitude() {
		return aptitude;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddr() {
		return addr;
	}

	public List<MyServingDetailItemEntity> getItems() {
		return items;
	}

	public List<MyServingDetailAppointEntity> getAppoints() {
		return appoints;
	}

	public List<GradeDetailEntity> getGrade_details() {
		return grade_details;
	}
}
