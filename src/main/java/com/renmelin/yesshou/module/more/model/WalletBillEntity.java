/*
 * Holds one wallet bill. paser copies the title, time, amounts, pay type and type from a JSON
 * object as strings, and a screen toggles the public show flag to expand the bill.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One bill of the wallet.
 */
public class WalletBillEntity extends BaseEntity {
	private String title;
	private String ctime;
	private String jyprice;
	private String payType;
	private String type;
	private String price;
	/**
	 * View state only: whether the bill's detail is shown. Never set by paser.
	 */
	public boolean show = false;

	@Override
	public WalletBillEntity paser(JSONObject json) throws Exception {
		// A null object, as a non-object array element gives, leaves every field null and still
		// returns this, so the caller can still add it to a list.
		if (json != null) {
			title = json.optString("title");
			ctime = json.optString("ctime");
			jyprice = json.optString("jyprice");
			payType = json.optString("payType");
			type = json.optString("type");
			price = json.optString("price");
		}
		return this;
	}

	public String getTitle() {
		return title;
	}

	public String getCtime() {
		return ctime;
	}

	public String getJyprice() {
		return jyprice;
	}

	public String getPayType() {
		return payType;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}
}
