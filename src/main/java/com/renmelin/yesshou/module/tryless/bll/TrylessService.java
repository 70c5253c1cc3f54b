/*
 * Builds the parameter set for each request of this module and sends it through
 * BaseService.sendRequest, tagged with a TrylessHttpFactory id that selects the endpoint and
 * response entity. Each method starts from initParameter(context), adds its own fields, then puts
 * "sign" computed from the parameters present at that moment, so any field must be added before
 * the sign line to be part of it. getTrylessLists and getTrylessList both use the list id with
 * different fields.
 */
package com.renmelin.yesshou.module.tryless.bll;

import android.content.Context;

import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.common.bll.base.BaseService;
import com.renmelin.yesshou.common.util.RequestUtils;
import com.renmelin.yesshou.module.tryless.app.TrylessHttpFactory;

public class TrylessService extends BaseService {

	/** 单例对象 -> 由{@link #getInstance()}创建对象 */
	private static volatile TrylessService instance;

	/** 创建TrylessService实例（私有化单例模式） */
	private TrylessService() {
	}

	/** 获取TrylessService实例（创建单例模式） */
	public static TrylessService getInstance() {
		// Same double-checked, volatile lazy singleton as the factory.
		if (instance == null) {
			synchronized (TrylessService.class) {
				if (instance == null) {
					instance = new TrylessService();
				}
			}
		}
		return instance;
	}
	
	@Override
	protected YSHttpFactory initHttpFactory() {
		// Ties every sendRequest of this service to the module's factory.
		return TrylessHttpFactory.getInstance();
	}
	
	public YSRequestHandle getTrylessTags(Context context,YSHttpCallback mCallback,String tag_id) {
		RequestParams mParams = initParameter(context);
		// tag_id is sent only when non-empty; otherwise the request carries just the base
		// parameters and sign.
		if (!YSStrUtil.isEmpty(tag_id)) {
			mParams.put("tag_id", tag_id);
		}
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, mCallback, mParams,TrylessHttpFactory.REQ_TYPE_POST_GET_TRYLESS_TAGS);
	}
	
	/**
	 * role is sent under the key "tag"; crowd and part are left out when their id is "0", while a
	 * null id is not equal to "0" and still goes to put.
	 */
	public YSRequestHandle getTrylessLists(Context context,YSHttpCallback mCallback,String role,String sort,float lng,float lat,int page,String crowd_id,String part_id) {
		RequestParams mParams = initParameter(context);
		YSLog.i(TAG, "role:"+role+"sort:"+sort+"lng:"+lng+"lat:"+lat);
		YSLog.i(TAG, "page:"+page+"tag:"+role+"crowd:"+crowd_id+"part:"+part_id);
		mParams.put("tag", role);
		if (!YSStrUtil.isEmpty(sort)) {
			mParams.put("sort", sort);
		}
		if (!"0".equals(crowd_id)) {
			mParams.put("crowd", crowd_id);
		}
		if (!"0".equals(part_id)) {
			mParams.put("part", part_id);
		}
		// Coordinates are omitted when exactly 0, so a real value of 0 can never be sent.
		if(lat != 0) {
			mParams.put("lat", lat);
		}
		if(lng != 0) {
			mParams.put("lng", lng);
		}
		// page is added before sign so it is part of the signed values.
		mParams.put("page", page);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, mCallback, mParams,TrylessHttpFactory.REQ_TYPE_POST_GET_TRYLESS_LIST);
	}
	
	public YSRequestHandle getTrylessDetails(Context context,YSHttpCallback mCallback,String task_id) {
		RequestParams mParams = initParameter(context);
		mParams.put("task_id", task_id);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, mCallback, mParams,TrylessHttpFactory.REQ_TYPE_POST_GET_TRYLESS_DETAILS);
	}
	
	public YSRequestHandle getSchedule(Context context,YSHttpCallback mCallback,String guid) {
		RequestParams mParams = initParameter(context);
		mParams.put("guid", guid);
		// type is always "1" for this query.
		mParams.put("type", "1");
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, mCallback, mParams,TrylessHttpFactory.REQ_TYPE_POST_GET_SCHEDULE);
	}
	
	
	/**
	 * Every field is put unconditionally, with no empty checks, unlike the list methods.
	 */
	public YSRequestHandle applyTryless(Context context,YSHttpCallback mCallback,String guid,String taskId,String phone,String reason,String date,String quantum,String uname) {
		RequestParams mParams = initParameter(context);
		mParams.put("guid", guid);
		mParams.put("task_id", taskId);
		mParams.put("phone", phone);
		mParams.put("uname", uname);
		mParams.put("reason", reason);
		mParams.put("date", date);
		mParams.put("quantum", quantum);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, mCallback, mParams,TrylessHttpFactory.REQ_TYPE_POST_APPLY_TASK);
	}
	
	/**
	 * Same endpoint and response entity as getTrylessLists, but filtered by guid instead of tag,
	 * sort, crowd and part.
	 */
	public YSRequestHandle getTrylessList(Context context,YSHttpCallback mCallback,String guid,float lng,float lat,int page) {
		RequestParams mParams = initParameter(context);
		mParams.put("guid", guid);
		mParams.put("page", page);
		if(lat != 0) {
			mParams.put("lat", lat);
		}
		if(lng != 0) {
			mParams.put("lng", lng);
		}
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, mCallback, mParams,TrylessHttpFactory.REQ_TYPE_POST_GET_TRYLESS_LIST);
	}
	
}
