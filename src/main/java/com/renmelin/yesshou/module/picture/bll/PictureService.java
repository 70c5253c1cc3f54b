/*
 * Builds the signed parameter set for each picture/punch request and hands it to the inherited
 * sendRequest with the matching PictureHttpFactory type. Every method follows one order: start
 * from initParameter(context), add the call's own fields, then add a sign computed from urlParams
 * as they stand at that point, so sign must stay the last string field put. The returned handle
 * comes straight from sendRequest, and PictureController supplies the callback that interprets the
 * reply.
 */
package com.renmelin.yesshou.module.picture.bll;

import android.content.Context;

import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.yesshou.common.bll.base.BaseService;
import com.renmelin.yesshou.common.util.RequestUtils;
import com.renmelin.yesshou.module.picture.app.PictureHttpFactory;

import java.io.File;
import java.io.FileNotFoundException;

public class PictureService extends BaseService {
	private volatile static PictureService instance;

	public static PictureService getInstance() {
		if (instance == null) {
			synchronized (PictureService.class) {
				if (instance == null) {
					instance = new PictureService();
				}
			}
		}
		return instance;
	}

	private PictureService() {
	}

	/**
	 * Supplies the factory whose getUrl and getParser are keyed by the REQ_TYPE values each method
	 * below passes to sendRequest.
	 */
	@Override
	protected YSHttpFactory initHttpFactory() {
		return PictureHttpFactory.getInstance();
	}

	public YSRequestHandle getHotList(Context context, YSHttpCallback callback,String type) {
		RequestParams mParams = initParameter(context);
		mParams.put("type", type);
		// Signed after type is added; a field put after this line would not be part of the
		// signature input.
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams,
				PictureHttpFactory.REQ_TYPE_POST_GET_HOT_LIST);
	}

	public YSRequestHandle searchFood(Context context, YSHttpCallback callback,String keyword) {
		RequestParams mParams = initParameter(context);
		mParams.put("keyword", keyword);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams,
				PictureHttpFactory.REQ_TYPE_POST_FOOD_SEARCH);
	}

	public YSRequestHandle searchSport(Context context,
			YSHttpCallback callback, String keyword) {
		RequestParams mParams = initParameter(context);
		mParams.put("keyword", keyword);
		// Same keyword field as searchFood; only the request type differs, which selects the tag
		// search URL.
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams,
				PictureHttpFactory.REQ_TYPE_POST_SPORT_SEARCH);
	}

	public YSRequestHandle release(Context context, YSHttpCallback callback,
			String record_type, String content, String tag_id, String meal_type,
			File orginal_image, String dimention_info, String punch_date) {
		RequestParams mParams = initParameter(context);
		mParams.put("record_type", record_type);
		mParams.put("content", content);
		mParams.put("tag_id", tag_id);
		mParams.put("meal_type", meal_type);
		mParams.put("punch_date", punch_date);
		mParams.put("dimention_info", dimention_info);
		// Done inside try because put with a File declares FileNotFoundException; if it throws,
		// the trace is printed and the request is still sent without that image.
		try {
			mParams.put("original_image", orginal_image);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Computed from urlParams once every text field above is in place.
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams,
				PictureHttpFactory.REQ_TYPE_POST_PUNCH_CARD);
	}
	
	public YSRequestHandle getMyPunch(Context context,
			YSHttpCallback callback,String date) {
		RequestParams mParams = initParameter(context);
		mParams.put("date", date);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams,
				PictureHttpFactory.REQ_TYPE_POST_MY_PUNCH);
	}
	
	public YSRequestHandle addSportTag(Context context, YSHttpCallback callback,String keyword) {
		RequestParams mParams = initParameter(context);
		mParams.put("keyword", keyword);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		// The reply for this type parses into AddSportTagModel.
		return sendRequest(context, callback, mParams,
				PictureHttpFactory.REQ_TYPE_POST_SEARCH_OR_ADD_SPORT_TAG);
	}
	
	public YSRequestHandle addFood(Context context, YSHttpCallback callback,String food_name) {
		RequestParams mParams = initParameter(context);
		// The only field besides the base ones; PictureController passes its keyword argument
		// here.
		mParams.put("food_name", food_name);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams,
				PictureHttpFactory.REQ_TYPE_POST_ADD_FODD);
	}
	
	public YSRequestHandle deleteTag(Context context, YSHttpCallback callback,String punch_id,String tag_id) {
		RequestParams mParams = initParameter(context);
		// Both ids go in before signing, so the sign covers the pair.
		mParams.put("punch_id", punch_id);
		mParams.put("tag_id", tag_id);
		mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));
		return sendRequest(context, callback, mParams,
				PictureHttpFactory.REQ_TYPE_POST_DELETE_TAG);
	}
	
}
