/*
 * Wraps the remote calls of the more/account area behind one lazily created singleton, turning
 * each MoreService request into a boolean start result plus a later UICallback notification. Every
 * public request method hands MoreService an anonymous YesshouHttpCallback; when a response
 * arrives, the callback checks that the parsed object has the expected model class and that its
 * result field equals "0", then reports success or failure to the caller's UICallback, always with
 * -1 as the first argument. A single static YSRequestHandle is shared by all these methods, so
 * most of them first cancel whatever request is still unfinished, no matter which method started
 * it. The boolean each method returns only says whether MoreService handed back a non-null handle.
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
import com.renmelin.yesshou.module.more.model.AdversementViewModel;
import com.renmelin.yesshou.module.more.model.CoinHistorysViewModel;
import com.renmelin.yesshou.module.more.model.CouponViewModel;
import com.renmelin.yesshou.module.more.model.MyTrylessViewModel;
import com.renmelin.yesshou.module.more.model.PlanDetailViewModel;
import com.renmelin.yesshou.module.more.model.PlanListViewModel;
import com.renmelin.yesshou.module.more.model.RechargeCardOrderViewModel;
import com.renmelin.yesshou.module.more.model.RechargeCardViewModel;
import com.renmelin.yesshou.module.more.model.RedParerViewModel;
import com.renmelin.yesshou.module.more.model.WalletEntity;
import com.renmelin.yesshou.module.more.model.WeightsEntity;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

/**
 * Extends BaseController but leaves its init hooks empty; all real work happens in the request
 * methods, which callers reach through getInstance because the constructor is private.
 */
public class MoreController extends BaseController {

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * controller to other threads; without it, another thread could see a non-null reference
     * before construction has finished.
     */
    private static volatile MoreController instance = null;

    /**
     * Returns the one shared controller and creates it on the first call; later calls take the
     * unlocked fast path at the outer null check.
     */
    public static MoreController getInstance() {
        // The first check avoids taking the class lock once the instance already exists, which is
        // every call after the first.
        if (instance == null) {
            // Locks on the class object so two threads that both saw null cannot each construct a
            // controller.
            synchronized (MoreController.class) {
                // The second check inside the lock catches the case where another thread created
                // the instance while this one was waiting for the lock.
                if (instance == null) {
                    instance = new MoreController();
                }
            }
        }
        return instance;
    }

    /**
     * Empty, so calling it with any Activity has no effect; this controller keeps no per-Activity
     * state.
     */
    @Override
    public void init(Activity activity) {

    }

    /**
     * Does no loading of its own: the ViewCache is not touched and the uiCallback passed here is
     * never invoked.
     */
    @Override
    public boolean initData(Activity activity, ViewCache viewCache, UICallback uiCallback) {
        // Always reports false to the caller of initData.
        return false;
    }

    /**
     * Static and shared by every request method of this class. It holds whichever request was
     * started last, and the guard at the top of most methods reads it to cancel that request
     * before the new one replaces it. Because of this sharing, starting a feedback call, for
     * example, cancels a wallet query that is still running.
     */
    private static YSRequestHandle requestHandle;

    /**
     * Private so the only instance is the one created inside getInstance.
     */
    private MoreController() {

    }

    /**
     * 推荐APP约下载
     *
     * @param context
     * @param uiCallback
     * @param page
     */
    public boolean getMyTryless(Context context, final UICallback uiCallback, int page) {
        // The check covers an unfinished request started by any method of this controller, not
        // only an earlier getMyTryless call. A null handle, meaning nothing was started yet or the
        // service returned null last time, skips cancellation.
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            // Cancels with true before the next statement overwrites the handle; otherwise the
            // reference to the old request would be lost while it may still be running.
            requestHandle.cancel(true);
        }
        // The page argument is forwarded unchanged after the callback; the callback is what turns
        // the service's parsed response into UICallback calls.
        requestHandle = MoreService.getInstance().getMyTryless(context, new YesshouHttpCallback() {
            // Receives both the raw response text (content) and the object the HTTP layer parsed
            // from it (object); only the object decides success or failure.
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                // The base callback's handling runs first, before any logging or UICallback
                // notification.
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                // Logs the response text after passing it through UnicodeUtil.decodeUnicode; this
                // changes only the log line, while the undecoded content is what reaches
                // uiCallback.
                YSLog.i(MoreController.this.TAG, "getMyTryless---" + UnicodeUtil.decodeUnicode(content));
                // A null object, or one of a different model class, goes to the parse failure
                // branch below rather than being cast.
                if (object != null && object instanceof MyTrylessViewModel) {
                    MyTrylessViewModel baseEntity = (MyTrylessViewModel) object;
                    // Putting the literal first keeps the comparison null-safe: a null result
                    // falls to the failure branch instead of throwing. For example, result "0"
                    // reports success, while result "2" with message "x" reports a Throwable whose
                    // message is "x".
                    if ("0".equals(baseEntity.result)) {
                        // Hands the parsed MyTrylessViewModel itself to the UI as the payload.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        // The server's message becomes the Throwable's message, and the raw
                        // response text is passed alongside, so the UI can show either one.
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
                    }
                } else {
                    // Reached when the service produced no object or an object of another class;
                    // this fixed message replaces any server text.
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            // The failure path reported by the HTTP layer, as opposed to a server reply whose
            // result is not "0".
            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                // Uses the same -1 as the success path, so the UI tells outcomes apart only by
                // which UICallback method fires.
                uiCallback.onFailue(-1, content, error);
            }
        }, page);
        // A null handle means MoreService did not return a request; requestHandle is then null, so
        // the next call skips the cancel guard.
        if (requestHandle == null) {
            return false;
        }
        return true;
    }

    /**
     * 意见反馈
     *
     * @param context
     * @param uiCallback
     * @param content    反馈的内容
     * @param email      电子邮件
     * @return
     */
    public boolean feedback(Context context, final UICallback uiCallback, String content, String email) {
        // As in every guarded method, an unfinished request from any other method is cancelled
        // here, so submitting feedback can interrupt, for example, a pending wallet or coupon
        // load.
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // The outer content and email are passed after the callback. Inside the callback, the name
        // content means the response text instead, because the callback's parameter shadows the
        // method parameter.
        requestHandle = MoreService.getInstance().feedback(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "getMyTryless---" + UnicodeUtil.decodeUnicode(content));
                // Feedback only needs the common BaseEntity fields, so any subclass of BaseEntity
                // is accepted here.
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity baseEntity = (BaseEntity) object;
                    if ("0".equals(baseEntity.result)) {
                        // Uses the single-argument onSuccess, so no response object reaches the
                        // UI; the caller learns only that the server answered with result "0".
                        uiCallback.onSuccess(-1);
                    } else {
                        // A result other than "0" is turned into a failure that carries the
                        // server's message.
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
                    }
                } else {
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                // The HTTP layer's error is passed through unchanged.
                uiCallback.onFailue(-1, content, error);
            }
        }, content, email);
        // false means MoreService returned no handle for this submission.
        if (requestHandle == null) {
            return false;
        }
        return true;

    }

    /**
     * 退出
     *
     * @param context
     * @param uiCallback
     * @return
     */
    public boolean logout(Context context, final UICallback uiCallback) {
        // A logout cancels whatever request of this controller is still pending before its own
        // request is sent.
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // Nothing besides the context and callback is passed, so what the request contains is
        // decided entirely inside MoreService.logout.
        requestHandle = MoreService.getInstance().logout(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "getMyTryless---" + UnicodeUtil.decodeUnicode(content));
                // Like feedback, accepts any BaseEntity and looks only at its result and message.
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity baseEntity = (BaseEntity) object;
                    if ("0".equals(baseEntity.result)) {
                        // No payload is passed on success; the UI gets a bare onSuccess(-1).
                        uiCallback.onSuccess(-1);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
                    }
                } else {
                    // A missing or differently typed parsed object reports failure even though the
                    // HTTP call itself completed.
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                // HTTP-layer failures reach the UI with the original error object.
                uiCallback.onFailue(-1, content, error);
            }
        });
        if (requestHandle == null) {
            return false;
        }
        return true;

    }

    /**
     * 体重图表
     *
     * @param context
     * @param uiCallback
     * @return
     */
    public boolean weightChart(Context context, final UICallback uiCallback) {
        // Cancels any unfinished request, so a weight chart load started while another screen's
        // request is running takes over the shared handle.
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // Takes no parameters beyond the callback; the service builds the whole request.
        requestHandle = MoreService.getInstance().weightChart(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "weightChart---" + UnicodeUtil.decodeUnicode(content));
                // The response must be parsed as a WeightsEntity; an object of any other class is
                // treated as a parse failure even if its result is "0".
                if (object != null && object instanceof WeightsEntity) {
                    WeightsEntity baseEntity = (WeightsEntity) object;
                    if ("0".equals(baseEntity.result)) {
                        // The whole WeightsEntity is passed up; the chart values are read from it
                        // by the UI, not here.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        });
        if (requestHandle == null) {
            return false;
        }
        return true;

    }

    /**
     * 获取约币信息
     *
     * @param context
     * @param uiCallback
     * @return
     */
    public boolean getYSMoney(Context context, final UICallback uiCallback) {
        // Cancels any other pending request before the coin information is requested.
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // Only the context and callback are passed.
        requestHandle = MoreService.getInstance().getYSMoney(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "getYSMoney---" + UnicodeUtil.decodeUnicode(content));
                // Success requires a WalletEntity, the same model class that addYSMoney and
                // getWallet expect, so all three deliver the same class to their callers.
                if (object != null && object instanceof WalletEntity) {
                    WalletEntity baseEntity = (WalletEntity) object;
                    if ("0".equals(baseEntity.result)) {
                        // The WalletEntity is the payload given to the UI.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        });
        if (requestHandle == null) {
            return false;
        }
        return true;

    }

    /**
     * 优惠券信息
     *
     * @param context
     * @param uiCallback
     * @return
     */
    public boolean getCoupon(Context context, final UICallback uiCallback) {
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // Same pattern as getYSMoney, but the parsed response must be a CouponViewModel.
        requestHandle = MoreService.getInstance().getCoupon(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode,
                                  Header[] headers, byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "getYSMoney---" + UnicodeUtil.decodeUnicode(content));
                // Any other parsed class, or none, ends in the fixed parse failure message.
                if (object != null && object instanceof CouponViewModel) {
                    CouponViewModel baseEntity = (CouponViewModel) object;
                    if ("0".equals(baseEntity.result)) {
                        // On result "0" the CouponViewModel itself is passed to the UI.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        });
        if (requestHandle == null) {
            return false;
        }
        return true;

    }


    /**
     * 兑换约币
     *
     * @param context
     * @param uiCallback
     * @param code       兑换码
     * @return
     */
    public boolean addYSMoney(Context context, final UICallback uiCallback, String code) {
        // Any unfinished request, including an earlier redemption, is cancelled before this one
        // starts.
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // The code is forwarded as given; this controller does no null or empty check on it, so
        // any validation happens in the caller or in MoreService.
        requestHandle = MoreService.getInstance().addYSMoney(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "addYSMoney---" + UnicodeUtil.decodeUnicode(content));
                // Redemption answers with a WalletEntity rather than a plain BaseEntity.
                if (object != null && object instanceof WalletEntity) {
                    WalletEntity baseEntity = (WalletEntity) object;
                    if ("0".equals(baseEntity.result)) {
                        // On success the returned WalletEntity, not a separate confirmation, is
                        // what the UI receives.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        }, code);
        if (requestHandle == null) {
            return false;
        }
        return true;

    }

    /**
     * 获取约币历史记录
     *
     * @param context
     * @param uiCallback
     * @return
     */
    public boolean getMoneyHistory(Context context, final UICallback uiCallback, int page) {
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // page is forwarded unchanged; its range is not checked here.
        requestHandle = MoreService.getInstance().getMoneyHistory(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "getMoneyHistory---" + UnicodeUtil.decodeUnicode(content));
                // The history must be parsed as a CoinHistorysViewModel to count as success.
                if (object != null && object instanceof CoinHistorysViewModel) {
                    CoinHistorysViewModel baseEntity = (CoinHistorysViewModel) object;
                    if ("0".equals(baseEntity.result)) {
                        // The whole CoinHistorysViewModel, carrying the requested page, goes to
                        // the UI.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        }, page);
        if (requestHandle == null) {
            return false;
        }
        return true;

    }

    /**
     * 取消订单
     *
     * @param context
     * @param uiCallback
     * @param order_id   订单号
     * @return
     */
    public boolean cancelOrder(Context context, final UICallback uiCallback, String order_id) {
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // order_id is forwarded as given after the callback.
        requestHandle = MoreService.getInstance().cancelOrder(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "cancelOrder---" + UnicodeUtil.decodeUnicode(content));
                // Only the common BaseEntity fields are checked for an order cancellation.
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity baseEntity = (BaseEntity) object;
                    if ("0".equals(baseEntity.result)) {
                        // Unlike logout and feedback, success here passes the BaseEntity itself as
                        // the payload.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        if (requestHandle == null) {
            return false;
        }
        return true;

    }

    /**
     * 继续支付
     *
     * @param context
     * @param uiCallback
     * @param code       订单号
     * @param is_ysb     是否使用约币
     * @param coupon     优惠券的value
     * @return
     */
    public boolean continuePay(Context context, final UICallback uiCallback, String code, String is_ysb, String coupon) {
        // Cancels any other pending request before resuming payment, so a second tap on pay
        // replaces the first request.
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // code, is_ysb and coupon are all Strings forwarded in that order; swapping two of them
        // would still compile, so the order must match MoreService.continuePay. This method never
        // interprets them.
        requestHandle = MoreService.getInstance().continuePay(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "continuePay---" + UnicodeUtil.decodeUnicode(content));
                // Success requires an OrderBackViewModel, a model from the services module rather
                // than one of this module's models.
                if (object != null && object instanceof OrderBackViewModel) {
                    OrderBackViewModel baseEntity = (OrderBackViewModel) object;
                    if ("0".equals(baseEntity.result)) {
                        // The OrderBackViewModel is what the UI receives to continue the payment.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        }, code, is_ysb, coupon);
        if (requestHandle == null) {
            return false;
        }
        return true;

    }

    /**
     * 获取广告图片
     *
     * @param context
     * @param uiCallback
     * @param place      位置
     * @return
     */
    public boolean getAdversement(Context context, final UICallback uiCallback, String place) {

        // Unlike most methods here, nothing is cancelled before the shared handle is replaced: an
        // earlier unfinished request keeps going while this controller no longer holds its handle,
        // and a later guarded call may cancel this advertisement request instead.
        requestHandle = MoreService.getInstance().getAdversement(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "getAdversement---" + UnicodeUtil.decodeUnicode(content));
                // place only selects what is requested; the answer must still be an
                // AdversementViewModel.
                if (object != null && object instanceof AdversementViewModel) {
                    AdversementViewModel baseEntity = (AdversementViewModel) object;
                    if ("0".equals(baseEntity.result)) {
                        // The AdversementViewModel is the payload for the UI.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        }, place);
        if (requestHandle == null) {
            return false;
        }
        return true;

    }

    /**
     * 发表评论
     *
     * @param context
     * @param uiCallback
     * @param order_id   订单号
     * @param appoint_id
     * @param content    评论内容
     * @param grade      评分
     * @param files
     * @return
     */
    public boolean sendComment(Context context, final UICallback uiCallback, String order_id,
                                String appoint_id, String content, String grade, List<File> files) {
        // Any pending request is cancelled before the comment and its files are sent.
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // The outer content is the comment text, sent together with order_id, appoint_id, grade
        // and files in this order; inside the callback, content means the response text instead.
        requestHandle = MoreService.getInstance().sendComment(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "sendComment---" + UnicodeUtil.decodeUnicode(content));
                // The comment response must be parsed as a RedParerViewModel to count as success.
                if (object != null && object instanceof RedParerViewModel) {
                    RedParerViewModel baseEntity = (RedParerViewModel) object;
                    if ("0".equals(baseEntity.result)) {
                        // On success the UI receives the RedParerViewModel rather than a plain
                        // BaseEntity.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        }, order_id, appoint_id, content, grade, files);
        if (requestHandle == null) {
            return false;
        }
        return true;

    }

    /**
     * 获取充值信息
     *
     * @param context
     * @param uiCallback
     * @return
     */
    public boolean getRechargeInfo(Context context, final UICallback uiCallback) {
        // Cancels any pending request before the recharge options are fetched.
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // Only the context and callback are passed; MoreService builds the request.
        requestHandle = MoreService.getInstance().getRechargeInfo(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "getRechargeInfo---" + UnicodeUtil.decodeUnicode(content));
                // The recharge options must be parsed as a RechargeCardViewModel.
                if (object != null && object instanceof RechargeCardViewModel) {
                    RechargeCardViewModel baseEntity = (RechargeCardViewModel) object;
                    if ("0".equals(baseEntity.result)) {
                        // The RechargeCardViewModel itself goes to the UI.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        });
        if (requestHandle == null) {
            return false;
        }
        return true;

    }

    /**
     * 钱包记录
     *
     * @param context
     * @param uiCallback
     * @param page       页码
     * @return
     */
    public boolean getWallet(Context context, final UICallback uiCallback, int page) {
        // Cancels any pending request, so flipping through wallet pages quickly keeps only the
        // newest page request.
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // page is forwarded unchanged after the callback.
        requestHandle = MoreService.getInstance().getWallet(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "getWallet---" + UnicodeUtil.decodeUnicode(content));
                // Wallet records arrive as the same WalletEntity class used by getYSMoney and
                // addYSMoney.
                if (object != null && object instanceof WalletEntity) {
                    WalletEntity baseEntity = (WalletEntity) object;
                    if ("0".equals(baseEntity.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        }, page);
        if (requestHandle == null) {
            return false;
        }
        return true;
    }

    /**
     * 提现
     *
     * @param context
     * @param uiCallback
     * @param account
     * @param real_name
     * @param type
     * @param mcode
     * @return
     */
    public boolean receivables(Context context, final UICallback uiCallback, String account,
                                String real_name, String type, String mcode) {
        // Cancels any pending request before the withdrawal is submitted.
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // account, real_name, type and mcode are Strings forwarded in this order; a swapped pair
        // would still compile, so the order must match MoreService.receivables.
        requestHandle = MoreService.getInstance().receivables(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "receivables---" + UnicodeUtil.decodeUnicode(content));
                // Any BaseEntity subclass is accepted; only result and message are read.
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity baseEntity = (BaseEntity) object;
                    if ("0".equals(baseEntity.result)) {
                        // The BaseEntity is passed to the UI as the payload.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        }, account, real_name, type, mcode);
        if (requestHandle == null) {
            return false;
        }
        return true;
    }

    /**
     * 退款
     *
     * @param context
     * @param uiCallback
     * @param money      金额
     * @return
     */
    public boolean refund(Context context, final UICallback uiCallback,
                           String money) {
        // Cancels any pending request before the refund is sent.
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // money is forwarded as a String; it is not parsed or range-checked here.
        requestHandle = MoreService.getInstance().refund(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "refund---" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity baseEntity = (BaseEntity) object;
                    if ("0".equals(baseEntity.result)) {
                        // A "0" result delivers the BaseEntity to the UI.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        }, money);
        if (requestHandle == null) {
            return false;
        }
        return true;

    }

    /**
     * 提交充值
     *
     * @param context
     * @param uiCallback
     * @param key_id     类型id号
     * @param payType    支付方式
     * @return
     */
    public boolean subRecharge(Context context, final UICallback uiCallback, String key_id, String payType) {
        // Cancels any pending request before the recharge order is submitted.
        if (requestHandle != null && !requestHandle.isFinished()) { // 防止多次访问
            requestHandle.cancel(true);
        }
        // key_id and payType are forwarded in this order after the callback.
        requestHandle = MoreService.getInstance().subRecharge(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "subRecharge---" + UnicodeUtil.decodeUnicode(content));
                // The order response must be parsed as a RechargeCardOrderViewModel.
                if (object != null && object instanceof RechargeCardOrderViewModel) {
                    RechargeCardOrderViewModel baseEntity = (RechargeCardOrderViewModel) object;
                    if ("0".equals(baseEntity.result)) {
                        // The RechargeCardOrderViewModel is passed up so the UI can go on with the
                        // payment step.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        }, key_id, payType);
        if (requestHandle == null) {
            return false;
        }
        return true;

    }

    /**
     * Fetches the plan list and reports a PlanListViewModel through uiCallback; the boolean again
     * only reflects whether a handle came back.
     */
    public boolean planList(Context context, final UICallback uiCallback) {
        // Like getAdversement and planDetail, there is no cancel guard, so the shared handle is
        // simply overwritten and any earlier unfinished request is left running.
        requestHandle = MoreService.getInstance().planList(context, new YesshouHttpCallback() {

            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "planList---" + UnicodeUtil.decodeUnicode(content));
                // Success requires a PlanListViewModel with result "0".
                if (object != null && object instanceof PlanListViewModel) {
                    PlanListViewModel baseEntity = (PlanListViewModel) object;
                    if ("0".equals(baseEntity.result)) {
                        // The PlanListViewModel is the payload given to the UI.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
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
        });
        // A null handle leaves requestHandle null for the next caller.
        if (requestHandle == null) {
            return false;
        }
        return true;
    }

    /**
     * Fetches one plan by plan_id and reports a PlanDetailViewModel through uiCallback.
     */
    public boolean planDetail(Context context, final UICallback uiCallback, String plan_id) {
        // plan_id is forwarded unchanged; as in planList, the shared handle is replaced without
        // cancelling the previous request.
        requestHandle = MoreService.getInstance().planDetail(context, new YesshouHttpCallback() {

            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromCache);
                YSLog.i(MoreController.this.TAG, "planDetail---" + UnicodeUtil.decodeUnicode(content));
                // Only a PlanDetailViewModel counts as a parsed answer; anything else reaches the
                // fixed failure message.
                if (object != null && object instanceof PlanDetailViewModel) {
                    PlanDetailViewModel baseEntity = (PlanDetailViewModel) object;
                    if ("0".equals(baseEntity.result)) {
                        // The PlanDetailViewModel itself goes to the UI.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
                    }
                } else {
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                // The HTTP-layer error and any response text are passed through with the same -1
                // as every other call.
                uiCallback.onFailue(-1, content, error);
            }
        }, plan_id);
        // false means MoreService returned no handle for this plan request.
        if (requestHandle == null) {
            return false;
        }
        return true;
    }
}
