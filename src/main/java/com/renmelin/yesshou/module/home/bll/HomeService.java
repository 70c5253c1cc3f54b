/*
 * Builds and sends the home module's requests. Each public method starts from the base parameters
 * returned by initParameter, adds its own fields, computes a sign over them and adds it, then
 * hands everything to sendRequest with a type code from HomeHttpFactory. That code picks the
 * endpoint and the entity the reply is parsed into. Each method returns the handle from
 * sendRequest, and the reply goes to the callback passed in. initApp is the only method that sends
 * no sign field.
 */
package com.renmelin.yesshou.module.home.bll;

import android.content.Context;

import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.common.bll.base.BaseService;
import com.renmelin.yesshou.common.util.RequestUtils;
import com.renmelin.yesshou.module.home.app.HomeHttpFactory;

public class HomeService extends BaseService {
    /**
     * volatile for the same double-checked locking used in getInstance below, so other threads
     * never see a half-built service.
     */
    private static volatile HomeService instance;

    public static HomeService getInstance() {
        if (instance == null) {
            synchronized (HomeService.class) {
                if (instance == null) {
                    instance = new HomeService();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the service.
     */
    private HomeService() {
    }

    /**
     * Returns the home factory, whose getUrl and getParser cover every type code this service
     * passes to sendRequest.
     */
    @Override
    protected YSHttpFactory initHttpFactory() {
        return HomeHttpFactory.getInstance();
    }

    /**
     * Sends only the base parameters and adds no sign field; under the INIT type the reply parses
     * into an UpdateEntity.
     */
    public YSRequestHandle initApp(Context context, YSHttpCallback mCallBack) {
        YSLog.i(TAG, "initApp----------------------");
        RequestParams mParams = this.initParameter(context);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_INIT);
    }

    public YSRequestHandle getResults(Context context, YSHttpCallback mCallBack) {
        RequestParams mParams = this.initParameter(context);
        // The sign is computed from urlParams only after every other field is in, and is then
        // added last, so it never covers itself. Any field put after this point would fall outside
        // the signature. The methods below keep the same order.
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_GET_RESULT);
    }

    public YSRequestHandle saveResult(Context context, YSHttpCallback mCallBack, String paramets) {
        RequestParams mParams = this.initParameter(context);
        // The key is spelled paramets as it stands. It is put before the sign is computed, so the
        // signature covers it.
        mParams.put("paramets", paramets);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_SAVE_RESULT);
    }

    public YSRequestHandle getMessages(Context context, YSHttpCallback mCallBack, String page) {
        RequestParams mParams = this.initParameter(context);
        // page is passed through as the caller's string, with no range or format check.
        mParams.put("page", page);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_GET_MESSAGES);
    }

    public YSRequestHandle schedule(Context context, YSHttpCallback mCallBack, String gid) {
        RequestParams mParams = this.initParameter(context);
        // gid is always sent as 1, the argument is not used
        mParams.put("gid", 1);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_SCHEDULOE);
    }

    /**
     * Of the method's arguments, only gid is left out. uname, phone, address, date, quantum and
     * remark all go in unchanged and are covered by the sign.
     */
    public YSRequestHandle appoint(Context context, YSHttpCallback mCallBack, String gid,
                                   String uname, String phone, String address,
                                   String date, String quantum, String remark) {
        RequestParams mParams = this.initParameter(context);
        // gid is always sent as 1, the argument is not used
        mParams.put("gid", 1);
        mParams.put("uname", uname);
        mParams.put("phone", phone);
        mParams.put("address", address);
        mParams.put("date", date);
        mParams.put("quantum", quantum);
        mParams.put("remark", remark);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_APPOINT);
    }

    public YSRequestHandle code(Context context, YSHttpCallback mCallBack, String stage) {
        RequestParams mParams = this.initParameter(context);
        // source is fixed to voice on every call; only stage comes from the caller.
        mParams.put("source", "voice");
        mParams.put("stage", stage);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_CODE);
    }

    public YSRequestHandle getCoupon(Context context, YSHttpCallback mCallBack, String coupon_id) {
        RequestParams mParams = this.initParameter(context);
        mParams.put("coupon_id", coupon_id);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_GET_COUPON);
    }

    /**
     * Reaches the same endpoint as schedule but under the PERCUSTOM_SCHEDULE type, so the reply
     * parses into a BaseEntity rather than the schedule model.
     */
    public YSRequestHandle percustomschedule(Context context, YSHttpCallback mCallBack, String gid) {
        RequestParams mParams = this.initParameter(context);
        mParams.put("gid", "1");
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_PERCUSTOM_SCHEDULE);
    }

    public YSRequestHandle chatRecord(Context context, YSHttpCallback mCallBack, String gid, int page) {
        RequestParams mParams = this.initParameter(context);
        // The gid argument is sent under the key uid. pageSize is fixed at 20, so only page
        // changes between calls.
        mParams.put("uid", gid);
        mParams.put("page", page);
        mParams.put("pageSize", 20);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_CHAT_RECORD);
    }

    /**
     * Posts one message under the ADD_IM type. gid, to_uid and content go in as given, and the
     * reply only fills a BaseEntity.
     */
    public YSRequestHandle sendMessage(Context context, YSHttpCallback mCallBack, String gid, String to_uid, String content) {
        RequestParams mParams = this.initParameter(context);
        mParams.put("gid", gid);
        mParams.put("to_uid", to_uid);
        mParams.put("content", content);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_ADD_IM);
    }

    public YSRequestHandle receiveMessage(Context context, YSHttpCallback mCallBack, String uid) {
        RequestParams mParams = this.initParameter(context);
        // Lists messages for the given uid; the reply parses into a ChatReceiveMessageViewModel.
        mParams.put("uid", uid);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_USER_IM_LIST);
    }

    public YSRequestHandle getMain(Context context, YSHttpCallback mCallBack) {
        RequestParams mParams = this.initParameter(context);
        // place is fixed at 2 for every call and is included in the sign.
        mParams.put("place", 2);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_AD_MAIN);
    }

    public YSRequestHandle getToken(Context context, YSHttpCallback mCallBack) {
        // Sends just the base parameters plus sign; the reply parses into a TokenEntity.
        RequestParams mParams = this.initParameter(context);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_GET_RONG_CLOUD_TOKEN);
    }

    public YSRequestHandle getOtherUserInfo(Context context, YSHttpCallback mCallBack, String uid) {
        RequestParams mParams = this.initParameter(context);
        // Uses the same uid key as receiveMessage; the reply fills a ChatUserEntity.
        mParams.put("uid", uid);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_GET_OTHER_INFO);
    }

    public YSRequestHandle getWechatInfo(Context context, YSHttpCallback mCallBack) {
        // Only the base parameters and sign are sent; the reply parses into the pay model that
        // getParser maps to this type.
        RequestParams mParams = this.initParameter(context);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_WECHAT_PAY_INFO);
    }

    public YSRequestHandle getHealthIndex(Context context, YSHttpCallback mCallBack, String date) {
        RequestParams mParams = this.initParameter(context);
        // date is sent as the caller's string, so its format is set by the caller, not checked
        // here.
        mParams.put("date", date);
        String sign = RequestUtils.getRequestSign(mParams.urlParams);
        mParams.put("sign", sign);
        return this.sendRequest(context, mCallBack, mParams, HomeHttpFactory.REQ_TYPE_POST_HEALTH_INDEX);
    }
}
