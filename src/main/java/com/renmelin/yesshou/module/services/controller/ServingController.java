/*
 * Sends the app's service, adviser, package, order, appointment, timetable and coupon requests to
 * ServingService, plus one favourite toggle to AccountService, and turns each response into a
 * UICallback call. Every method except submitOrder follows the same steps. It cancels the
 * unfinished request in the shared static handle, starts its own request, stores the new handle
 * there, and returns whether a handle came back. Each response callback logs the decoded body and
 * checks that the parsed object has the expected type. It then calls uiCallback.onSuccess when the
 * object's result field is the string "0", and onFailue with the server message otherwise.
 * Transport failures go straight to onFailue. Callers get the single instance through getInstance.
 */
package com.renmelin.yesshou.module.services.controller;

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
import com.renmelin.yesshou.module.account.bll.AccountService;
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.services.bll.ServingService;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.model.AdviserPackageListViewModel;
import com.renmelin.yesshou.module.services.model.AdviserServingListViewModel;
import com.renmelin.yesshou.module.services.model.AppointEntity;
import com.renmelin.yesshou.module.services.model.CommentsViewModel;
import com.renmelin.yesshou.module.services.model.DayTimeViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModels;
import com.renmelin.yesshou.module.services.model.DietitianAppointClassModel;
import com.renmelin.yesshou.module.services.model.MonthTimeViewModel;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;
import com.renmelin.yesshou.module.services.model.OrderCouponCardViewModel;
import com.renmelin.yesshou.module.services.model.OtherTimeViewModel;
import com.renmelin.yesshou.module.services.model.ServingListViewModel;
import com.renmelin.yesshou.module.services.model.ServingPackageDetailsViewModel;
import com.renmelin.yesshou.module.services.model.ServingTagsEntity;

import org.apache.http.Header;

/**
 * Holds no instance fields, so all request state lives in the static requestHandle. Each method
 * reads and replaces it, which makes every caller of this controller share one in-flight slot.
 */
public class ServingController extends BaseController {
    /**
     * Log tag for every callback here. Some callbacks append the method name to the tag, such as
     * "ServingController" plus "getComments", while others keep the tag and prefix the message
     * instead.
     */
    protected static final String TAG = ServingController.class.getSimpleName();
    /**
     * volatile is needed for the double-checked locking in getInstance. Without it, a thread could
     * see a non-null reference before the constructor's writes are visible.
     */
    private static volatile ServingController instance;
    /**
     * Shared by every request method except submitOrder, including across callers. Starting any
     * of them cancels whatever request held here is still unfinished, even one of a different
     * kind, so only the latest such call in this controller ever reports back.
     */
    private static YSRequestHandle requestHandle;

    /**
     * Builds the instance lazily. The outer null check skips the lock once the instance exists.
     * The inner check stops two threads that both passed the outer check from each building their
     * own instance.
     */
    public static ServingController getInstance() {
        if (instance == null) {
            synchronized (ServingController.class) {
                if (instance == null)
                    instance = new ServingController();
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the controller.
     */
    private ServingController() {
    }

    /**
     * Does nothing; no setup is needed before the request methods are called.
     */
    @Override
    public void init(Activity activity) {

    }

    /**
     * Does nothing and returns false, so a caller that branches on the result takes its "no data
     * prepared" path.
     */
    @Override
    public boolean initData(Activity activity, ViewCache viewCache, UICallback callBack) {
        return false;
    }

    /**
     * Loads the service list and delivers a ServingListViewModel. The nine filter and paging
     * arguments are forwarded unchanged, in the same order, after the callback. Example: if A is
     * started and B is started before A completes, A's handle is cancelled, requestHandle then
     * refers to B, and only B's callback reports. The boolean means only that a request was
     * started; its outcome arrives later through uiCallback.
     */
    public boolean getServiceList(Context context, final UICallback uiCallback, String role, String sort, float lng,
                                  float lat, int page, String tag, String crowd, String part) {
        // On the first call the handle is null, so nothing is cancelled. The isFinished check
        // skips cancelling a request that has already completed.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // The handle is stored before returning, and it is the one the next request method will
        // cancel if it is still running.
        requestHandle = ServingService.getInstance().getServiceList(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                // Runs the base callback's success handling before this class dispatches anything
                // to the UI.
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                // Logs the whole decoded body before the result check, so rejected responses are
                // logged as well.
                YSLog.i(TAG, UnicodeUtil.decodeUnicode(content));
                // The object is the response already parsed by the service layer. Only a
                // ServingListViewModel goes on to the UI. A null object or one of another type
                // ends the callback without calling uiCallback.
                if (object != null && object instanceof ServingListViewModel) {
                    ServingListViewModel userEntity = (ServingListViewModel) object;
                    // Compares the string result field with "0". A null result or any other code,
                    // such as "1", takes the failure branch with the server's message.
                    if ("0".equals(userEntity.result)) {
                        // Every callback in this class uses -1 as the request code, so callers
                        // tell responses apart by the payload's type, not by the code.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        // On a rejected request the parsed object is passed as the payload, so the
                        // caller can still read its other fields alongside the message.
                        uiCallback.onFailue(-1, object, new Throwable(userEntity.message));
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                // On transport failure the payload is the raw content string from the base
                // callback, and the Throwable is the original error, not one built from a server
                // message.
                uiCallback.onFailue(-1, content, error);
            }
        }, role, sort, lng, lat, page, tag, crowd, part);
        // True exactly when the service returned a handle; false means no request is tracked.
        return requestHandle != null;
    }

    /**
     * Fetches the tags for one role and delivers a ServingTagsEntity. Like every method here apart
     * from submitOrder, it cancels any unfinished request in the shared handle, even a service
     * list load.
     */
    public boolean getServiceTags(Context context, final UICallback uiCallback, String role) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().getServiceTags(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof ServingTagsEntity) {
                    ServingTagsEntity userEntity = (ServingTagsEntity) object;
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
        }, role);
        return requestHandle != null;
    }

    /**
     * Fetches one adviser's details by uid, with the caller's coordinates, and delivers an
     * AdviserDetailsViewModel on success.
     */
    public boolean getServiceInfo(Context context, final UICallback uiCallback, String uid, float lng, float lat) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().getServiceInfo(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof AdviserDetailsViewModel) {
                    AdviserDetailsViewModel adviserDetails = (AdviserDetailsViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, uid, lng, lat);
        return requestHandle != null;
    }

    /**
     * Toggles a favourite through AccountService, not ServingService. Its handle still goes into
     * the same shared slot, so it can cancel, or be cancelled by, any serving request here. from,
     * collect_id and status are forwarded unchanged.
     */
    public boolean collect(Context context, final UICallback uiCallback, String from, String collect_id, int status) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = AccountService.getInstance().collect(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity adviserDetails = (BaseEntity) object;
                    if ("0".equals(adviserDetails.result)) {
                        // Success carries no payload: the caller learns only that the server
                        // accepted the change.
                        uiCallback.onSuccess(-1);
                    } else {
                        // A rejection still passes the parsed BaseEntity, so the caller can read
                        // its message and other fields.
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, from, collect_id, status);
        return requestHandle != null;
    }

    /**
     * Pages through one adviser's service items by guid and delivers an
     * AdviserServingListViewModel. The page number is forwarded as given, with no range check
     * here.
     */
    public boolean getAdviserServingItemList(Context context, final UICallback uiCallback, String guid, int page) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().getAdviserServingItemList(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                // Appends the method name to the tag, so these lines are logged under
                // "ServingControllergetAdviserServingItemList".
                YSLog.i(TAG + "getAdviserServingItemList", UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof AdviserServingListViewModel) {
                    AdviserServingListViewModel adviserDetails = (AdviserServingListViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, guid, page);
        return requestHandle != null;
    }

    /**
     * Pages through comments for a guid, narrowed by type, and delivers a CommentsViewModel. page
     * and type are forwarded as given.
     */
    public boolean getComments(Context context, final UICallback uiCallback, String guid, int page, String type) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().getComments(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG + "getComments", UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof CommentsViewModel) {
                    CommentsViewModel adviserDetails = (CommentsViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, guid, page, type);
        return requestHandle != null;
    }

    /**
     * Pages through one adviser's service packages by guid and delivers an
     * AdviserPackageListViewModel on success.
     */
    public boolean getAdviserServingPackageList(Context context, final UICallback uiCallback, String guid, int page) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().getAdviserServingPackageList(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG + "getAdviserServingPackageList", UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof AdviserPackageListViewModel) {
                    AdviserPackageListViewModel adviserDetails = (AdviserPackageListViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, guid, page);
        return requestHandle != null;
    }

    /**
     * 获取服务包套餐详情
     */
    public boolean getPackageDetail(Context context, final UICallback uiCallback, String taskId) {
        // Cancels the unfinished shared request before asking for the package with this taskId. A
        // ServingPackageDetailsViewModel is the only type that reaches uiCallback.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().getPackageDetail(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "getPackageDetail-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof ServingPackageDetailsViewModel) {
                    ServingPackageDetailsViewModel adviserDetails = (ServingPackageDetailsViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, taskId);
        return requestHandle != null;
    }

    /**
     * 修改订单信息
     */
    public boolean editorOrder(Context context, final UICallback uiCallback, String code, String yscard) {
        // Cancels any request still running through the shared handle.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // Sends code and yscard to ServingService.editorOrder. The response must parse to an
        // OrderBackViewModel; any other object produces no UI call.
        requestHandle = ServingService.getInstance().editorOrder(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "editorOrder-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof OrderBackViewModel) {
                    OrderBackViewModel adviserDetails = (OrderBackViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, code, yscard);
        return requestHandle != null;
    }

    /**
     * 下单(直接下单 套餐下单)
     */
    public boolean submitOrder(Context context, final UICallback uiCallback, String items, String phone, String is_ysb,
                               String coupon, String task_id, String num, String pay_mode) {
        // Any unfinished request held in the shared handle is cancelled before this one is sent.
        // This order keeps its own handle, so later requests cannot cancel it.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        // The seven order fields are forwarded in the order the method declares them. On success
        // the caller receives the OrderBackViewModel.
        YSRequestHandle orderHandle = ServingService.getInstance().submitOrder(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "submitOrder-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof OrderBackViewModel) {
                    OrderBackViewModel adviserDetails = (OrderBackViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, items, phone, is_ysb, coupon, task_id, num, pay_mode);
        // The result reflects only this order's handle. The shared requestHandle still refers to
        // the request that was just cancelled or had already finished, and the next request method
        // checks that old handle again.
        return orderHandle != null;
    }

    /**
     * 下单
     */
    public boolean submitOrderItem(Context context, final UICallback uiCallback, String item_id, String num,
                                   String parts, String phone, String is_ysb, String coupon) {
        // Unlike submitOrder, this order is stored in the shared handle, so any later request
        // method here cancels it if it is still running.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().submitOrderItem(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                // Uses the same "submitOrder-----" label as submitOrder, so the two cannot be told
                // apart in the log by label alone.
                YSLog.i(TAG, "submitOrder-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof OrderBackViewModel) {
                    OrderBackViewModel adviserDetails = (OrderBackViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, item_id, num, parts, phone, is_ysb, coupon);
        return requestHandle != null;
    }

    /**
     * 下单 定制服务
     */
    public boolean submitOrderpercustom(Context context, final UICallback uiCallback, String gid, String is_ysb,
                                        String phone, String coupon, String uname, String pay_mode) {
        // Places an order for a customised service from gid, contact details, coupon and pay_mode.
        // The order is kept in the shared handle and delivers an OrderBackViewModel on success.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().submitOrderpercustom(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "submitOrderpercustom-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof OrderBackViewModel) {
                    OrderBackViewModel adviserDetails = (OrderBackViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, gid, is_ysb, phone, coupon, uname, pay_mode);
        return requestHandle != null;
    }

    /**
     * 获取套餐详情
     */
    public boolean getTaskInfo(Context context, final UICallback uiCallback, String task_id) {
        // Loads task details by task_id. getItemInfo delivers the same DetailsContentViewModels
        // type, so a callback shared by both cannot tell which request answered from the type
        // alone.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().getTaskInfo(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "getTaskInfo-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof DetailsContentViewModels) {
                    DetailsContentViewModels adviserDetails = (DetailsContentViewModels) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, task_id);
        return requestHandle != null;
    }

    /**
     * 获取服务详情
     */
    public boolean getItemInfo(Context context, final UICallback uiCallback, String item_id) {
        // Cancels the pending shared request, then loads one item by item_id. The response is read
        // as a DetailsContentViewModels, as in getTaskInfo.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().getItemInfo(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "getItemInfo-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof DetailsContentViewModels) {
                    DetailsContentViewModels adviserDetails = (DetailsContentViewModels) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, item_id);
        return requestHandle != null;
    }

    /**
     * 报名
     */
    public boolean enrollSubject(Context context, final UICallback uiCallback, String name, String phone, String guid) {
        // Submits a sign-up with name, phone and guid. As in collect, success reports with no
        // payload, only the -1 code.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().enrollSubject(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                // Logged with the "getItemInfo-----" label, the same as getItemInfo, so these
                // lines cannot be told apart from that method's lines by label.
                YSLog.i(TAG, "getItemInfo-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity adviserDetails = (BaseEntity) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, name, phone, guid);
        return requestHandle != null;
    }

    /**
     * 获取时间表
     */
    public boolean appointArtificerTime(Context context, final UICallback uiCallback, String guid, String role,
                                        String item_id, String type) {
        // Requests a timetable for guid, role and item_id, narrowed by type. The response is read
        // as a DayTimeViewModel, the same type as in appointArtificerPackageTime and
        // appointDayTime.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().appointArtificerTime(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "appointTime-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof DayTimeViewModel) {
                    DayTimeViewModel adviserDetails = (DayTimeViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, guid, role, item_id, type);
        return requestHandle != null;
    }

    public boolean appointArtificerPackageTime(Context context, final UICallback uiCallback, String guid, String role,
                                               String item_id, String type) {
        // Identical in flow to appointArtificerTime, with the same four arguments, but calls the
        // package variant on ServingService. It also delivers a DayTimeViewModel.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().appointArtificerPackageTime(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "appointArtificerPackageTime-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof DayTimeViewModel) {
                    DayTimeViewModel adviserDetails = (DayTimeViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, guid, role, item_id, type);
        return requestHandle != null;
    }

    /**
     * 获取时间表
     */
    public boolean appointOtherTime(Context context, final UICallback uiCallback, String guid, String role,
                                    String item_id, String type) {
        // Same four arguments as the artificer timetable calls, but the response must parse to an
        // OtherTimeViewModel instead.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().appointOtherTime(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "appointOtherTime-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof OtherTimeViewModel) {
                    OtherTimeViewModel adviserDetails = (OtherTimeViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, guid, role, item_id, type);
        return requestHandle != null;
    }

    /**
     * 获取日时间表
     */
    public boolean appointDayTime(Context context, final UICallback uiCallback, String guid, String role, String item_id,
                                  String source) {
        // Its last argument is named source, not type, and is forwarded in the same position.
        // Success delivers a DayTimeViewModel.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().appointDayTime(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "appointDayTime-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof DayTimeViewModel) {
                    DayTimeViewModel adviserDetails = (DayTimeViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, guid, role, item_id, source);
        return requestHandle != null;
    }

    /**
     * 查看课程
     */
    public boolean lookClass(Context context, final UICallback uiCallback, String item_id) {
        // Loads class information for item_id and delivers a DietitianAppointClassModel on
        // success.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().lookClass(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "lookClass-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof DietitianAppointClassModel) {
                    DietitianAppointClassModel adviserDetails = (DietitianAppointClassModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, item_id);
        return requestHandle != null;
    }

    /**
     * 获取月历时间表
     */
    public boolean appointMonthTime(Context context, final UICallback uiCallback, String guid, String role,
                                    String item_id, String source) {
        // Requests a month timetable with the same guid, role, item_id and source arguments as
        // appointDayTime. Success delivers a MonthTimeViewModel.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().appointMonthTime(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "appointMonthTime-----" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof MonthTimeViewModel) {
                    MonthTimeViewModel adviserDetails = (MonthTimeViewModel) object;
                    if ("0".equals(adviserDetails.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(adviserDetails.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, guid, role, item_id, source);
        return requestHandle != null;
    }

    /**
     * 预约下单
     */
    public boolean appointService(Context context, final UICallback uiCallback, String order_id, String uname,
                                  String phone, String address, String date, String quantum, String service_mode,
                                  String remark, String appoint_id, String role) {
        // Books an appointment from ten string fields forwarded in declaration order. Unlike the
        // earlier methods, its callback reports a failure when the parsed object has the wrong
        // type, instead of staying silent.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().appointService(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, UnicodeUtil.decodeUnicode(content));
                // Any BaseEntity is accepted here.
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity baseEntity = (BaseEntity) object;
                    if ("0".equals(baseEntity.result)) {
                        // On success, a user information request is started with the same context
                        // and uiCallback before this method reports success. Its handle is not
                        // kept in requestHandle, so later calls here never cancel it.
                        UserInformationController.getInstance().getUserInformation(context, uiCallback);
                        // Success carries no payload, as in collect and enrollSubject.
                        uiCallback.onSuccess(-1);
                    } else {
                        // The payload here is the raw content string, not the parsed object as in
                        // the earlier methods, so a caller that reads fields from the failure
                        // payload must handle both shapes.
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
                    }
                } else {
                    // A null or non-BaseEntity object is reported as a failure with a fixed
                    // message, so every path through this onSuccess ends in a uiCallback call.
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, order_id, uname, phone, address, date, quantum, service_mode, remark, appoint_id, role);
        return requestHandle != null;
    }

    /**
     * Books an item appointment from twelve string fields, forwarded in declaration order after
     * the callback. On success the caller receives the parsed AppointEntity.
     */
    public boolean itemAppoint(Context context, final UICallback uiCallback, String guid, String uname, String phone,
                               String service_mode, String date, String address, String area_id, String role,
                               String key, String item_id, String appoint_id, String remark) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().itemAppoint(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "itemAppoint--" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof AppointEntity) {
                    AppointEntity baseEntity = (AppointEntity) object;
                    if ("0".equals(baseEntity.result)) {
                        // Only this success branch passes the parsed object; both failure branches
                        // below pass the raw content string instead.
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
                    }
                } else {
                    // A response that did not parse to an AppointEntity is reported with the same
                    // fixed message as appointService.
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, guid, uname, phone, service_mode, date, address, area_id, role, key, item_id, appoint_id, remark);
        return requestHandle != null;
    }

    /**
     * Submits an order for item_id, tied to appoint_id, with parts, num, is_ysb, coupon and
     * pay_mode. It is stored in the shared handle, so a later request here cancels it if it is
     * still running.
     */
    public boolean itemOrderSubmit(Context context, final UICallback uiCallback, String item_id, String appoint_id,
                                   String parts, String num, String is_ysb, String coupon, String pay_mode) {
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().itemOrderSubmit(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "itemOrderSubmit--" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof OrderBackViewModel) {
                    OrderBackViewModel baseEntity = (OrderBackViewModel) object;
                    if ("0".equals(baseEntity.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        // A rejection passes the raw content string rather than the
                        // OrderBackViewModel, matching appointService and not editorOrder or
                        // submitOrder.
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
                    }
                } else {
                    // A null object or one of the wrong type is reported as a failure instead of
                    // being dropped.
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, item_id, appoint_id, parts, num, is_ysb, coupon, pay_mode);
        return requestHandle != null;
    }

    /**
     * 获取订单优惠卷
     */
    public boolean getOrderCouponCard(Context context, final UICallback uiCallback, String price, String type) {
        // Fetches the coupons usable for an order. price is passed as a string together with type,
        // and success delivers an OrderCouponCardViewModel.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
        requestHandle = ServingService.getInstance().getOrderCouponCard(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                                  byte[] responseBody, boolean fromExpiredCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, fromExpiredCache);
                YSLog.i(TAG, "getOrderCouponCard--" + UnicodeUtil.decodeUnicode(content));
                if (object != null && object instanceof OrderCouponCardViewModel) {
                    OrderCouponCardViewModel baseEntity = (OrderCouponCardViewModel) object;
                    if ("0".equals(baseEntity.result)) {
                        // The parsed coupon model goes to the caller only when result is "0".
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(baseEntity.message));
                    }
                } else {
                    // A response that did not parse to an OrderCouponCardViewModel still reaches
                    // the caller as a failure, with the fixed message.
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, price, type);
        return requestHandle != null;
    }
}
