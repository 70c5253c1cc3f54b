/*
 * Holds one refund record read from a JSON response. paser first lets the base class read the
 * object, then copies the scalar fields as strings from the nested data object. It also fills two
 * lists: the selectable reason strings and the detail items, each parsed by its own entity. When
 * data is absent only the base parse runs, so the fields stay null and the lists stay empty.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundViewModel extends BaseEntity {

	private String id;
	private String total_price;
	private String pay_price;
	private String source;
	private String status;
	private String title;
	private String refund_price;
	private String is_refund;
	private String use_price; //已经消费金额 套餐专用
	private String refund_reason;
	
	/**
	 * Filled from the data.reason array in order. ApplyRefundActivity indexes this list by wheel
	 * position, so its order must match the order the wheel shows.
	 */
	private List<String> reason = new ArrayList<String>();
	
	/**
	 * Filled from the data.detail array, not from a key named items.
	 */
	private List<MyServingDetailItemEntity> items = new ArrayList<MyServingDetailItemEntity>();

	@Override
	public RefundViewModel paser(JSONObject object) throws Exception {
		// The base parse runs first and runs whether or not a data object exists.
		super.paser(object);
		JSONObject data = object.optJSONObject("data");
		if(data!=null){
			// optString gives an empty string for a missing key, so once data is present these
			// fields are never left null.
			refund_reason = data.optString("refund_reason");
			id = data.optString("id");
			total_price = data.optString("total_price");
			pay_price = data.optString("pay_price");
			source = data.optString("source");
			status = data.optString("status");
			title = data.optString("title");
			refund_price = data.optString("refund_price");
			is_refund = data.optString("is_refund");
			use_price = data.optString("use_price");
			
			JSONArray array_reason = data.optJSONArray("reason");
			// The lists are appended to and never cleared here, so parsing twice into one instance
			// doubles their entries.
			if(array_reason!=null){
				for(int i=0;i<array_reason.length();i++){
					reason.add(array_reason.optString(i));
				}
			}
			
			JSONArray items_array = data.optJSONArray("detail");
			if (items_array != null) {
				for (int i = 0; i < items_array.length(); i++) {
					MyServingDetailItemEntity myServingDetailItemEntity = new MyServingDetailItemEntity();
					// The entity returned by paser replaces the local one, so the list holds
					// whatever paser hands back.
					myServingDetailItemEntity = myServingDetailItemEntity.paser(items_array.optJSONObject(i));
					items.add(myServingDetailItemEntity);
				}
			}
			
		}
		return this;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRefund_price() {
		return refund_price;
	}

	public void setRefund_price(String refund_price) {
		this.refund_price = refund_price;
	}

	public String getIs_refund() {
		return is_refund;
	}

	public void setIs_refund(String is_refund) {
		this.is_refund = is_refund;
	}

	public String getUse_price() {
		return use_price;
	}

	public void setUse_price(String use_price) {
		this.use_price = use_price;
	}

	public List<String> getReason() {
		return reason;
	}

	/**
	 * Replaces the list reference itself, so later paser calls append to the list passed in here.
	 */
	public void setReason(List<String> reason) {
		this.reason = reason;
	}

	public List<MyServingDetailItemEntity> getItems() {
		return items;
	}

	public void setItems(List<MyServingDetailItemEntity> items) {
		this.items = items;
	}

	public String getRefund_reason() {
		return refund_reason;
	}

	public void setRefund_reason(String refund_reason) {
		this.refund_reason = refund_reason;
	}
	
	
	
	

}
