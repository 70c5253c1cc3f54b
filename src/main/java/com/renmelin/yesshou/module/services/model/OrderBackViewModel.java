package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.home.model.WeChatPayModel;

import org.json.JSONObject;

/**
 * The order that an order request creates (or continues): its number (code) and id, what is left
 * to pay (cash) and how the total was split, the adviser it books, and the fields that the Alipay
 * and WeChat payments need.
 */
public class OrderBackViewModel extends BaseEntity {
	private String code;
	private String order_id;
	private String title;
	private String detail;
	private String duetime;
	/**
	 * cash is what is left to pay. Like the other amounts it stays a string, so parse it before
	 * doing any arithmetic.
	 */
	private String cash;
	private String total_price;
	private String pay_price;
	private String ysmoney;
	private String discount;
	private String guid;
	private String realName;
	private String avatar;
	private String role_name;
	private String addr;
	/**
	 * Created up front, so getWeChatPayModel never returns null, even for an Alipay order or a
	 * response without "data".
	 */
	private WeChatPayModel weChatPayModel = new WeChatPayModel();

	@Override
	public OrderBackViewModel paser(JSONObject json) throws Exception {
		// json must not be null, because it is read again right after the envelope is parsed.
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		// Without "data", every string field stays null; a missing key inside it gives "".
		if (data != null) {
			code = data.optString("code");
			order_id = data.optString("order_id");
			title = data.optString("title");
			detail = data.optString("detail");
			duetime = data.optString("duetime");
			cash = data.optString("cash");
			total_price = data.optString("total_price");
			pay_price = data.optString("pay_price");
			ysmoney = data.optString("ysmoney");
			discount = data.optString("discount");
			guid = data.optString("guid");
			realName = data.optString("realName");
			avatar = data.optString("avatar");
			role_name = data.optString("role_name");
			addr = data.optString("addr");
			// The WeChat pay fields come in the nested "weChatPayModel" object.
			weChatPayModel.paser(data.optJSONObject("weChatPayModel"));
		}
		return this;
	}

	public String getCode() {
		return code;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}

	public String getDuetime() {
		return duetime;
	}

	public String getCash() {
		return cash;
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

	public String getGuid() {
		return guid;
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

	public String getAddr() {
		return addr;
	}

	public WeChatPayModel getWeChatPayModel() {
		return weChatPayModel;
	}
}
