/*
 * Builds and sends the app's service, appointment and ordering requests through one lazily created
 * shared instance. Every request method follows the same sequence. It takes a fresh RequestParams
 * from BaseService's initParameter(cx) and puts the required fields unconditionally. Optional
 * strings are added only when YSStrUtil.isEmpty reports them non-empty. A sign computed from the
 * collected urlParams is added last, and sendRequest dispatches the params with a fixed integer
 * request code and returns its YSRequestHandle, with results delivered to the caller's
 * YSHttpCallback. The only state held is the singleton reference, and the HTTP factory comes from
 * ServingHttpFactory through initHttpFactory.
 */
package com.renmelin.yesshou.module.services.bll;

import android.content.Context;

import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.common.bll.base.BaseService;
import com.renmelin.yesshou.common.util.RequestUtils;
import com.renmelin.yesshou.module.services.app.ServingHttpFactory;

/**
 * 服务相关service
 * 
 */
public class ServingService extends BaseService {

	/**
	 * volatile is required for the double-checked locking below: without it another thread could
	 * see a non-null reference before the constructor's writes are visible to it.
	 */
	private static volatile ServingService instance;// 单例

	/**
	 * The outer check skips locking once the instance exists. The inner check, made while holding
	 * the class lock, stops two threads that both saw null from each creating an instance.
	 */
	public static ServingService getInstance() { // 双重验锁
		if (instance == null) {
			synchronized (ServingService.class) {
				if (instance == null) {
					instance = new ServingService();
				}
			}
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private ServingService() {
	}

	@Override
	protected YSHttpFactory initHttpFactory() {
		// Overrides the BaseService hook so that this service's requests are built with
		// ServingHttpFactory's shared instance.
		return ServingHttpFactory.getInstance();
	}

	/**
	 * 获取服务列表
	 * 
	 * @param role
	 *            归属标识
	 * @param sort
	 *            排序方式，可选
	 * @param lng
	 *            经度
	 * @param lat
	 *            纬度
	 * @param page
	 *            分页页码
	 * @param tag
	 *            标签过滤
	 * @param crowd
	 *            人群过滤
	 * @param part
	 *            服务部位过滤
	 */
	public YSRequestHandle getServiceList(final Context cx, YSHttpCallback cb, String role, String sort, float lng,
			float lat, int page, String tag, String crowd, String part) {
		// role and page are always sent. sort, tag, crowd and part are sent only when non-empty,
		// and each coordinate only when its guard is nonzero.
		final RequestParams mParams = initParameter(cx);
		// Logs the arguments exactly as received, before the coordinate crossing below. The labels
		// are concatenated without separators, so the values run together in the log.
		YSLog.i(TAG, "role:" + role + "sort:" + sort + "lng:" + lng + "lat:" + lat);
		YSLog.i(TAG, "page:" + page + "tag:" + tag + "crowd:" + crowd + "part:" + part);
		mParams.put("role", role);
		if (!YSStrUtil.isEmpty(sort)) {
			mParams.put("sort", sort);
		}
		if (!YSStrUtil.isEmpty(tag)) {
			mParams.put("tag", tag);
		}
		if (!YSStrUtil.isEmpty(crowd)) {
			mParams.put("crowd", crowd);
		}
		if (!YSStrUtil.isEmpty(part)) {
			mParams.put("part", part);
		}
		// A coordinate of exactly 0 counts as absent. The value put under "lat" is lng, and
		// whether it is put depends on lat. For example, lng=121.5 and lat=31.2 send lat=121.5 and
		// lng=31.2, while lat=0 drops the "lat" key even when lng is set.
		if (lat != 0) {
			mParams.put("lat", lng);// 经纬度交叉传递
		}
		if (lng != 0) {
			mParams.put("lng", lat);// 经纬度交叉传递
		}
		// page is put unconditionally, and 0 or negative values pass through unchecked.
		mParams.put("page", page);

		// The sign has to be the final put because it is derived from urlParams as they stand at
		// this point. Any parameter added after this line would not be part of what getRequestSign
		// received.
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(cx, cb, mParams, 13001);

	}

	/**
	 * 获取服务标签
	 * 
	 * @param role
	 *            归属标识
	 */
	public YSRequestHandle getServiceTags(final Context cx, YSHttpCallback cb, String role) {
		final RequestParams p = initParameter(cx);
		p.put("role", role);
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13002);

	}

	/**
	 * 获取服务者详情
	 * 
	 * @param guid
	 *            服务者id
	 * @param lng
	 *            经度
	 * @param lat
	 *            纬度
	 */
	public YSRequestHandle getServiceInfo(final Context cx, YSHttpCallback cb, String guid, float lng, float lat) {
		final RequestParams p = initParameter(cx);
		p.put("guid", guid);
		// Same zero-guarded, crossed coordinate handling as getServiceList.
		if (lat != 0) {
			p.put("lat", lng);// 经纬度交叉传递
		}
		if (lng != 0) {
			p.put("lng", lat);// 经纬度交叉传递
		}
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13003);

	}

	/**
	 * 获取单品详情列表
	 * 
	 * @param guid
	 *            服务者id
	 * @param page
	 *            分页页码
	 */
	public YSRequestHandle getAdviserServingItemList(final Context cx, YSHttpCallback cb, String guid, int page) {
		final RequestParams p = initParameter(cx);
		p.put("guid", guid);
		p.put("page", page);
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13004);

	}

	/**
	 * 获取套餐详情列表
	 * 
	 * @param guid
	 *            服务者id
	 * @param page
	 *            分页页码
	 */
	public YSRequestHandle getAdviserServingPackageList(final Context cx, YSHttpCallback cb, String guid, int page) {
		// Builds exactly the same parameters as getAdviserServingItemList; only the request code
		// passed to sendRequest differs.
		final RequestParams p = initParameter(cx);
		p.put("guid", guid);
		p.put("page", page);
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13005);
	}

	/**
	 * 获取套餐详情
	 * 
	 * @param taskId
	 *            套餐ID
	 */
	public YSRequestHandle getPackageDetail(final Context cx, YSHttpCallback cb, String taskId) {
		final RequestParams p = initParameter(cx);
		// The taskId argument is sent under the key task_id.
		p.put("task_id", taskId);
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13006);

	}

	/**
	 * 提交编辑好的订单
	 * 
	 * @param code
	 *            订单code
	 * @param yscard
	 *            卡号，可选
	 */
	public YSRequestHandle editorOrder(final Context cx, YSHttpCallback cb, String code, String yscard) {
		final RequestParams p = initParameter(cx);
		p.put("code", code);
		// When yscard is empty, the signed set holds only code plus whatever initParameter
		// supplied.
		if (!YSStrUtil.isEmpty(yscard)) {
			p.put("yscard", yscard);
		}

		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13010);

	}

	/**
	 * 获取评论（大家印象）
	 * 
	 * @param guid
	 *            服务者id
	 * @param page
	 *            分页页码
	 * @param type
	 *            评论类型，可选
	 */
	public YSRequestHandle getComments(final Context cx, YSHttpCallback cb, String guid, int page, String type) {
		final RequestParams p = initParameter(cx);
		if (!YSStrUtil.isEmpty(type)) {
			p.put("type", type);
		}
		p.put("page", page);
		p.put("guid", guid);
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13007);
	}

	/**
	 * 下单接口
	 * 
	 * @param items
	 *            单品items，可选
	 * @param coupon
	 *            优惠券id，可选
	 * @param task_id
	 *            套餐id
	 * @param pay_mode
	 *            支付方式
	 */
	public YSRequestHandle submitOrder(final Context cx, YSHttpCallback cb, String items, String phone, String is_ysb,
			String coupon, String task_id, String num, String pay_mode) {
		final RequestParams p = initParameter(cx);
		// Only items and coupon are optional. pay_mode, task_id, phone, num and is_ysb are put as
		// given, even when empty.
		if (!YSStrUtil.isEmpty(items)) {
			p.put("items", items);
		}
		if (!YSStrUtil.isEmpty(coupon)) {
			p.put("coupon", coupon);
		}
		p.put("pay_mode", pay_mode);
		p.put("task_id", task_id);
		p.put("phone", phone);
		p.put("num", num);
		p.put("is_ysb", is_ysb);
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13008);
	}

	/**
	 * 下单接口(单品下单)
	 * 
	 * @param item_id
	 *            单品id
	 * @param parts
	 *            部位，可选
	 * @param coupon
	 *            优惠券id，可选
	 */
	public YSRequestHandle submitOrderItem(final Context cx, YSHttpCallback cb, String item_id, String num, String parts,
			String phone, String is_ysb, String coupon) {
		final RequestParams p = initParameter(cx);
		// Unlike submitOrder, this request has no task_id or pay_mode, and parts and coupon are
		// its optional fields.
		if (!YSStrUtil.isEmpty(parts)) {
			p.put("parts", parts);
		}
		if (!YSStrUtil.isEmpty(coupon)) {
			p.put("coupon", coupon);
		}
		p.put("item_id", item_id);
		p.put("phone", phone);
		p.put("num", num);
		p.put("is_ysb", is_ysb);
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13009);
	}

	/**
	 * 定制服务下单接口
	 * 
	 * @param coupon
	 *            优惠券id，可选
	 * @param pay_mode
	 *            支付方式
	 */
	public YSRequestHandle submitOrderpercustom(final Context cx, YSHttpCallback cb, String gid, String is_ysb,
			String phone, String coupon, String uname, String pay_mode) {
		final RequestParams p = initParameter(cx);
		// coupon is the only optional field; gid, phone, pay_mode, uname and is_ysb are always
		// put.
		if (!YSStrUtil.isEmpty(coupon)) {
			p.put("coupon", coupon);
		}
		p.put("gid", gid);
		p.put("phone", phone);
		p.put("pay_mode", pay_mode);
		p.put("uname", uname);
		p.put("is_ysb", is_ysb);
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13014);
	}

	/**
	 * 获取套餐包详情
	 * 
	 * @param task_id
	 *            套餐id
	 */
	public YSRequestHandle getTaskInfo(final Context cx, YSHttpCallback cb, String task_id) {
		// Sends the same single task_id field as getPackageDetail, but with a different request
		// code.
		final RequestParams p = initParameter(cx);
		p.put("task_id", task_id);
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13012);

	}

	/**
	 * 获取单品详情
	 * 
	 * @param item_id
	 *            单品id
	 */
	public YSRequestHandle getItemInfo(final Context cx, YSHttpCallback cb, String item_id) {
		// Same single item_id shape as lookClass; only the request code differs.
		final RequestParams p = initParameter(cx);
		p.put("item_id", item_id);

		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13013);

	}

	/**
	 * 报名服务（专题）
	 * 
	 * @param name
	 *            姓名
	 * @param phone
	 *            电话
	 */
	public YSRequestHandle enrollSubject(final Context cx, YSHttpCallback cb, String name, String phone, String guid) {
		final RequestParams p = initParameter(cx);
		// The name argument goes out under the key uname.
		p.put("uname", name);
		p.put("phone", phone);
		p.put("guid", guid);
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13015);
	}

	/**
	 * 预约服务
	 */
	public YSRequestHandle appointService(final Context cx, YSHttpCallback cb, String order_id, String uname,
			String phone, String address, String date, String quantum, String service_mode, String remark,
			String appoint_id, String role) {
		// address and appoint_id are the only optional fields here. remark is always put, whereas
		// itemAppoint skips it when empty.
		final RequestParams p = initParameter(cx);
		p.put("order_id", order_id);
		p.put("uname", uname);
		p.put("phone", phone);
		if (!YSStrUtil.isEmpty(address)) {
			p.put("address", address);
		}
		if (!YSStrUtil.isEmpty(appoint_id)) {
			p.put("appoint_id", appoint_id);
		}
		p.put("role", role);
		p.put("date", date);
		p.put("service_mode", service_mode);
		// quantum is sent under the key "key", the same key itemAppoint uses for its key argument.
		p.put("key", quantum);
		p.put("remark", remark);
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13016);
	}

	/**
	 * 获取服务者可预约时间（专题）
	 */
	public YSRequestHandle appointArtificerTime(final Context cx, YSHttpCallback cb, String guid, String role,
			String item_id, String type) {
		// The type argument is sent under the key source. appointArtificerPackageTime and
		// appointOtherTime build exactly the same parameters, so the three differ only in request
		// code.
		final RequestParams p = initParameter(cx);
		p.put("guid", guid);
		p.put("role", role);
		if (!YSStrUtil.isEmpty(item_id)) {
			p.put("item_id", item_id);
		}
		if (!YSStrUtil.isEmpty(type)) {
			p.put("source", type);
		}
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13017);
	}

	/**
	 * 获取服务者可预约时间（套餐）
	 */
	public YSRequestHandle appointArtificerPackageTime(final Context cx, YSHttpCallback cb, String guid, String role,
			String item_id, String type) {
		final RequestParams p = initParameter(cx);
		p.put("guid", guid);
		p.put("role", role);
		if (!YSStrUtil.isEmpty(item_id)) {
			p.put("item_id", item_id);
		}
		if (!YSStrUtil.isEmpty(type)) {
			p.put("source", type);
		}
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13024);
	}

	/**
	 * 获取其他服务者可预约时间
	 */
	public YSRequestHandle appointOtherTime(final Context cx, YSHttpCallback cb, String guid, String role,
			String item_id, String type) {
		final RequestParams p = initParameter(cx);
		p.put("guid", guid);
		p.put("role", role);
		if (!YSStrUtil.isEmpty(item_id)) {
			p.put("item_id", item_id);
		}
		if (!YSStrUtil.isEmpty(type)) {
			p.put("source", type);
		}
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13018);

	}

	/**
	 * 获取某天的可预约时间
	 *
	 * @param guid
	 *            服务者id
	 * @param role
	 *            归属标识
	 * @param source
	 *            来源
	 */
	public YSRequestHandle appointDayTime(final Context cx, YSHttpCallback cb, String guid, String role, String item_id,
			String source) {
		final RequestParams p = initParameter(cx);
		p.put("guid", guid);
		p.put("role", role);
		// Here source is required and always put, unlike the three methods above, where it is
		// optional and taken from type.
		p.put("source", source);
		if (!YSStrUtil.isEmpty(item_id)) {
			p.put("item_id", item_id);
		}
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13019);

	}

	/**
	 * 获取可预约月份
	 * 
	 * @param role
	 *            归属标识
	 * @param source
	 *            来源
	 */
	public YSRequestHandle appointMonthTime(final Context cx, YSHttpCallback cb, String guid, String role,
			String item_id, String source) {
		final RequestParams p = initParameter(cx);
		// Same parameters as appointDayTime; only the request code differs.
		p.put("guid", guid);
		p.put("role", role);
		p.put("source", source);
		if (!YSStrUtil.isEmpty(item_id)) {
			p.put("item_id", item_id);
		}
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13020);

	}

	/**
	 * 查看课程信息
	 */
	public YSRequestHandle lookClass(final Context cx, YSHttpCallback cb, String item_id) {
		final RequestParams p = initParameter(cx);
		p.put("item_id", item_id);
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13022);
	}

	/**
	 * 服务预约接口
	 */
	public YSRequestHandle itemAppoint(final Context cx, YSHttpCallback cb, String guid, String uname, String phone,
			String service_mode, String date, String address, String area_id, String role, String key, String item_id,
			String appoint_id, String remark) {
		// Ten fields, including address and area_id, are always put; only appoint_id and remark
		// are skipped when empty.
		final RequestParams p = initParameter(cx);
		p.put("guid", guid);
		p.put("uname", uname);
		p.put("phone", phone);
		p.put("service_mode", service_mode);
		p.put("date", date);
		p.put("role", role);
		p.put("key", key);
		p.put("area_id", area_id);
		p.put("address", address);
		p.put("item_id", item_id);

		if (!YSStrUtil.isEmpty(appoint_id)) {
			p.put("appoint_id", appoint_id);
		}
		if (!YSStrUtil.isEmpty(remark)) {
			p.put("remark", remark);
		}

		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13021);
	}

	/**
	 * 预约后单品下单接口
	 *
	 * @param coupon
	 *            可选优惠券卡号
	 * @param pay_mode
	 *            支付方式
	 */
	public YSRequestHandle itemOrderSubmit(final Context cx, YSHttpCallback cb, String item_id, String appoint_id,
			String parts, String num, String is_ysb, String coupon, String pay_mode) {
		final RequestParams p = initParameter(cx);
		p.put("item_id", item_id);
		// appoint_id is put unconditionally here, whereas appointService and itemAppoint treat it
		// as optional.
		p.put("appoint_id", appoint_id);
		p.put("pay_mode", pay_mode);
		if (!YSStrUtil.isEmpty(parts)) {
			p.put("parts", parts);
		}
		// num is optional here and omitted when empty, whereas submitOrder and submitOrderItem
		// always send it.
		if (!YSStrUtil.isEmpty(num)) {
			p.put("num", num);
		}
		p.put("is_ysb", is_ysb);
		if (!YSStrUtil.isEmpty(coupon)) {
			p.put("coupon", coupon);
		}
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13023);

	}

	/**
	 * 获取订单优惠券信息
	 *
	 */
	public YSRequestHandle getOrderCouponCard(final Context cx, YSHttpCallback cb, String price, String type) {
		final RequestParams p = initParameter(cx);
		// price is passed as a string, so no numeric formatting or validation happens here, and
		// both fields are always put.
		p.put("price", price);
		p.put("type", type);
		p.put("sign", RequestUtils.getRequestSign(p.urlParams));
		return sendRequest(cx, cb, p, 13025);

	}

}
