/*
 * Builds and sends the signed requests for the user profile, address, order, appointment, wallet,
 * refund and plan screens, one public method per request. Each method starts from the parameter
 * set returned by initParameter, adds its own fields, then puts a "sign" computed by
 * RequestUtils.getRequestSign from the collected urlParams, and finally passes everything with a
 * fixed integer to the inherited sendRequest. The caller gets back the YSRequestHandle and
 * receives the result through the supplied YSHttpCallback. A single shared instance, reached
 * through getInstance, serves all callers, and initHttpFactory supplies MoreHttpFacory's instance
 * as the factory BaseService works with.
 */
package com.renmelin.yesshou.module.more.bll;

import android.content.Context;

import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.common.bll.base.BaseService;
import com.renmelin.yesshou.common.util.RequestUtils;
import com.renmelin.yesshou.dal.json.GsonHelper;
import com.renmelin.yesshou.module.more.app.MoreHttpFacory;
import com.renmelin.yesshou.module.more.model.AddressEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-request state: every method builds a fresh RequestParams, so concurrent calls on
 * the shared instance do not share parameter objects.
 */
public class MoreService extends BaseService {

	/**
	 * Volatile so that a thread reading a non-null reference outside the lock in getInstance also
	 * sees the fully constructed object, which double-checked locking needs.
	 */
	private volatile static MoreService instance;

	/**
	 * Lazily creates the single instance: the outer null check avoids taking the lock once it
	 * exists, and the inner check inside the class lock stops two threads that both saw null from
	 * each creating one.
	 */
	public static MoreService getInstance() {
		if (instance == null) {
			synchronized (MoreService.class) {
				if (instance == null) {
					instance = new MoreService();
				}
			}
		}
		return instance;
	}

	/**
	 * Private so the only way to obtain a MoreService is through getInstance.
	 */
	private MoreService() {
	}

	/**
	 * Overridden hook through which BaseService gets its HTTP factory; it returns the module's
	 * shared MoreHttpFacory instance rather than creating a new one per call.
	 */
	@Override
	protected YSHttpFactory initHttpFactory() {
		return MoreHttpFacory.getInstance();
	}

	// //////////////////////////////////////////////////user

	public YSRequestHandle getUserInformation(Context context, YSHttpCallback callback) {
		// The same three steps recur in every method below: base parameters first, then request
		// fields, then the sign, then sendRequest.
		RequestParams mParams = initParameter(context);
		// The sign is computed at this point from urlParams as they stand, so any field meant to
		// be passed to getRequestSign must be put before this line, never after it.
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		// The integer is the only per-request value handed to sendRequest besides the parameters;
		// each method here uses its own, except that all three updateUserInformation overloads
		// share 12002.
		return sendRequest(context, callback, mParams, 12001);
	}

	public YSRequestHandle weightChart(Context context, YSHttpCallback callback) {
		RequestParams mParams = initParameter(context);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12026);
	}

	/**
	 * Sends an already serialized JSON string unchanged in the "paramets" field; the overloads
	 * below reach the same request code with other ways of filling that field.
	 */
	public YSRequestHandle updateUserInformation(Context context, YSHttpCallback callback, String json) {
		RequestParams mParams = initParameter(context);
		mParams.put("paramets", json);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12002);
	}

	/**
	 * Like the plain JSON overload, but can attach an avatar file when hasHead is true; with
	 * hasHead false the avatar argument is ignored and may be null.
	 */
	public YSRequestHandle updateUserInformation(Context context, YSHttpCallback callback, String json, boolean hasHead, File avatar) {
		RequestParams mParams = initParameter(context);
		mParams.put("paramets", json);
		if (hasHead) {
			// If put reports FileNotFoundException, the stack trace is printed and the request
			// still goes out with "paramets" but without "avatar", so the callback is the only
			// sign to the caller of how it went.
			try {
				mParams.put("avatar", avatar);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12002);
	}

	/**
	 * Turns one key and value into a one-entry map and serializes it with GsonHelper, so a single
	 * profile field can be updated without the caller building JSON; a second call with another
	 * key sends a separate request carrying only that key.
	 */
	public YSRequestHandle updateUserInformation(Context context, YSHttpCallback callback, String key, String value) {
		RequestParams mParams = initParameter(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		mParams.put("paramets", GsonHelper.getInstance().getJsonfromMap(map));
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12002);
	}

	/**
	 * The address must not be null, since it is read for logging and for every field; addr_id is
	 * sent along with the contact and location fields.
	 */
	public YSRequestHandle updateAddress(Context context, YSHttpCallback callback, AddressEntity address) {
		RequestParams mParams = initParameter(context);
		YSLog.i(TAG, address.toString());
		mParams.put("addr_id", address.getAddr_id());
		mParams.put("username", address.getUsername());
		mParams.put("phone", address.getPhone());
		mParams.put("province", address.getProvince());
		mParams.put("city", address.getCity());
		mParams.put("area", address.getArea());
		mParams.put("addr", address.getAddr());
		mParams.put("zipcode", address.getZipcode());
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12003);
	}

	public YSRequestHandle getAddress(Context context, YSHttpCallback callback) {
		RequestParams mParams = initParameter(context);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12005);
	}

	public YSRequestHandle bindingEmail(Context context, YSHttpCallback callback, String email) {
		RequestParams mParams = initParameter(context);
		mParams.put("email", email);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12006);
	}

	/**
	 * Sends the given pid as an int parameter; the callback receives whatever the request with
	 * code 12004 returns for that pid.
	 */
	public YSRequestHandle getArea(Context context, YSHttpCallback callback, int pid) {
		RequestParams mParams = initParameter(context);
		mParams.put("pid", pid);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12004);
	}
	
	public YSRequestHandle bindingPhone(Context context, YSHttpCallback callback, String phone,String mcode) {
		RequestParams mParams = initParameter(context);
		mParams.put("phone", phone);
		mParams.put("mcode", mcode);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12007);
	}
	
	/**
	 * All three password strings are sent as given; nothing here compares newpw with comparepw
	 * before sending.
	 */
	public YSRequestHandle resetPassword(Context context, YSHttpCallback callback, String oldpw,String newpw,String comparepw) {
		RequestParams mParams = initParameter(context);
		mParams.put("oldpw", oldpw);
		mParams.put("newpw", newpw);
		mParams.put("comparepw", comparepw);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12008);
	}
	
	public YSRequestHandle setPassword(Context context, YSHttpCallback callback, String newpw,String confirm_password) {
		RequestParams mParams = initParameter(context);
		mParams.put("password", newpw);
		mParams.put("confirm_password", confirm_password);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12046);
	}
	
	// ///////////////////////////////////////////////my_service
	public YSRequestHandle getFavourtiesAdviser(Context context, YSHttpCallback callback, int page) {
		RequestParams mParams = initParameter(context);
		mParams.put("from", "seller");
		mParams.put("pagae", page);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12009);
	}

	public YSRequestHandle getMyTryless(Context context, YSHttpCallback callback, int page) {
		RequestParams mParams = initParameter(context);
		mParams.put("pagae", page);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12011);
	}

	public YSRequestHandle getFavourtiesPackage(Context context, YSHttpCallback callback, int pagae) {
		RequestParams mParams = initParameter(context);
		mParams.put("from", "task");
		mParams.put("pagae", pagae);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12010);
	}

	/**
	 * Status is put even when empty, unlike myOrder, which drops an empty status.
	 */
	public YSRequestHandle getMyService(Context context, YSHttpCallback callback, int pagae, String status) {
		RequestParams mParams = initParameter(context);
		mParams.put("status", status);
		mParams.put("pagae", pagae);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12013);
	}

	public YSRequestHandle getMyServiceDetail(Context context, YSHttpCallback callback, String order_id) {
		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12014);
	}

	public YSRequestHandle remindMerchant(Context context, YSHttpCallback callback, String order_id, String appoint_id) {
		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		mParams.put("appoint_id", appoint_id);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12015);
	}

	public YSRequestHandle getConfirmServiceInfo(Context context, YSHttpCallback callback, String order_id, String appoint_id) {
		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		mParams.put("appoint_id", appoint_id);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12019);
	}

	public YSRequestHandle confirmService(Context context, YSHttpCallback callback, String order_id, String appoint_id, String items) {
		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		mParams.put("appoint_id", appoint_id);
		mParams.put("items", items);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12016);
	}

	/**
	 * Adds a constant "is_new" of "1" beside the two ids; no other method here sends that field.
	 */
	public YSRequestHandle canelAppoint(Context context, YSHttpCallback callback, String order_id, String appoint_id) {
		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		mParams.put("appoint_id", appoint_id);
		mParams.put("is_new", "1");
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12030);
	}

	public YSRequestHandle orderInfo(Context context, YSHttpCallback callback, String order_id) {
		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12021);
	}
	
	public YSRequestHandle packageOrderInfo(Context context, YSHttpCallback callback, String order_id) {
		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12024);
	}

	/**
	 * Content is always sent, while email is added only when YSStrUtil.isEmpty says it is not
	 * empty, so an empty email leaves the field out entirely instead of sending a blank value.
	 */
	public YSRequestHandle feedback(Context context, YSHttpCallback callback, String content, String email) {
		RequestParams mParams = initParameter(context);
		mParams.put("content", content);
		if (!YSStrUtil.isEmpty(email))
			mParams.put("email", email);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12022);
	}

	public YSRequestHandle logout(Context context, YSHttpCallback callback) {
		RequestParams mParams = initParameter(context);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12025);
	}

	/**
	 * Page size is fixed at 5 here; with an empty status the request carries only page and
	 * pageSize besides the base parameters.
	 */
	public YSRequestHandle myOrder(Context context, YSHttpCallback callback, String status, int page) {
		RequestParams mParams = initParameter(context);
		if (!YSStrUtil.isEmpty(status))
			mParams.put("status", status);
		mParams.put("page", page);
		mParams.put("pageSize", 5);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12020);
	}
	
	/**
	 * Builds exactly the same parameters as myOrder, including the fixed page size of 5, and
	 * differs only in the request code 12034.
	 */
	public YSRequestHandle myOrderList(Context context, YSHttpCallback callback, String status, int page) {
		RequestParams mParams = initParameter(context);
		if (!YSStrUtil.isEmpty(status))
			mParams.put("status", status);
		mParams.put("page", page);
		mParams.put("pageSize", 5);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12034);
	}
	
	
	public YSRequestHandle historyAppoint(Context context, YSHttpCallback callback, String order_id,String appoint_id) {
		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		mParams.put("appoint_id", appoint_id);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12018);
	}

	public YSRequestHandle cancelOrder(Context context, YSHttpCallback callback, String order_id) {
		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12031);
	}

	/**
	 * All three values are put as given, including coupon, even when it is empty.
	 */
	public YSRequestHandle continuePay(Context context, YSHttpCallback callback, String code, String is_ysb, String coupon) {
		RequestParams mParams = initParameter(context);
		mParams.put("code", code);
		mParams.put("is_ysb", is_ysb);
		mParams.put("coupon", coupon);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12032);
	}

	// address is only sent when service_mode is "2"
	public YSRequestHandle appointService(Context context, YSHttpCallback callback, String order_id, String appoint_id, String date, String quantum,
			String service_mode, String address) {
		// Only order_id, date, quantum and service_mode are always sent; appoint_id is dropped
		// when empty.
		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		if (!YSStrUtil.isEmpty(appoint_id))
			mParams.put("appoint_id", appoint_id);
		// Comparing with the literal first means a null service_mode simply skips the address
		// instead of throwing; for service_mode "1" the address argument is ignored.
		if ("2".equals(service_mode))
			mParams.put("address", address);
		mParams.put("date", date);
		mParams.put("quantum", quantum);
		mParams.put("service_mode", service_mode);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12017);
	}

	public YSRequestHandle getYSMoney(Context context, YSHttpCallback callback) {
		RequestParams mParams = initParameter(context);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12027);
	}

	public YSRequestHandle getCoupon(Context context, YSHttpCallback callback) {
		RequestParams mParams = initParameter(context);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12038);
	}

	public YSRequestHandle addYSMoney(Context context, YSHttpCallback callback, String code) {
		RequestParams mParams = initParameter(context);
		mParams.put("code", code);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12028);
	}

	public YSRequestHandle getMoneyHistory(Context context, YSHttpCallback callback, int page) {
		RequestParams mParams = initParameter(context);
		mParams.put("page", page);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12029);
	}

	public YSRequestHandle getRechargeInfo(Context context, YSHttpCallback callback) {
		RequestParams mParams = initParameter(context);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12039);
	}

	/**
	 * Uses a fixed page size of 10, whereas myOrder and myOrderList use 5; changing it here
	 * affects only this request.
	 */
	public YSRequestHandle getWallet(Context context, YSHttpCallback callback, int page) {
		RequestParams mParams = initParameter(context);
		mParams.put("page", page);
		mParams.put("pageSize", 10);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12041);
	}

	public YSRequestHandle getAdversement(Context context, YSHttpCallback callback, String place) {
		RequestParams mParams = initParameter(context);
		mParams.put("place", place);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12033);
	}

	/**
	 * The four values are put in a different order from the parameter list (mcode before type),
	 * which does not matter for the keys sent.
	 */
	public YSRequestHandle receivables(Context context, YSHttpCallback callback, String account, String real_name ,String type,String mcode) {
		RequestParams mParams = initParameter(context);
		mParams.put("account", account);
		mParams.put("real_name", real_name);
		mParams.put("mcode", mcode);
		mParams.put("type", type);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12042);
	}

	public YSRequestHandle subRecharge(Context context, YSHttpCallback callback, String key_id, String payType) {
		RequestParams mParams = initParameter(context);
		mParams.put("key_id", key_id);
		mParams.put("payType", payType);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12040);
	}

	public YSRequestHandle refund(Context context, YSHttpCallback callback, String money) {
		RequestParams mParams = initParameter(context);
		mParams.put("money", money);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12043);
	}

	/**
	 * Files must not be null because its size is read directly; an empty list sends the comment
	 * without any images.
	 */
	public YSRequestHandle sendComment(Context context, YSHttpCallback callback, String order_id, String appoint_id, String content, String grade,
			List<File> files) {
		// content – 留言内容 order_id – 订单ID appoint_id – 预约单号 images[] – 图片，可多次上传

		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		mParams.put("appoint_id", appoint_id);
		mParams.put("content", content);
		mParams.put("grade", grade);
		// Each file is put under an indexed key, so two files become "images[0]" and "images[1]".
		for (int i = 0; i < files.size(); i++) {
			// A file that cannot be opened is skipped after printing the stack trace, but its
			// index is still used up, so failing on the first of two files sends only "images[1]".
			try {
				mParams.put("images[" + i + "]", files.get(i));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// The sign is put after the image loop, so it is computed from urlParams once every field
		// of the comment has been added.
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12012);
	}

	// ///////////////////////////////////////////////////////////退款

	public YSRequestHandle getRefundInfo(Context context, YSHttpCallback callback, String order_id, int is_get) {
		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		mParams.put("is_get", is_get);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12035);
	}

	public YSRequestHandle getOrderDetail(Context context, YSHttpCallback callback, String order_id) {
		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12036);
	}

	/**
	 * Sends the reason as given alongside order_id; no length or emptiness check is made before
	 * sending.
	 */
	public YSRequestHandle applyRefund(Context context, YSHttpCallback callback, String order_id, String reason) {
		RequestParams mParams = initParameter(context);
		mParams.put("order_id", order_id);
		mParams.put("reason", reason);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12037);
	}

	/**
	 * Carries nothing beyond the base parameters and sign, like getUserInformation, logout and
	 * getYSMoney.
	 */
	public YSRequestHandle planList(Context context, YSHttpCallback callback) {
		RequestParams mParams = initParameter(context);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12044);
	}

	/**
	 * The plan_id is sent as a string; the callback receives the result of request 12045 for that
	 * plan.
	 */
	public YSRequestHandle planDetail(Context context, YSHttpCallback callback, String plan_id) {
		RequestParams mParams = initParameter(context);
		mParams.put("plan_id", plan_id);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams, 12045);
	}
}
