package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The wallet: balance, card discount, one page of bills, the refundable money and its payout
 * account; also the coins and coupons usable for an order. Read from the "data" object of a
 * response.
 */
public class WalletEntity extends BaseEntity {
	private String balance;
	private String discount;
	private String refund;
	private String refund_status;
	private String money;
	private int totalPages;
	private List<WalletBillEntity> groups = new ArrayList<WalletBillEntity>();
	private List<CouponEntity> coupons = new ArrayList<CouponEntity>();
	private RefundEntity refundInfo;

	/**
	 * json must not be null. Without "data" every string stays null, totalPages stays 0 and
	 * refundInfo stays null.
	 */
	@Override
	public WalletEntity paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			balance = data.optString("balance");
			discount = data.optString("discount");
			refund = data.optString("refund");
			refund_status = data.optString("refund_status");
			money = data.optString("money");
			totalPages = data.optInt("totalPages");
			// The payout account comes in the nested "refundInfo" object; without it refundInfo stays null.
			JSONObject refund_info = data.optJSONObject("refundInfo");
			if (refund_info != null) {
				refundInfo = new RefundEntity().paser(refund_info);
			}
			JSONArray array_groups = data.optJSONArray("groups");
			if (array_groups != null) {
				for (int i = 0; i < array_groups.length(); i++) {
					WalletBillEntity item = new WalletBillEntity();
					// Bills and coupons are appended, so a second call on the same instance adds
					// to what it already holds.
					groups.add(item.paser(array_groups.optJSONObject(i)));
				}
			}
			JSONArray array_coupons = data.optJSONArray("coupons");
			if (array_coupons != null) {
				for (int i = 0; i < array_coupons.length(); i++) {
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

	public String getRefund() {
		return refund;
	}

	public String getRefund_status() {
		return refund_status;
	}

	public String getMoney() {
		return money;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public List<WalletBillEntity> getGroups() {
		return groups;
	}

	public List<CouponEntity> getCoupons() {
		return coupons;
	}

	/**
	 * Null unless the response carried a "refundInfo" object; callers must check before use.
	 */
	public RefundEntity getRefundInfo() {
		return refundInfo;
	}
}
