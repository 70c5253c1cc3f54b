/*
 * Starts the tryless network requests through TrylessService and relays their outcome to a
 * UICallback. Each public request method first cancels its own unfinished earlier request. It then
 * passes the service a YesshouHttpCallback that logs the decoded response and checks that the
 * parsed object has the expected model type. If that object's result equals "0" the callback
 * reports success, otherwise failure with the object's message. Transport failures reach the UI as
 * onFailue with the raw content, and every method returns whether the service handed back a
 * request handle.
 */
package com.renmelin.yesshou.module.tryless.controller;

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
import com.renmelin.yesshou.module.tryless.bll.TrylessService;
import com.renmelin.yesshou.module.tryless.model.TrylessDetailsViewModel;
import com.renmelin.yesshou.module.tryless.model.TrylessScheduleListEntity;
import com.renmelin.yesshou.module.tryless.model.TrylessTagsViewModel;
import com.renmelin.yesshou.module.tryless.model.TrylessViewModel;

import org.apache.http.Header;

/**
 * Singleton controller for the tryless requests. Each request method keeps its own static request
 * handle, so starting one cancels only an unfinished earlier call of the same method.
 */
public class TrylessController extends BaseController {

	protected static final String TAG = TrylessController.class.getSimpleName();
	/**
	 * volatile, so the double-checked locking in getInstance hands any thread a fully constructed
	 * instance.
	 */
	private volatile static TrylessController instance;
	/**
	 * Static and shared by every request method: holds the most recently started request, whose
	 * presence each method returns. Cancelling uses the per-method handles below.
	 */
	private static YSRequestHandle requestHandle;
	/**
	 * Each of these holds the last request started by its matching method and is read and replaced
	 * only by that method, so requests of different kinds never cancel each other.
	 */
	private static YSRequestHandle tagsHandle;
	private static YSRequestHandle detailsHandle;
	private static YSRequestHandle scheduleHandle;
	private static YSRequestHandle listHandle;
	private static YSRequestHandle applyHandle;
	private static YSRequestHandle listsHandle;

	/**
	 * Lazily creates the single instance. The second null check inside the lock stops two threads
	 * that both saw null from each building a controller.
	 */
	public static TrylessController getInstance() {
		if (instance == null) {
			synchronized (TrylessController.class) {
				if (instance == null) {
					instance = new TrylessController();
				}
			}
		}

		return instance;
	}

	private TrylessController() {

	}

	/**
	 * Does nothing; this controller keeps no state tied to an activity.
	 */
	@Override
	public void init(Activity activity) {

	}

	/**
	 * Always returns false and touches neither the view cache nor the callback; data reaches the
	 * UI only through the request methods below.
	 */
	@Override
	public boolean initData(Activity activity, ViewCache viewCache, UICallback callback) {

		return false;
	}

	public boolean getTrylessTags(Context context, final UICallback uiCallback,
							String tag_id) {

		// Cancel an unfinished earlier request of the same kind, so its callback cannot reach the UI
		// after this newer one.
		if (tagsHandle != null && !tagsHandle.isFinished()) {
			tagsHandle.cancel(true);
		}
		// The chained assignment stores the new handle both as the per-kind handle and as the
		// shared requestHandle. tag_id goes to the service after the callback.
		requestHandle = tagsHandle = TrylessService.getInstance()
				.getTrylessTags(context, new YesshouHttpCallback() {
			
			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {
				
				super.onSuccess(content, object, reqType, statusCode, headers, responseBody,
						isCache);
				
				YSLog.i(TAG, "getTrylessTags---------" + UnicodeUtil.decodeUnicode(content));
				
				// If the parsed object is null or of another type, neither UI callback is called,
				// so the screen gets no answer for this response.
				if (null != object && object instanceof TrylessTagsViewModel) {
					
					TrylessTagsViewModel userEntity = (TrylessTagsViewModel) object;
					
					// A result of "0" counts as success. Any other value, null included, reports
					// failure with a Throwable carrying the server message: result "1" with
					// message "x" gives onFailue(-1, object, Throwable("x")).
					if ("0".equals(userEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, object, new Throwable(userEntity.message));
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);

				// Transport or parse failure: the raw response text is passed as the data,
				// together with the original error.
				uiCallback.onFailue(-1, content, error);
			}

		}, tag_id);

		// True when the service returned a handle for this request; requestHandle was assigned
		// just above, so it reflects this call rather than an earlier one.
		return requestHandle == null ? false : true;
	}

	public boolean getTrylessDetails(Context context, final UICallback uiCallback,
								  String task_id) {

		if (detailsHandle != null && !detailsHandle.isFinished()) {
			detailsHandle.cancel(true);
		}
		// Same flow as getTrylessTags, with task_id as the request argument and
		// TrylessDetailsViewModel as the expected model.
		requestHandle = detailsHandle = TrylessService.getInstance()
				.getTrylessDetails(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
								  int statusCode, Header[] headers, byte[] responseBody,
								  boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers, responseBody,
						isCache);

				YSLog.i(TAG, "getTrylessDetails---------" + UnicodeUtil.decodeUnicode(content));

				if (null != object && object instanceof TrylessDetailsViewModel) {

					TrylessDetailsViewModel userEntity = (TrylessDetailsViewModel) object;

					if ("0".equals(userEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, object, new Throwable(userEntity.message));
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);

				uiCallback.onFailue(-1, content, error);
			}

		}, task_id);

		return requestHandle == null ? false : true;
	}

	public boolean getSchedule(Context context, final UICallback uiCallback,
									 String guid) {

		if (scheduleHandle != null && !scheduleHandle.isFinished()) {
			scheduleHandle.cancel(true);
		}
		// Expects a TrylessScheduleListEntity, which the UI receives whole as the success object.
		requestHandle = scheduleHandle = TrylessService.getInstance()
				.getSchedule(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
								  int statusCode, Header[] headers, byte[] responseBody,
								  boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers, responseBody,
						isCache);

				YSLog.i(TAG, "getSchedule---------" + UnicodeUtil.decodeUnicode(content));

				if (null != object && object instanceof TrylessScheduleListEntity) {

					TrylessScheduleListEntity userEntity = (TrylessScheduleListEntity) object;

					if ("0".equals(userEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, object, new Throwable(userEntity.message));
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);

				uiCallback.onFailue(-1, content, error);
			}

		}, guid);

		return requestHandle == null ? false : true;
	}

	public boolean getTrylessList(Context context, final UICallback uiCallback,
							   String guid, float lng, float lat, int pag) {

		if (listHandle != null && !listHandle.isFinished()) {
			listHandle.cancel(true);
		}
		// guid, coordinates and page number go to the service unchanged, and a TrylessViewModel is
		// expected back.
		requestHandle = listHandle = TrylessService.getInstance()
				.getTrylessList(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
								  int statusCode, Header[] headers, byte[] responseBody,
								  boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers, responseBody,
						isCache);

				YSLog.i(TAG, "getSchedule---------" + UnicodeUtil.decodeUnicode(content));

				if (null != object && object instanceof TrylessViewModel) {

					TrylessViewModel userEntity = (TrylessViewModel) object;

					if ("0".equals(userEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, object, new Throwable(userEntity.message));
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);

				uiCallback.onFailue(-1, content, error);
			}

		}, guid, lng, lat, pag);

		return requestHandle != null ? true : false;
	}

	public boolean applyTryless(Context context, final UICallback uiCallback,
								String guid, String task_id, String phone,
								String reason, String date, String quantum, String name) {

		if (applyHandle != null && !applyHandle.isFinished()) {
			applyHandle.cancel(true);
		}
		// All seven form values are forwarded as given; none is checked here.
		requestHandle = applyHandle = TrylessService.getInstance()
				.applyTryless(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
								  int statusCode, Header[] headers, byte[] responseBody,
								  boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers, responseBody,
						isCache);

				YSLog.i(TAG, "applyTryless---------" + UnicodeUtil.decodeUnicode(content));

				if (null != object && object instanceof BaseEntity) {

					BaseEntity userEntity = (BaseEntity) object;

					if ("0".equals(userEntity.result)) {
						// Success here carries no data object, only the -1 code. Any BaseEntity,
						// subclasses included, passes the type check above.
						uiCallback.onSuccess(-1);
					} else {
						uiCallback.onFailue(-1, object, new Throwable(userEntity.message));
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);

				uiCallback.onFailue(-1, content, error);
			}

		}, guid, task_id, phone, reason, date, quantum, name);

		return requestHandle != null ? true : false;
	}

	public boolean getTrylessLists(Context context, final UICallback uiCallback,
								String tag, String sort, float lng, float lat,
								int page, String crowd, String part) {

		if (listsHandle != null && !listsHandle.isFinished()) {
			listsHandle.cancel(true);
		}
		// Same TrylessViewModel handling as getTrylessList but with the filter arguments tag,
		// sort, crowd and part. The two methods use separate handles, so one never cancels the
		// other.
		requestHandle = listsHandle = TrylessService.getInstance()
				.getTrylessLists(context, new YesshouHttpCallback() {

					@Override
					public void onSuccess(String content, Object object, int reqType,
										  int statusCode, Header[] headers, byte[] responseBody,
										  boolean isCache) {

						super.onSuccess(content, object, reqType, statusCode, headers, responseBody,
								isCache);

						YSLog.i(TAG, UnicodeUtil.decodeUnicode(content));

						if (null != object && object instanceof TrylessViewModel) {

							TrylessViewModel userEntity = (TrylessViewModel) object;

							if ("0".equals(userEntity.result)) {
								uiCallback.onSuccess(-1, object);
							} else {
								uiCallback.onFailue(-1, object, new Throwable(userEntity.message));
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content, int reqType) {
						super.onFailure(error, content, reqType);

						uiCallback.onFailue(-1, content, error);
					}

				}, tag, sort, lng, lat, page, crowd, part);

		return requestHandle != null ? true : false;
	}
}
