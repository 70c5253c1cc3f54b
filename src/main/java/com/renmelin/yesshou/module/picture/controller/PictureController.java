/*
 * Entry point the UI calls for picture/punch requests: each method forwards its arguments to the
 * matching PictureService call with a callback that turns the parsed reply into a UICallback
 * success or failure. A reply counts as success only when the parsed object is of the type
 * PictureHttpFactory.getParser makes for that request and its result field equals "0"; a wrong or
 * missing object, or any other result, goes to onFailue. Every method stores the returned handle
 * in one static field, so each call overwrites the last, and returns whether that handle is
 * non-null, not whether the request later succeeds.
 */
package com.renmelin.yesshou.module.picture.controller;

import android.app.Activity;
import android.content.Context;

import com.renmelin.toothin.controller.BaseController;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.ui.cache.ViewCache;
import com.renmelin.toothin.ui.callback.UICallback;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.common.dal.net.YesshouHttpCallback;
import com.renmelin.yesshou.common.util.UnicodeUtil;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.picture.bll.PictureService;
import com.renmelin.yesshou.module.picture.model.AddSportTagModel;
import com.renmelin.yesshou.module.picture.model.HotListModel;
import com.renmelin.yesshou.module.picture.model.MyPunchModel;
import com.renmelin.yesshou.module.picture.model.SearchTagModel;

import java.io.File;

import org.apache.http.Header;

public class PictureController extends BaseController {

	private volatile static PictureController instance;
	/**
	 * Shared by all request methods and overwritten on each call; it holds only the most recently
	 * started request.
	 */
	private static YSRequestHandle requestHandle;

	public static PictureController getInstance() {
		if (instance == null) {
			synchronized (PictureController.class) {
				if (instance == null) {
					instance = new PictureController();
				}
			}
		}
		return instance;
	}

	private PictureController() {
	}

	/**
	 * No per-activity setup is done; the request methods need none.
	 */
	@Override
	public void init(Activity activity) {

	}

	/**
	 * Loads nothing up front; data arrives only through the request methods below.
	 */
	@Override
	public boolean initData(Activity activity, ViewCache viewCache,
			UICallback uiCallback) {
		return false;
	}

	public boolean getHotList(Context context, final UICallback uiCallback,
			String type) {
		// The anonymous callback captures uiCallback, which is why the parameter is final; every
		// outcome reaches the UI through it with code -1.
		requestHandle = PictureService.getInstance().getHotList(context,
				new YesshouHttpCallback() {
					@Override
					public void onSuccess(String content, Object object,
							int reqType, int statusCode, Header[] headers,
							byte[] responseBody, boolean isCache) {
						// Base callback handling runs first, before this one logs and dispatches.
						super.onSuccess(content, object, reqType, statusCode,
								headers, responseBody, isCache);
						// TAG is read from the enclosing controller, since inside the anonymous
						// callback plain this is the callback object.
						YSLog.i(PictureController.this.TAG, "getHotList"
								+ UnicodeUtil.decodeUnicode(content));
						// Null or any other type means the reply did not parse into HotListModel,
						// and it is reported with the fixed parse-failure message.
						if (object != null && object instanceof HotListModel) {
							HotListModel baseEntity = (HotListModel) object;
							// "0" is the success code; with the literal on the left a null result
							// does not throw and falls to the failure branch. E.g. result "0"
							// calls onSuccess with the model, result "1" calls onFailue with the
							// server's message.
							if ("0".equals(baseEntity.result)) {
								// success
								uiCallback.onSuccess(-1,
										object);
							} else {
								// fail
								uiCallback.onFailue(-1,
										content,
										new Throwable(baseEntity.message));
							}
						} else {
							// parser wrong
							uiCallback.onFailue(-1,
									content, new Throwable("解析错误"));
						}
					}

					@Override
					public void onFailure(Throwable error, String content,
							int reqType) {
						// Failures reported by the HTTP layer are passed on unchanged, together
						// with the raw content.
						super.onFailure(error, content, reqType);
						uiCallback.onFailue(-1, content,
								error);
					}

				}, type);
		// True means only that the service produced a handle; the outcome arrives later through
		// uiCallback.
		return requestHandle != null;
	}

	public boolean searchFood(Context context, final UICallback uiCallback,
			String keyword) {
		requestHandle = PictureService.getInstance().searchFood(context,
				new YesshouHttpCallback() {
					@Override
					public void onSuccess(String content, Object object,
							int reqType, int statusCode, Header[] headers,
							byte[] responseBody, boolean isCache) {
						super.onSuccess(content, object, reqType, statusCode,
								headers, responseBody, isCache);
						YSLog.i(PictureController.this.TAG, "searchFood"
								+ UnicodeUtil.decodeUnicode(content));
						// Food search replies parse into SearchTagModel, the same type as sport
						// search, per PictureHttpFactory.getParser.
						if (object != null && object instanceof SearchTagModel) {
							SearchTagModel baseEntity = (SearchTagModel) object;
							if ("0".equals(baseEntity.result)) {
								// success
								uiCallback.onSuccess(-1,
										object);
							} else {
								// fail
								uiCallback.onFailue(-1,
										content,
										new Throwable(baseEntity.message));
							}
						} else {
							// parser wrong
							uiCallback.onFailue(-1,
									content, new Throwable("解析错误"));
						}
					}

					@Override
					public void onFailure(Throwable error, String content,
							int reqType) {
						// Same forwarding of HTTP-layer failures as getHotList.
						super.onFailure(error, content, reqType);
						uiCallback.onFailue(-1, content,
								error);
					}

				}, keyword);
		return requestHandle != null;
	}

	public boolean searchSport(Context context, final UICallback uiCallback,
			String keyword) {
		requestHandle = PictureService.getInstance().searchSport(context,
				new YesshouHttpCallback() {
					@Override
					public void onSuccess(String content, Object object,
							int reqType, int statusCode, Header[] headers,
							byte[] responseBody, boolean isCache) {
						super.onSuccess(content, object, reqType, statusCode,
								headers, responseBody, isCache);
						YSLog.i(PictureController.this.TAG, "searchSport"
								+ UnicodeUtil.decodeUnicode(content));
						// Same check as searchFood, since both search types share SearchTagModel.
						if (object != null && object instanceof SearchTagModel) {
							SearchTagModel baseEntity = (SearchTagModel) object;
							if ("0".equals(baseEntity.result)) {
								// success
								uiCallback.onSuccess(-1,
										object);
							} else {
								// fail
								uiCallback.onFailue(-1,
										content,
										new Throwable(baseEntity.message));
							}
						} else {
							// parser wrong
							uiCallback.onFailue(-1,
									content, new Throwable("解析错误"));
						}
					}

					@Override
					public void onFailure(Throwable error, String content,
							int reqType) {
						super.onFailure(error, content, reqType);
						uiCallback.onFailue(-1, content,
								error);
					}

				}, keyword);
		return requestHandle != null;
	}

	public boolean release(Context context, final UICallback uiCallback,
			String record_type, String content, String tag_id,
			String meal_type, File orginal_image, String dimention_info,
			String punch_date) {
		// Arguments are passed through in the order PictureService.release declares them.
		requestHandle = PictureService.getInstance().release(context,
				new YesshouHttpCallback() {
					// Inside this callback content is the response text, shadowing release's
					// content argument, so that argument cannot be read here.
					@Override
					public void onSuccess(String content, Object object,
							int reqType, int statusCode, Header[] headers,
							byte[] responseBody, boolean isCache) {
						super.onSuccess(content, object, reqType, statusCode,
								headers, responseBody, isCache);
						YSLog.i(PictureController.this.TAG, "release"
								+ UnicodeUtil.decodeUnicode(content));
						// The punch reply parses into a plain BaseEntity, and any subclass would
						// also pass this check.
						if (object != null && object instanceof BaseEntity) {
							BaseEntity baseEntity = (BaseEntity) object;
							if ("0".equals(baseEntity.result)) {
								// success
								uiCallback.onSuccess(-1,
										object);
							} else {
								// fail
								uiCallback.onFailue(-1,
										content,
										new Throwable(baseEntity.message));
							}
						} else {
							// parser wrong
							uiCallback.onFailue(-1,
									content, new Throwable("解析错误"));
						}
					}

					@Override
					public void onFailure(Throwable error, String content,
							int reqType) {
						super.onFailure(error, content, reqType);
						uiCallback.onFailue(-1, content,
								error);
					}

				}, record_type, content, tag_id, meal_type, orginal_image,
				dimention_info, punch_date);
		return requestHandle != null;
	}

	public boolean getMyPunch(Context context, final UICallback uiCallback,
			String date) {
		requestHandle = PictureService.getInstance().getMyPunch(context,
				new YesshouHttpCallback() {
					@Override
					public void onSuccess(String content, Object object,
							int reqType, int statusCode, Header[] headers,
							byte[] responseBody, boolean isCache) {
						super.onSuccess(content, object, reqType, statusCode,
								headers, responseBody, isCache);
						YSLog.i(PictureController.this.TAG, "getMyPunch"
								+ UnicodeUtil.decodeUnicode(content));
						// MyPunchModel is what getParser makes for the my-punch type.
						if (object != null && object instanceof MyPunchModel) {
							MyPunchModel baseEntity = (MyPunchModel) object;
							if ("0".equals(baseEntity.result)) {
								// success
								uiCallback.onSuccess(-1,
										object);
							} else {
								// fail
								uiCallback.onFailue(-1,
										content,
										new Throwable(baseEntity.message));
							}
						} else {
							// parser wrong
							uiCallback.onFailue(-1,
									content, new Throwable("解析错误"));
						}
					}

					@Override
					public void onFailure(Throwable error, String content,
							int reqType) {
						super.onFailure(error, content, reqType);
						uiCallback.onFailue(-1, content,
								error);
					}

				}, date);
		return requestHandle != null;
	}

	public boolean addSportTag(Context context, final UICallback uiCallback,
			String keyword) {
		requestHandle = PictureService.getInstance().addSportTag(context,
				new YesshouHttpCallback() {
					@Override
					public void onSuccess(String content, Object object,
							int reqType, int statusCode, Header[] headers,
							byte[] responseBody, boolean isCache) {
						super.onSuccess(content, object, reqType, statusCode,
								headers, responseBody, isCache);
						YSLog.i(PictureController.this.TAG, "addSportTag"
								+ UnicodeUtil.decodeUnicode(content));
						// AddSportTagModel matches the search-or-add tag type in getParser.
						if (object != null
								&& object instanceof AddSportTagModel) {
							AddSportTagModel baseEntity = (AddSportTagModel) object;
							if ("0".equals(baseEntity.result)) {
								// success
								uiCallback.onSuccess(-1,
										object);
							} else {
								// fail
								uiCallback.onFailue(-1,
										content,
										new Throwable(baseEntity.message));
							}
						} else {
							// parser wrong
							uiCallback.onFailue(-1,
									content, new Throwable("解析错误"));
						}
					}

					@Override
					public void onFailure(Throwable error, String content,
							int reqType) {
						super.onFailure(error, content, reqType);
						uiCallback.onFailue(-1, content,
								error);
					}

				}, keyword);
		return requestHandle != null;
	}

	public boolean addFood(Context context, final UICallback uiCallback,
			String keyword) {
		// keyword is sent to the server as the food_name field.
		requestHandle = PictureService.getInstance().addFood(context,
				new YesshouHttpCallback() {
					@Override
					public void onSuccess(String content, Object object,
							int reqType, int statusCode, Header[] headers,
							byte[] responseBody, boolean isCache) {
						super.onSuccess(content, object, reqType, statusCode,
								headers, responseBody, isCache);
						YSLog.i(PictureController.this.TAG, "addFood"
								+ UnicodeUtil.decodeUnicode(content));
						// Add-food replies are plain BaseEntity, so only result and message are
						// checked.
						if (object != null && object instanceof BaseEntity) {
							BaseEntity baseEntity = (BaseEntity) object;
							if ("0".equals(baseEntity.result)) {
								// success
								uiCallback.onSuccess(-1,
										object);
							} else {
								// fail
								uiCallback.onFailue(-1,
										content,
										new Throwable(baseEntity.message));
							}
						} else {
							// parser wrong
							uiCallback.onFailue(-1,
									content, new Throwable("解析错误"));
						}
					}

					@Override
					public void onFailure(Throwable error, String content,
							int reqType) {
						super.onFailure(error, content, reqType);
						uiCallback.onFailue(-1, content,
								error);
					}

				}, keyword);
		return requestHandle != null;
	}

	public boolean deleteTag(Context context, final UICallback uiCallback,
			String punch_id, String tag_id) {
		// Both ids go to PictureService.deleteTag in the same order.
		requestHandle = PictureService.getInstance().deleteTag(context,
				new YesshouHttpCallback() {
					@Override
					public void onSuccess(String content, Object object,
							int reqType, int statusCode, Header[] headers,
							byte[] responseBody, boolean isCache) {
						super.onSuccess(content, object, reqType, statusCode,
								headers, responseBody, isCache);
						YSLog.i(PictureController.this.TAG, "deleteTag"
								+ UnicodeUtil.decodeUnicode(content));
						// Delete replies are plain BaseEntity as well.
						if (object != null && object instanceof BaseEntity) {
							BaseEntity baseEntity = (BaseEntity) object;
							if ("0".equals(baseEntity.result)) {
								// success
								uiCallback.onSuccess(-1,
										object);
							} else {
								// fail
								uiCallback.onFailue(-1,
										content,
										new Throwable(baseEntity.message));
							}
						} else {
							// parser wrong
							uiCallback.onFailue(-1,
									content, new Throwable("解析错误"));
						}
					}

					@Override
					public void onFailure(Throwable error, String content,
							int reqType) {
						super.onFailure(error, content, reqType);
						uiCallback.onFailue(-1, content,
								error);
					}

				}, punch_id, tag_id);
		// As in the other methods, true means only that the request was handed off.
		return requestHandle != null;
	}
}
