/*
 * Fills the coupon list from a reply, one CouponEntity per array element in order, each with
 * select starting false.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's coupons, read from the "coupons" array inside "data".
 */
public class CouponViewModel extends BaseEntity {
	private List<CouponEntity> coupons = new ArrayList<CouponEntity>();

	@Override
	public CouponViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		// No "data" object, or no "coupons" array in it, leaves the list empty rather than null.
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			JSONArray array_coupons = data.optJSONArray("coupons");
			if (array_coupons != null) {
				for (int i = 0; i < array_coupons.length(); i++) {
					// Resolves to this package's CouponEntity, not the one in module.home.model.
					CouponEntity item = new CouponEntity();
					coupons.add(item.paser(array_coupons.optJSONObject(i)));
				}
			}
		}
		return this;
	}

	public List<CouponEntity> getCoupons() {
		return coupons;
	}
}
