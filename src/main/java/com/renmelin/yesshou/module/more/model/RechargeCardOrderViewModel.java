/*
 * Reads the order that a recharge creates. The base class first sees the whole response. The
 * "data" object then gives the code, title, description, amount, due time, balance and discount as
 * strings, and its nested object fills the pay model.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.home.model.WeChatPayModel;

import org.json.JSONObject;

/**
 * The order that a card recharge creates, read from the "data" object of a response.
 */
public class RechargeCardOrderViewModel extends BaseEntity {
	private String code;
	private String title;
	private String desc;
	private String money;
	private String duetime;
	private String balance;
	private String discount;
	/**
	 * Created up front, so getWeChatPayModel never returns null, even when the response has no
	 * "data" object and the model was never parsed.
	 */
	private WeChatPayModel weChatPayModel = new WeChatPayModel();

	@Override
	public RechargeCardOrderViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			code = data.optString("code");
			title = data.optString("title");
			desc = data.optString("desc");
			money = data.optString("money");
			duetime = data.optString("duetime");
			balance = data.optString("balance");
			discount = data.optString("discount");
			// The WeChat pay fields come in the nested "weChatPayModel" object.
			weChatPayModel.paser(data.optJSONObject("weChatPayModel"));
		}
		return this;
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getMoney() {
		return money;
	}

	public String getDuetime() {
		return duetime;
	}

	public String getBalance() {
		return balance;
	}

	public String getDiscount() {
		return discount;
	}

	public WeChatPayModel getWeChatPayModel() {
		return weChatPayModel;
	}
}
