/*
 * Wraps each request to MoreService in a callback that turns the parsed reply into one call on the
 * caller's UICallback. Every public request method takes the same path: handleFor files the handle
 * left in the static requestHandle and hands back that method's own last handle, an unfinished one
 * is cancelled, the new request is started, and its handle waits in requestHandle until the next
 * call files it. A reply counts as success only when the parsed object has the model type that
 * method expects and its result field equals "0". Otherwise, and on transport failure, onFailue
 * receives the raw content and a Throwable. The handle bookkeeping is static and is shared by the
 * single instance that getInstance returns.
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
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.more.bll.MoreService;
import com.renmelin.yesshou.module.more.model.HistoryAppointViewModel;
import com.renmelin.yesshou.module.more.model.MyOrderPackageDetailViewModel;
import com.renmelin.yesshou.module.more.model.MyOrderViewModel;
import com.renmelin.yesshou.module.more.model.MyServiceViewModel;
import com.renmelin.yesshou.module.more.model.MyServingDetailViewModel;
import com.renmelin.yesshou.module.more.model.MyTrylessViewModel;
import com.renmelin.yesshou.module.more.model.OrderDetailViewModel;
import com.renmelin.yesshou.module.more.model.RefundViewModel;

import org.apache.http.Header;

import java.util.HashMap;
import java.util.Map;

public class MyController extends BaseController {

	/**
	 * Declared volatile so that the unlocked first null check in getInstance sees a fully
	 * constructed object once another thread has published it.
	 */
	private volatile static MyController instance;
	/**
	 * Holds the handle of the latest request. Before each request it is swapped for the latest
	 * handle of the calling method, so starting a request cancels only that method's own earlier
	 * request still running; requests from different methods leave each other alive.
	 */
	private static YSRequestHandle requestHandle;
	/**
	 * Name of the method that issued the request held in requestHandle.
	 */
	private static String requestKey;
	/**
	 * The latest request handle of each method, keyed by method name.
	 */
	private static final Map<String, YSRequestHandle> requestHandles = new HashMap<String, YSRequestHandle>();

	/**
	 * Files the handle in requestHandle under the method that issued it, then returns the latest
	 * handle of the named method.
	 */
	private static YSRequestHandle handleFor(String key) {
		// On the first request in the process requestKey is still null and there is nothing to
		// file yet. After that, requestHandle always holds the handle that the previous request
		// method received from MoreService.
		if (requestKey != null) {
			// The filed value can be null when MoreService returned no handle. In that case the
			// owning method's next call finds nothing to cancel.
			requestHandles.put(requestKey, requestHandle);
		}
		requestKey = key;
		// Trace: getMyTryless gets null here and then stores handle A. getMyService files
		// getMyTryless to A, gets null, and stores B. A second getMyTryless files getMyService to
		// B and gets A back, so only A can be cancelled.
		return requestHandles.get(key);
	}
	
	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists. The inner
	 * check stops two threads that both saw null from each creating an instance.
	 */
	public static MyController getInstance() {
		if (instance == null) {
			synchronized (MyController.class) {
				if(instance == null) {
					instance = new MyController();
				}
			}		
		}
		return instance;
	}
	
	/**
	 * Private so that getInstance is the only way to obtain the controller. Otherwise the static
	 * handle state would be shared across several objects.
	 */
	private MyController() {

	}

	/**
	 * Does no setup. The controller keeps no per-activity state, and every request takes its
	 * Context as an argument.
	 */
	@Override
	public void init(Activity activity) {

	}

	@Override
	public boolean initData(Activity activity, ViewCache viewCache,
			UICallback callback) {
		// Loads nothing and always reports false to whoever calls it through BaseController.
		return false;
	}

	/**
	 * 获取免费试用活动列表
	 * @param context
	 * @param uiCallback
	 * @param page
	 * @return
	 */
	public boolean getMyTryless(Context context, UICallback uiCallback, int page) {
		// This call must come before the service call. It files the handle still in requestHandle
		// under the previous caller's name; assigning the new handle first would file it under the
		// wrong method.
		requestHandle = handleFor("getMyTryless");
		// Cancels an unfinished earlier request of this method so its callback cannot reach the UI
		// after this newer request has been issued. The same step opens every request method below.
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		// The returned handle replaces the one just checked. It stays in requestHandle until the
		// next handleFor call stores it under "getMyTryless", and page is passed through
		// unchanged.
		requestHandle = MoreService.getInstance().getMyTryless(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				// The base callback runs first, so its handling of the reply happens before the UI
				// is notified.
				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				// The raw content is logged after decoding its Unicode escapes. The content itself
				// is forwarded undecoded below.
				YSLog.i(MyController.this.TAG, "getMyTryless---" + UnicodeUtil.decodeUnicode(content));
				// Only a MyTrylessViewModel is accepted. A null object or any other parsed type
				// falls to the parse-error branch.
				if (object != null && object instanceof MyTrylessViewModel) {
					MyTrylessViewModel baseEntity = (MyTrylessViewModel) object;
					// The literal comes first, so a null result takes the failure branch instead
					// of throwing.
					if ("0".equals(baseEntity.result)) {
						// Every success and failure dispatch in this class passes -1 as the first
						// argument.
						uiCallback.onSuccess(-1, object);
					} else {
						// The server's message becomes the Throwable's message, and the unparsed
						// content goes along with it.
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					// Reached when parsing produced nothing usable. A fixed message is sent
					// instead of a server one.
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				// Transport-level failures pass the original error through unchanged. The caller
				// sees the same onFailue path as a rejected reply, told apart only by the
				// Throwable.
				uiCallback.onFailue(-1, content, error);
			}
		}, page);
		
		// True when MoreService handed back a handle, false otherwise. In both cases the result is
		// what handleFor files on the next request.
		return requestHandle != null;
	}
	
	/**
	 * 获取我的服务中的状态统计信息
	 * @param context
	 * @param uiCallback
	 * @param page
	 * @param status
	 * @return
	 */
	public boolean getMyService(Context context, UICallback uiCallback, int page, String status) {
		// Uses its own key, so a running getMyTryless request is not cancelled by this one.
		requestHandle = handleFor("getMyService");
		// Cancels only an unfinished earlier request of this method; requests of other methods
		// keep running.
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		// Both page and status go to the service after the callback, in that order.
		requestHandle = MoreService.getInstance().getMyService(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "getMyService---" + UnicodeUtil.decodeUnicode(content));
				// Success needs a MyServiceViewModel whose result is "0".
				if (object != null && object instanceof MyServiceViewModel) {
					MyServiceViewModel baseEntity = (MyServiceViewModel) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, page, status);
		
		return requestHandle != null;
	}
	
	/**
	 * 获取我的服务的详情
	 * @param context
	 * @param uiCallback
	 * @param order_id
	 * @return
	 */
	public boolean getMyServiceDetail(Context context, UICallback uiCallback, String order_id) {
		// Filed separately from getMyService, so a list request and a detail request can run at
		// the same time.
		requestHandle = handleFor("getMyServiceDetail");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		requestHandle = MoreService.getInstance().getMyServiceDetail(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "getMyService---" + UnicodeUtil.decodeUnicode(content));
				// This reply must parse to a MyServingDetailViewModel. Any other type reports a
				// parse failure.
				if (object != null && object instanceof MyServingDetailViewModel) {
					MyServingDetailViewModel baseEntity = (MyServingDetailViewModel) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, order_id);
		
		return requestHandle != null;
	}
	
	/**
	 * 催商家
	 * @param context
	 * @param uiCallback
	 * @param order_id
	 * @param appoint_id
	 * @return
	 */
	public boolean remindMerchant(Context context, UICallback uiCallback, String order_id, String appoint_id) {
		// Issuing the reminder again while the first one is unfinished cancels the first. Only the
		// latest one reports to the UI.
		requestHandle = handleFor("remindMerchant");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		// order_id and appoint_id are passed in that order.
		requestHandle = MoreService.getInstance().remindMerchant(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "remindMerchant---" + UnicodeUtil.decodeUnicode(content));
				// Any BaseEntity instance, including subclasses, is accepted. Only its result and
				// message fields are read.
				if (object != null && object instanceof BaseEntity) {
					BaseEntity baseEntity = (BaseEntity) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, order_id, appoint_id);
		
		return requestHandle != null;
	}
	
	/**
	 * 获得确认服务的信息
	 * @param context
	 * @param uiCallback
	 * @param order_id
	 * @param appoint_id
	 * @return
	 */
	public boolean getConfirmServiceInfo(Context context, UICallback uiCallback, String order_id, String appoint_id) {
		// A separate key from historyAppoint, although both parse to the same model. This keeps
		// the two requests from cancelling each other.
		requestHandle = handleFor("getConfirmServiceInfo");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		requestHandle = MoreService.getInstance().getConfirmServiceInfo(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "getConfirmServiceInfo---" + UnicodeUtil.decodeUnicode(content));
				// Expects a HistoryAppointViewModel, the same reply type as historyAppoint.
				if (object != null && object instanceof HistoryAppointViewModel) {
					HistoryAppointViewModel baseEntity = (HistoryAppointViewModel) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, order_id, appoint_id);
		
		return requestHandle != null;
	}
	
	/**
	 * 查看预约记录
	 * @param context
	 * @param uiCallback
	 * @param order_id
	 * @param appoint_id
	 * @return
	 */
	public boolean historyAppoint(Context context, UICallback uiCallback, String order_id, String appoint_id) {
		// The key string alone decides which earlier request gets cancelled. Every method must
		// therefore use a distinct literal, or two methods would cancel each other's requests.
		requestHandle = handleFor("historyAppoint");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		// Arguments are forwarded in the same order as getConfirmServiceInfo, to a different
		// service call.
		requestHandle = MoreService.getInstance().historyAppoint(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "historyAppoint---" + UnicodeUtil.decodeUnicode(content));
				if (object != null && object instanceof HistoryAppointViewModel) {
					HistoryAppointViewModel baseEntity = (HistoryAppointViewModel) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, order_id, appoint_id);
		
		return requestHandle != null;
	}
	
	/**
	 * 确认服务
	 * @param context
	 * @param uiCallback
	 * @param order_id
	 * @param appoint_id
	 * @param items
	 * @return
	 */
	public boolean confirmService(Context context, UICallback uiCallback, String order_id, String appoint_id, String items) {
		// A repeated confirmation cancels the unfinished earlier one. That cancelled request's
		// callback then does not reach the UI.
		requestHandle = handleFor("confirmService");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		// items is passed as one string after the two ids.
		requestHandle = MoreService.getInstance().confirmService(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "confirmService---" + UnicodeUtil.decodeUnicode(content));
				// Only the result code of the generic entity decides success. No payload is
				// checked.
				if (object != null && object instanceof BaseEntity) {
					BaseEntity baseEntity = (BaseEntity) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, order_id, appoint_id, items);
		
		return requestHandle != null;
	}
	
	/**
	 * 撤销预约
	 * @param context
	 * @param uiCallback
	 * @param order_id
	 * @param appoint_id
	 * @return
	 */
	public boolean canelAppoint(Context context, UICallback uiCallback, String order_id, String appoint_id) {
		// Keyed by the method name as spelled, so it does not collide with any other key here.
		requestHandle = handleFor("canelAppoint");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		// Both ids are forwarded to the cancellation request in the same order as the other
		// appointment calls.
		requestHandle = MoreService.getInstance().canelAppoint(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "confirmService---" + UnicodeUtil.decodeUnicode(content));
				// A BaseEntity with result "0" is the only success case. Any other result reports
				// the server message.
				if (object != null && object instanceof BaseEntity) {
					BaseEntity baseEntity = (BaseEntity) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, order_id, appoint_id);
		
		return requestHandle != null;
	}
	
	
	/**
	 * 预约服务
	 * @param context
	 * @param uiCallback
	 * @param order_id
	 * @param appoint_id
	 * @param date
	 * @param quantum
	 * @param service_mode
	 * @param address
	 * @return
	 */
	public boolean appointService(Context context, UICallback uiCallback, String order_id, String appoint_id, String date, String quantum, String service_mode, String address) {
		// Appointment requests cancel only an earlier unfinished appointService call, not a
		// pending canelAppoint or confirmService.
		requestHandle = handleFor("appointService");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		// The six values are forwarded positionally: order_id, appoint_id, date, quantum,
		// service_mode, address. Swapping two strings would compile and still be sent.
		requestHandle = MoreService.getInstance().appointService(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "appointService" + UnicodeUtil.decodeUnicode(content));
				if (object != null && object instanceof BaseEntity) {
					BaseEntity baseEntity = (BaseEntity) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, order_id, appoint_id, date, quantum, service_mode, address);
		
		return requestHandle != null;
	}
	
	/**
	 * 我的订单中的状态统计
	 * @param context
	 * @param uiCallback
	 * @param status
	 * @param page
	 * @return
	 */
	public boolean myOrder(Context context, UICallback uiCallback, String status, int page) {
		// Unlike getMyService, status comes before page both here and in the forwarded arguments.
		requestHandle = handleFor("myOrder");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		requestHandle = MoreService.getInstance().myOrder(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "appointService" + UnicodeUtil.decodeUnicode(content));
				// Success requires a MyOrderViewModel.
				if (object != null && object instanceof MyOrderViewModel) {
					MyOrderViewModel baseEntity = (MyOrderViewModel) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, status, page);
		
		return requestHandle != null;
	}
	
	/**
	 * 我的订单中的状态列表
	 * @param context
	 * @param uiCallback
	 * @param status
	 * @param page
	 * @return
	 */
	public boolean myOrderList(Context context, UICallback uiCallback, String status, int page) {
		// Separate from myOrder, so a pending statistics request survives a list request.
		requestHandle = handleFor("myOrderList");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		requestHandle = MoreService.getInstance().myOrderList(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "myOrderList" + UnicodeUtil.decodeUnicode(content));
				// This list reply is expected as a MyServiceViewModel. A MyOrderViewModel would
				// take the parse-error branch.
				if (object != null && object instanceof MyServiceViewModel) {
					MyServiceViewModel baseEntity = (MyServiceViewModel) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, status, page);
		
		return requestHandle != null;
	}
	
	/**
	 * 普通订单详情
	 * @param context
	 * @param uiCallback
	 * @param order_id
	 * @return
	 */
	public boolean orderInfo(Context context, UICallback uiCallback, String order_id) {
		// orderInfo and getOrderDetail both parse to OrderDetailViewModel but use distinct keys,
		// so neither cancels the other.
		requestHandle = handleFor("orderInfo");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		requestHandle = MoreService.getInstance().orderInfo(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "orderInfo" + UnicodeUtil.decodeUnicode(content));
				// The reply must be an OrderDetailViewModel with result "0" before the UI sees it.
				if (object != null && object instanceof OrderDetailViewModel) {
					OrderDetailViewModel baseEntity = (OrderDetailViewModel) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, order_id);
		
		return requestHandle != null;
	}
	
	/**
	 * 套餐订单详情
	 * @param context
	 * @param uiCallback
	 * @param order_id
	 * @return
	 */
	public boolean packageOrderInfo(Context context, UICallback uiCallback, String order_id) {
		// Package orders have their own key, so loading one does not cancel a pending orderInfo.
		requestHandle = handleFor("packageOrderInfo");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		requestHandle = MoreService.getInstance().packageOrderInfo(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "appointService" + UnicodeUtil.decodeUnicode(content));
				// Expects MyOrderPackageDetailViewModel. A plain order detail model here would
				// count as a parse error.
				if (object != null && object instanceof MyOrderPackageDetailViewModel) {
					MyOrderPackageDetailViewModel baseEntity = (MyOrderPackageDetailViewModel) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, order_id);
		
		return requestHandle != null;
	}
	
	/**
	 * 退款进度
	 * @param context
	 * @param uiCallback
	 * @param order_id
	 * @param is_get
	 * @return
	 */
	public boolean getRefundInfo(Context context, UICallback uiCallback, String order_id, int is_get) {
		// A new progress request cancels only an unfinished earlier getRefundInfo.
		requestHandle = handleFor("getRefundInfo");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		// is_get is forwarded as an int after order_id, with no check on its value here.
		requestHandle = MoreService.getInstance().getRefundInfo(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "getRefundInfo" + UnicodeUtil.decodeUnicode(content));
				// Success needs a RefundViewModel with result "0".
				if (object != null && object instanceof RefundViewModel) {
					RefundViewModel baseEntity = (RefundViewModel) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, order_id, is_get);
		
		return requestHandle != null;
	}
	
	/**
	 * 我的订单详情
	 * @param context
	 * @param uiCallback
	 * @param order_id
	 * @return
	 */
	public boolean getOrderDetail(Context context, UICallback uiCallback, String order_id) {
		// Its own key, even though its service call takes the same single order_id as orderInfo.
		requestHandle = handleFor("getOrderDetail");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		requestHandle = MoreService.getInstance().getOrderDetail(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "getRefundInfo" + UnicodeUtil.decodeUnicode(content));
				// Parsed to the same OrderDetailViewModel as orderInfo. The two requests differ
				// only in the MoreService method called.
				if (object != null && object instanceof OrderDetailViewModel) {
					OrderDetailViewModel baseEntity = (OrderDetailViewModel) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, order_id);
		
		return requestHandle != null;
	}
	
	/**
	 * 申请退款
	 * @param context
	 * @param uiCallback
	 * @param order_id
	 * @param reason
	 * @return
	 */
	public boolean applyRefund(Context context, UICallback uiCallback, String order_id, String reason) {
		// Applying again while an earlier application is unfinished cancels the earlier request.
		// The request may already have reached the server, and only the reply is dropped.
		requestHandle = handleFor("applyRefund");
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		
		// reason is forwarded as given, after order_id.
		requestHandle = MoreService.getInstance().applyRefund(context, new YesshouHttpCallback() {

			@Override
			public void onSuccess(String content, Object object, int reqType,
					int statusCode, Header[] headers, byte[] responseBody,
					boolean isCache) {

				super.onSuccess(content, object, reqType, statusCode, headers,
						responseBody, isCache);
				YSLog.i(MyController.this.TAG, "getRefundInfo" + UnicodeUtil.decodeUnicode(content));
				// The reply is only checked as a BaseEntity, so any model subclass with result "0"
				// counts as success.
				if (object != null && object instanceof BaseEntity) {
					BaseEntity baseEntity = (BaseEntity) object;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, object);
					} else {
						uiCallback.onFailue(-1, content,
								new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content, int reqType) {
				super.onFailure(error, content, reqType);
				uiCallback.onFailue(-1, content, error);
			}
		}, order_id, reason);
		
		// The handle returned here is filed under "applyRefund" only when some request method next
		// calls handleFor.
		return requestHandle != null;
	}
	
}
