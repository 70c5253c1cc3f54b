/*
 * Loads the user's favourite advisers and favourite packages one page at a time through
 * MoreService and reports each result to a UICallback. Both list methods work the same way: cancel
 * an unfinished request of the same kind, start a new one with a YesshouHttpCallback, and keep the
 * returned handle in a static field. A successful response is passed on only when the parsed
 * object is the expected view model and its result is "0". Every other outcome goes to onFailue.
 * The controller is a lazily created singleton, and its init and initData do no work.
 */
package com.renmelin.yesshou.module.more.controller;

import android.app.Activity;
import android.content.Context;

import com.renmelin.toothin.controller.BaseController;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.ui.cache.ViewCache;
import com.renmelin.toothin.ui.callback.UICallback;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.common.dal.net.YesshouHttpCallback;
import com.renmelin.yesshou.common.util.UnicodeUtil;
import com.renmelin.yesshou.module.more.bll.MoreService;
import com.renmelin.yesshou.module.more.model.FavourtiesAdviserViewModel;
import com.renmelin.yesshou.module.more.model.FavourtiesPackageViewModel;

import org.apache.http.Header;

public class FavourtiesController extends BaseController {

	/**
	 * volatile makes sure a thread that sees a non-null instance in getInstance also sees it fully
	 * constructed.
	 */
	private volatile static FavourtiesController instance;
	
	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each creating an instance.
	 */
	public static FavourtiesController getInstance() {
		if (instance == null) {
			synchronized (FavourtiesController.class) {
				if (instance == null) {
					instance = new FavourtiesController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Handle of the latest adviser-list request, kept so the next adviser call can cancel it if it
	 * is still running.
	 */
	private static YSRequestHandle requestHandle;

	/**
	 * Separate handle for the package list, so the two lists do not cancel each other.
	 */
	private static YSRequestHandle packageRequestHandle;

	private FavourtiesController() {
	}

	@Override
	public void init(Activity activity) {
		
	}

	@Override
	public boolean initData(Activity activity, ViewCache viewCache,
			UICallback callback) {
		// Returns false without touching the activity, view cache or callback.
		return false;
	}

	/**
	 * 获取收藏的顾问列表（会取消尚未完成的请求）
	 */
	public boolean getFavourtiesAdviser(Context context, final UICallback uiCallback,
			int page) {
		// Cancelling a running adviser request before starting another keeps only one adviser page
		// request active at a time.
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}

		requestHandle = MoreService
				.getInstance()
				.getFavourtiesAdviser(context,
						new YesshouHttpCallback() {

							@Override
							public void onSuccess(String content, Object object,
									int requestCode, int statusCode,
									Header[] headers, byte[] rawData,
									boolean isFromCache) {
								super.onSuccess(content, object, requestCode,
										statusCode, headers, rawData,
										isFromCache);
								YSLog.i(FavourtiesController.this.TAG, "getFavourtiesAdviser---" + UnicodeUtil.decodeUnicode(content));
								if (object != null
										&& object instanceof FavourtiesAdviserViewModel) {
									FavourtiesAdviserViewModel baseEntity = (FavourtiesAdviserViewModel) object;
									// The server marks success with the string "0". Any other
									// value, including a null result, goes to failure with the
									// server's message, and "0".equals cannot throw on null.
									if ("0".equals(baseEntity.result)) {
										// Every call reports request code -1, so callers tell the
										// two lists apart by the callback they passed, not by the
										// code.
										uiCallback.onSuccess(-1, object);
									} else {
										uiCallback.onFailue(-1, content,
												new Throwable(baseEntity.message));
									}
								} else {
									// A null object or one of another type is treated as a parse
									// failure, and the raw content is still passed along.
									uiCallback.onFailue(-1, content,
											new Throwable("解析错误"));
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content, int requestCode) {
								super.onFailure(error, content, requestCode);
								// A transport-level failure forwards the original error unchanged.
								uiCallback.onFailue(-1, content, error);
							}
						},page);
		// Returns false only when MoreService gave back no handle, meaning no request was started.
		return requestHandle == null ? false : true;
	}
	
	/**
	 * 获取收藏的套餐列表（会取消尚未完成的请求）
	 */
	public boolean getFavourtiesPackage(Context context, final UICallback uiCallback,
			int page) {
		// The package list keeps its own static handle, so loading packages cancels only a pending
		// package request; the adviser request is left alone.
		if (packageRequestHandle != null && !packageRequestHandle.isFinished()) {
			packageRequestHandle.cancel(true);
		}

		packageRequestHandle = MoreService
				.getInstance()
				.getFavourtiesPackage(context,
						new YesshouHttpCallback() {

							@Override
							public void onSuccess(String content, Object object,
									int requestCode, int statusCode,
									Header[] headers, byte[] rawData,
									boolean isFromCache) {
								super.onSuccess(content, object, requestCode,
										statusCode, headers, rawData,
										isFromCache);
								
								YSLog.i(FavourtiesController.this.TAG, "getFavourtiesPackage---" + UnicodeUtil.decodeUnicode(content));
								if (object != null
										&& object instanceof FavourtiesPackageViewModel) {
									FavourtiesPackageViewModel baseEntity = (FavourtiesPackageViewModel) object;
									// Same success rule as the adviser list: the object must be a
									// FavourtiesPackageViewModel whose result is "0".
									if ("0".equals(baseEntity.result)) {
										uiCallback.onSuccess(-1, object);
									} else {
										uiCallback.onFailue(-1, content,
												new Throwable(baseEntity.message));
									}
								} else {
									uiCallback.onFailue(-1, content,
											new Throwable("解析错误"));
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content, int requestCode) {
								super.onFailure(error, content, requestCode);
								uiCallback.onFailue(-1, content, error);
							}
						},page);
		// Returns false only when no package request handle was created.
		return packageRequestHandle == null ? false : true;
	}
	
}
