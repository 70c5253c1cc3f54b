/*
 * Wraps the home, chat, coupon, appointment, message, token and health requests of HomeService so
 * that screens get one uniform result through a UICallback. Each public method starts a request
 * through the HomeService singleton and passes a YesshouHttpCallback that checks the parsed entity
 * type, then treats a result field equal to "0" as success and anything else as failure carrying
 * the server message. Most methods share the static requestHandle, so starting one of them cancels
 * whatever unfinished request the handle still points at, even one started by a different method.
 * Receive polls keep their own handle so they neither cancel nor get cancelled by the other calls.
 */
package com.renmelin.yesshou.module.home.controller;

import android.app.Activity;
import android.content.Context;

import com.renmelin.toothin.controller.BaseController;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.ui.cache.ViewCache;
import com.renmelin.toothin.ui.callback.UICallback;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.common.dal.net.YesshouHttpCallback;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.common.util.UnicodeUtil;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.home.bll.HomeService;
import com.renmelin.yesshou.module.home.model.ChatHistoryViewModel;
import com.renmelin.yesshou.module.home.model.ChatReceiveMessageViewModel;
import com.renmelin.yesshou.module.home.model.ChatUserEntity;
import com.renmelin.yesshou.module.home.model.CouponEntity;
import com.renmelin.yesshou.module.home.model.HealthModel;
import com.renmelin.yesshou.module.home.model.PrivateCustomScheduleViewModel;
import com.renmelin.yesshou.module.home.model.ResultViewModel;
import com.renmelin.yesshou.module.home.model.SystemMessageViewModel;
import com.renmelin.yesshou.module.home.model.TokenEntity;
import com.renmelin.yesshou.module.home.model.WeChatPayModel;
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.more.model.MainViewModel;

import org.apache.http.Header;

/**
 * Process-wide singleton; its two request handles are static, so all callers share the same
 * cancellation state.
 */
public class HomeController extends BaseController {

	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a
	 * half-built instance.
	 */
	private static volatile HomeController instance = null;
	/**
	 * Last request started by any method other than receiveMessage; most methods cancel it while
	 * it is unfinished before replacing it.
	 */
	private static YSRequestHandle requestHandle;
	/**
	 * Handle for receive polls only, so a new poll cancels just the previous poll.
	 */
	private static YSRequestHandle receiveHandle;

	/**
	 * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
	 * and the second check inside the lock stops two racing threads from each building one.
	 */
	public static HomeController getInstance() {
		if (instance == null) {
			synchronized (HomeController.class) {
				if (instance == null) {
					instance = new HomeController();
					// Returns the instance just built; a thread that finds it already set falls
					// through to the outer return.
					return instance;
				}
			}
		}
		return instance;
	}

	/**
	 * Private so getInstance is the only way to obtain the controller.
	 */
	private HomeController() {
	}

	/**
	 * Nothing to prepare per activity; all state lives in the static handles.
	 */
	@Override
	public void init(Activity mActivity) {

	}

	/**
	 * Always returns false and touches neither the view cache nor the callback.
	 */
	@Override
	public boolean initData(Activity context, ViewCache viewCache, UICallback uiCallback) {
		return false;
	}

	/**
	 * 获取予审记录
	 */
	public boolean getResults(final Context context, final UICallback uiCallback) {
		// An unfinished request on the shared handle is cancelled first, whichever method started
		// it, so only the newest request on this handle reports to its callback.
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}

		// The returned handle replaces the shared one; the callback below turns the response into
		// one onSuccess or one onFailue call on uiCallback.
		requestHandle = HomeService.getInstance().getResults(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				// The base callback runs first, before the entity is inspected and the UI is
				// notified.
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, "getResults" + UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof ResultViewModel) {
					ResultViewModel baseEntity = (ResultViewModel) resultEntity;

					// The constant goes first so a null result counts as failure instead of
					// throwing; only the exact string "0" means success.
					if ("0".equals(baseEntity.result)) {

						uiCallback.onSuccess(-1, resultEntity);

					} else {
						// Failure keeps the raw response text and wraps the server's message in a
						// Throwable for display.
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					// A null entity or one of another type is reported as a parse failure with the
					// raw content.
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				// Transport failures are passed straight to the UI with the response text and the
				// original throwable.
				uiCallback.onFailue(-1, s, throwable);
			}

		});

		// True when the service returned a handle, which only means a request was started, not
		// that it succeeded.
		return requestHandle != null;
	}

	/**
	 * 保存予审记录
	 */
	public boolean saveResult(final Context context, final UICallback uiCallback, String paramets) {
		// Sharing the handle means saving cancels a pending getResults too, and vice versa.
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}

		// The parameter string is passed through unchanged; the service decides its format.
		requestHandle = HomeService.getInstance().saveResult(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof ResultViewModel) {
					ResultViewModel baseEntity = (ResultViewModel) resultEntity;

					if ("0".equals(baseEntity.result)) {

						uiCallback.onSuccess(-1, resultEntity);

					} else {
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);
			}

		}, paramets);

		return requestHandle != null;
	}

	/**
	 * 获取系统消息
	 */
	public boolean getMessages(final Context context, final UICallback uiCallback, String page) {
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}

		// The page is forwarded as a string; paging logic stays with the caller.
		requestHandle = HomeService.getInstance().getMessages(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof SystemMessageViewModel) {
					SystemMessageViewModel baseEntity = (SystemMessageViewModel) resultEntity;

					if ("0".equals(baseEntity.result)) {

						uiCallback.onSuccess(-1, resultEntity);

					} else {
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);
			}

		}, page);

		return requestHandle != null;
	}

	/**
	 * 私人定制日程
	 */
	public boolean schedule(final Context context, final UICallback uiCallback, final String gid) {
		// Like the other shared-handle calls, a schedule request cancels any unfinished request
		// from this controller.
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}

		requestHandle = HomeService.getInstance().schedule(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof PrivateCustomScheduleViewModel) {
					PrivateCustomScheduleViewModel baseEntity = (PrivateCustomScheduleViewModel) resultEntity;

					if ("0".equals(baseEntity.result)) {

						uiCallback.onSuccess(-1, resultEntity);

					} else {
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);
			}

		}, gid);

		return requestHandle != null;
	}

	/**
	 * 定制预约
	 */
	public boolean appoint(final Context context, final UICallback uiCallback, String gid, String uname, String phone, String address, String date, String quantum, String remark) {

		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		// The seven form fields are passed to the service in this exact order, which must match
		// the service signature.
		requestHandle = HomeService.getInstance().appoint(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, UnicodeUtil.decodeUnicode(content));
				// Only the common BaseEntity fields are needed here, so any entity subtype is
				// accepted.
				if (resultEntity != null && resultEntity instanceof BaseEntity) {
					BaseEntity baseEntity = (BaseEntity) resultEntity;

					if ("0".equals(baseEntity.result)) {

						// On success the user information is refreshed with a default callback
						// whose result this method ignores, then the UI is told with no entity.
						UserInformationController.getInstance().getUserInformation(context, new UICallbackImpl());
						uiCallback.onSuccess(-1);

					} else {
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);

			}
		}, gid, uname, phone, address, date, quantum, remark);

		return requestHandle != null;
	}

	/**
	 * 验证优惠券是否可以使用
	 */
	public boolean code(final Context context, final UICallback uiCallback, String stage) {
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		// The stage value is sent to check whether a coupon applies; the answer arrives as a
		// CouponEntity passed through whole.
		requestHandle = HomeService.getInstance().code(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, "code:" + UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof CouponEntity) {
					CouponEntity baseEntity = (CouponEntity) resultEntity;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, resultEntity);

					} else {
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);
			}
		}, stage);

		return requestHandle != null;
	}

	/**
	 * 优惠券确定使用
	 */
	public boolean getCoupon(final Context context, final UICallback uiCallback, final String coupon_id) {
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}

		// The coupon id is sent to confirm use of that coupon.
		requestHandle = HomeService.getInstance().getCoupon(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, "getCoupon:" + UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof BaseEntity) {
					BaseEntity baseEntity = (BaseEntity) resultEntity;

					if ("0".equals(baseEntity.result)) {
						// Confirming a coupon refreshes the user information before reporting
						// success with the entity.
						UserInformationController.getInstance().getUserInformation(context, new UICallbackImpl());
						uiCallback.onSuccess(-1, resultEntity);

					} else {
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);
			}

		}, coupon_id);

		return requestHandle != null;
	}

	/**
	 * 用户订单使用情况
	 * 再次使用购买
	 */
	public boolean percustomschedule(final Context context, final UICallback uiCallback, final String gid) {
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}

		// Same success path as appoint: refresh user information in the background, then report
		// success without an entity.
		requestHandle = HomeService.getInstance().percustomschedule(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof BaseEntity) {
					BaseEntity baseEntity = (BaseEntity) resultEntity;

					if ("0".equals(baseEntity.result)) {
						UserInformationController.getInstance().getUserInformation(context, new UICallbackImpl());
						uiCallback.onSuccess(-1);

					} else {
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);
			}

		}, gid);

		return requestHandle != null;
	}

	/**
	 * 聊天记录获取
	 */
	public boolean chatRecord(final Context context, final UICallback uiCallback, final String gid, final int page) {
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}

		// Page is an int here, unlike getMessages, and is passed next to the id.
		requestHandle = HomeService.getInstance().chatRecord(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, "chatRecord---" + UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof ChatHistoryViewModel) {
					ChatHistoryViewModel baseEntity = (ChatHistoryViewModel) resultEntity;

					if ("0".equals(baseEntity.result)) {

						uiCallback.onSuccess(-1, resultEntity);

					} else {
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);
			}

		}, gid, page);

		return requestHandle != null;
	}

	/**
	 * 接收消息
	 */
	public boolean receiveMessage(final Context context, final UICallback uiCallback, final String uid) {
		// Uses receiveHandle instead of the shared handle, so polling for messages never cancels a
		// send, a history load or other requests.
		if (receiveHandle != null && !receiveHandle.isFinished()) {
			receiveHandle.cancel(true);
		}
		// Receiving cancels only an unfinished earlier receive poll.
		receiveHandle = HomeService.getInstance().receiveMessage(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, "receiveMessage---" + UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof ChatReceiveMessageViewModel) {
					ChatReceiveMessageViewModel baseEntity = (ChatReceiveMessageViewModel) resultEntity;

					if ("0".equals(baseEntity.result)) {

						uiCallback.onSuccess(-1, resultEntity);

					} else {
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);
			}

		}, uid);

		// Reflects the receive handle, not the shared one.
		return receiveHandle != null;
	}

	/**
	 * 发送消息
	 */
	public boolean sendMessage(final Context context, final UICallback uiCallback, final String gid, final String to_uid, final String content) {
		// No cancellation here, so an earlier request keeps running; the new handle still replaces
		// the shared one, and a later call's cancel reaches this send instead.
		requestHandle = HomeService.getInstance().sendMessage(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				// Inside this callback the name content means the response body, because the
				// parameter shadows the message text passed to sendMessage.
				YSLog.i(TAG, "sendMessage---" + UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof BaseEntity) {
					BaseEntity baseEntity = (BaseEntity) resultEntity;

					if ("0".equals(baseEntity.result)) {

						uiCallback.onSuccess(-1, resultEntity);

					} else {
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);
			}

		}, gid, to_uid, content);

		return requestHandle != null;
	}

	/**
	 * 获取首页数据
	 */
	public boolean getMain(final Context context, final UICallback uiCallback) {
		// Does not cancel the shared handle first, so a request already running carries on
		// alongside this one.
		requestHandle = HomeService.getInstance().getMain(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, "getMain---" + UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof MainViewModel) {
					MainViewModel baseEntity = (MainViewModel) resultEntity;

					if ("0".equals(baseEntity.result)) {
						// The four counters are stored before the UI is notified so screens
						// reading preferences in onSuccess see fresh values; each getter must hold
						// a decimal integer string or Integer.parseInt throws
						// NumberFormatException.
						MySharedPreferencesMgr.setAritificer(Integer.parseInt(baseEntity.getArtificer()));
						MySharedPreferencesMgr.setDietitian(Integer.parseInt(baseEntity.getDietitian()));
						MySharedPreferencesMgr.setPercoach(Integer.parseInt(baseEntity.getPercoach()));
						MySharedPreferencesMgr.setPrecustom(Integer.parseInt(baseEntity.getSsg()));
						uiCallback.onSuccess(-1, resultEntity);

					} else {
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);
			}

		});

		return requestHandle != null;
	}

	/**
	 * 获取云token
	 */
	public boolean getToken(final Context context, final UICallback uiCallback) {
		// Also skips cancellation and overwrites the shared handle.
		requestHandle = HomeService.getInstance().getToken(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				// the response carries the token, so it is not logged
				YSLog.i(TAG, "getToken---");
				if (resultEntity != null && resultEntity instanceof TokenEntity) {
					TokenEntity baseEntity = (TokenEntity) resultEntity;

					if ("0".equals(baseEntity.result)) {
						// Stored under the key "token" before the callback fires, so code reading
						// preferences from onSuccess finds the new token.
						MySharedPreferencesMgr.setString("token",baseEntity.token);

						uiCallback.onSuccess(-1, resultEntity);

					} else {
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);
			}

		});

		return requestHandle != null;
	}

	/**
	 * 获取聊天用户信息
	 */
	public boolean getOtherUserInfo(final Context context, final UICallback uiCallback, final String uid) {
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}

		// The uid selects which chat partner's details are fetched.
		requestHandle = HomeService.getInstance().getOtherUserInfo(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, "getOtherUserInfo-----" + UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof ChatUserEntity) {
					ChatUserEntity kefuBaseEntity = (ChatUserEntity) resultEntity;
					if ("0".equals(kefuBaseEntity.result)) {
						// Success is reported with code 0 here, while most other methods use -1,
						// so callers keyed on the code must allow for it.
						uiCallback.onSuccess(0, resultEntity);

					} else {
						// The failure passes the parsed entity where other methods pass the raw
						// content string.
						uiCallback.onFailue(-1, resultEntity, new Throwable(kefuBaseEntity.message));
					}
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);
			}

		}, uid);

		return requestHandle != null;
	}

	/**
	 * 获取微信支付信息
	 */
	public boolean getWechatInfo(final Context context, final UICallback uiCallback) {
		if (requestHandle != null && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}

		// Same 0 and -1 code convention as getOtherUserInfo, with the payment model passed whole
		// to the UI.
		requestHandle = HomeService.getInstance().getWechatInfo(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, "getWechatInfo-----" + UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof WeChatPayModel) {
					WeChatPayModel baseEntity = (WeChatPayModel) resultEntity;
					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(0, resultEntity);

					} else {
						uiCallback.onFailue(-1, resultEntity, new Throwable(baseEntity.message));
					}
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);
			}

		});

		return requestHandle != null;
	}

	/**
	 * 健康指标
	 */
	public boolean getHealthIndex(final Context context, final UICallback uiCallback, String date) {

		// The date is forwarded as given; this call also starts without cancelling the shared
		// handle.
		requestHandle = HomeService.getInstance().getHealthIndex(context, new YesshouHttpCallback() {
			@Override
			public void onSuccess(String content, Object resultEntity, int reqType, int statusCode, Header[] headers, byte[] bytes, boolean isFromCache) {
				super.onSuccess(content, resultEntity, reqType, statusCode, headers, bytes, isFromCache);
				YSLog.i(TAG, "getHealthIndex---" + UnicodeUtil.decodeUnicode(content));
				if (resultEntity != null && resultEntity instanceof HealthModel) {
					HealthModel baseEntity = (HealthModel) resultEntity;

					if ("0".equals(baseEntity.result)) {
						uiCallback.onSuccess(-1, resultEntity);

					} else {
						uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
					}
				} else {
					uiCallback.onFailue(-1, content, new Throwable("解析错误"));

				}
			}

			@Override
			public void onFailure(Throwable throwable, String s, int reqType) {
				super.onFailure(throwable, s, reqType);
				uiCallback.onFailue(-1, s, throwable);

			}

		}, date);

		// True when a handle was obtained; the health data itself arrives later through
		// uiCallback.
		return requestHandle != null;
	}

}
