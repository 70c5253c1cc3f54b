package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.more.model.CouponEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the user can pay an order with: the member card's balance, its discount factor (discount,
 * e.g. "0.9"; "0" for none) and the same as shown to the user (showDiscount, e.g. "9"), and the
 * coupons.
 */
public class OrderCouponCardViewModel extends BaseEntity {
	private String balance;
	/**
	 * A factor, not a percentage: "0.9" turns 100.00 into 90.00. "0" means no discount, not a free
	 * order.
	 */
	private String discount;
	private String showDiscount;
	private List<CouponEntity> coupons = new ArrayList<CouponEntity>();

	@Override
	public OrderCouponCardViewModel paser(JSONObject json) throws Exception {
		// json must not be null here. Without "data", balance stays null and coupons stays empty.
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			balance = data.optString("balance");
			discount = data.optString("discount");
			showDiscount = data.optString("showDiscount");
			JSONArray array_coupons = data.optJSONArray("coupons");
			if (array_coupons != null) {
				for (int i = 0, k = array_coupons.length(); i < k; i++) {
					CouponEntity item = new CouponEntity();
					coupons.add(item.paser(array_coupons.optJSONObject(i)));
				}
			}
		}
		return this;
	}

	public String getBalance() {
		return balance;
	}

	public String getDiscount() {
		return discount;
	}

	public String getShowDiscount() {
		return showDiscount;
	}

	public List<CouponEntity> getCoupons() {
		return coupons;
	}
}
