/*
 * Maps each numeric request type of the home module to an endpoint address and to a new, empty
 * reply entity. The type codes are the only key. getUrl and getParser switch on the same seventeen
 * values, so adding a request needs a new constant and a matching case in both switches.
 * HomeService then passes the new code to sendRequest. Every type uses the same asynchronous
 * request object and the same JSON parser tool, whatever the type or context. One instance is
 * built lazily through getInstance and returned to HomeService by its initHttpFactory.
 */
package com.renmelin.yesshou.module.home.app;

import android.content.Context;

import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.toothin.net.http.impl.AsyncHttpRequestImpl;
import com.renmelin.toothin.parser.Parser;
import com.renmelin.toothin.parser.ParserTool;
import com.renmelin.toothin.parser.parsertool.JsonParserTool;
import com.renmelin.yesshou.common.app.YesshouHttpFactory;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.BaseJSONEntity;
import com.renmelin.yesshou.module.home.model.ChatHistoryViewModel;
import com.renmelin.yesshou.module.home.model.ChatReceiveMessageViewModel;
import com.renmelin.yesshou.module.home.model.ChatUserEntity;
import com.renmelin.yesshou.module.home.model.CouponEntity;
import com.renmelin.yesshou.module.home.model.HealthModel;
import com.renmelin.yesshou.module.home.model.PrivateCustomScheduleViewModel;
import com.renmelin.yesshou.module.home.model.ResultViewModel;
import com.renmelin.yesshou.module.home.model.SystemMessageViewModel;
import com.renmelin.yesshou.module.home.model.TokenEntity;
import com.renmelin.yesshou.module.home.model.UpdateEntity;
import com.renmelin.yesshou.module.home.model.WeChatPayModel;
import com.renmelin.yesshou.module.more.model.MainViewModel;

public class HomeHttpFactory extends YesshouHttpFactory {
    /**
     * Request type codes run from 10001 to 10017, one per endpoint. They must stay distinct:
     * getUrl and getParser use them as case labels, and a repeated value would stop the switches
     * from compiling.
     */
    public static final int REQ_TYPE_POST_INIT = 10001;
    public static final int REQ_TYPE_POST_GET_RESULT = 10002;
    public static final int REQ_TYPE_POST_SAVE_RESULT = 10003;
    public static final int REQ_TYPE_POST_GET_MESSAGES = 10004;
    public static final int REQ_TYPE_POST_SCHEDULOE = 10005;
    public static final int REQ_TYPE_POST_APPOINT = 10006;
    public static final int REQ_TYPE_POST_CODE = 10007;
    public static final int REQ_TYPE_POST_GET_COUPON = 10008;
    public static final int REQ_TYPE_POST_PERCUSTOM_SCHEDULE = 10009;
    public static final int REQ_TYPE_POST_CHAT_RECORD = 10010;
    public static final int REQ_TYPE_POST_USER_IM_LIST = 10011;
    public static final int REQ_TYPE_POST_ADD_IM = 10012;
    public static final int REQ_TYPE_POST_AD_MAIN = 10013;
    public static final int REQ_TYPE_POST_GET_RONG_CLOUD_TOKEN = 10014;
    public static final int REQ_TYPE_POST_GET_OTHER_INFO = 10015;
    public static final int REQ_TYPE_POST_WECHAT_PAY_INFO = 10016;
    public static final int REQ_TYPE_POST_HEALTH_INDEX = 10017;

    /**
     * Addresses are matched to the type codes above only inside getUrl. The SCHEDULOE and
     * PERCUSTOM_SCHEDULE addresses are identical, so those two types reach the same endpoint and
     * differ only in the entity getParser gives back.
     */
    public static final String REQ_URL_POST_INIT = "https://www.fitcoach.example/api/public/initial.html";
    public static final String REQ_URL_POST_GET_RESULT = "https://www.fitcoach.example/api/scheme/getResult.html";
    public static final String REQ_URL_POST_SAVE_RESULT = "https://www.fitcoach.example/api/scheme/saveResult.html";
    public static final String REQ_URL_POST_GET_MESSAGES = "https://www.fitcoach.example/api/message/messageList.html";
    public static final String REQ_URL_POST_SCHEDULOE = "https://www.fitcoach.example/api/percustom/schedule.html";
    public static final String REQ_URL_POST_APPOINT = "https://www.fitcoach.example/api/percustom/appoint.html";
    public static final String REQ_URL_POST_CODE = "https://www.fitcoach.example/api/public/code.html";
    public static final String REQ_URL_POST_GET_COUPON = "https://www.fitcoach.example/api/public/getCoupon.html";
    public static final String REQ_URL_POST_PERCUSTOM_SCHEDULE = "https://www.fitcoach.example/api/percustom/schedule.html";
    public static final String REQ_URL_POST_CHAT_RECORD = "https://www.fitcoach.example/api/im/chatRecord.html";
    public static final String REQ_URL_POST_USER_IM_LIST = "https://www.fitcoach.example/api/im/userImList.html";
    public static final String REQ_URL_POST_ADD_IM = "https://www.fitcoach.example/api/im/addIm.html";
    public static final String REQ_URL_POST_AD_MAIN = "https://www.fitcoach.example/api/merchant/newIndex.html";
    public static final String REQ_URL_POST_GET_RONG_CLOUD_TOKEN = "https://www.fitcoach.example/api/im/getRongcloudToken.html";
    public static final String REQ_URL_POST_GET_OTHER_INFO = "https://www.fitcoach.example/api/im/userInfo.html";
    public static final String REQ_URL_POST_WECHAT_PAY_INFO = "https://www.fitcoach.example/api/order/wechatTrainPrepay.html";
    public static final String REQ_URL_POST_HEALTH_INDEX = "https://www.fitcoach.example/api/punch/index.html";

    /**
     * volatile lets a thread that reads a non-null instance outside the lock also see it fully
     * constructed, which double-checked locking depends on.
     */
    private static volatile HomeHttpFactory instance;

    /**
     * The outer null check skips the lock once the factory exists. The inner check, made while
     * holding the class lock, stops two threads that both saw null from each building an instance.
     */
    public static HomeHttpFactory getInstance() {
        if (instance == null) {
            synchronized (HomeHttpFactory.class) {
                if (instance == null) {
                    instance = new HomeHttpFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the factory and all callers share one.
     */
    private HomeHttpFactory() {
    }

    /**
     * Resolves a type code to its fixed address. A code with no case here, such as 9999, matches
     * nothing, so mResult keeps its starting null and null is returned.
     */
    @Override
    public String getUrl(int type) {
        String mResult = null;
        switch (type) {
            case REQ_TYPE_POST_INIT:
                mResult = REQ_URL_POST_INIT;
                break;
            case REQ_TYPE_POST_GET_RESULT:
                mResult = REQ_URL_POST_GET_RESULT;
                break;
            case REQ_TYPE_POST_SAVE_RESULT:
                mResult = REQ_URL_POST_SAVE_RESULT;
                break;
            case REQ_TYPE_POST_GET_MESSAGES:
                mResult = REQ_URL_POST_GET_MESSAGES;
                break;
            case REQ_TYPE_POST_SCHEDULOE:
                mResult = REQ_URL_POST_SCHEDULOE;
                break;
            case REQ_TYPE_POST_APPOINT:
                mResult = REQ_URL_POST_APPOINT;
                break;
            case REQ_TYPE_POST_CODE:
                mResult = REQ_URL_POST_CODE;
                break;
            case REQ_TYPE_POST_GET_COUPON:
                mResult = REQ_URL_POST_GET_COUPON;
                break;
            case REQ_TYPE_POST_PERCUSTOM_SCHEDULE:
                mResult = REQ_URL_POST_PERCUSTOM_SCHEDULE;
                break;
            case REQ_TYPE_POST_CHAT_RECORD:
                mResult = REQ_URL_POST_CHAT_RECORD;
                break;
            case REQ_TYPE_POST_USER_IM_LIST:
                mResult = REQ_URL_POST_USER_IM_LIST;
                break;
            case REQ_TYPE_POST_ADD_IM:
                mResult = REQ_URL_POST_ADD_IM;
                break;
            case REQ_TYPE_POST_AD_MAIN:
                mResult = REQ_URL_POST_AD_MAIN;
                break;
            case REQ_TYPE_POST_GET_RONG_CLOUD_TOKEN:
                mResult = REQ_URL_POST_GET_RONG_CLOUD_TOKEN;
                break;
            case REQ_TYPE_POST_GET_OTHER_INFO:
                mResult = REQ_URL_POST_GET_OTHER_INFO;
                break;
            case REQ_TYPE_POST_WECHAT_PAY_INFO:
                mResult = REQ_URL_POST_WECHAT_PAY_INFO;
                break;
            case REQ_TYPE_POST_HEALTH_INDEX:
                mResult = REQ_URL_POST_HEALTH_INDEX;
                break;
        }
        return mResult;
    }

    /**
     * url2 is ignored and the address comes from the type code alone, so every request type here
     * has one fixed address.
     */
    @Override
    public String getUrl(int type, String url2) {
        return getUrl(type);
    }

    /**
     * Returns the same shared asynchronous request object for every call; neither type nor context
     * is consulted.
     */
    @Override
    public YSHttpRequest createHttpRequest(int type, Context context) {
        return AsyncHttpRequestImpl.getInstance();
    }

    /**
     * Each call builds a new entity, so two requests never parse into one object. For example,
     * GET_RESULT and SAVE_RESULT both yield a fresh ResultViewModel. APPOINT, GET_COUPON,
     * PERCUSTOM_SCHEDULE and ADD_IM all use the plain BaseEntity. An unlisted code returns null,
     * as in getUrl.
     */
    @Override
    public Parser getParser(int type) {
        BaseJSONEntity mResult = null;
        switch (type) {
            case REQ_TYPE_POST_INIT:
                mResult = new UpdateEntity();
                break;
            case REQ_TYPE_POST_GET_RESULT:
                mResult = new ResultViewModel();
                break;
            case REQ_TYPE_POST_SAVE_RESULT:
                mResult = new ResultViewModel();
                break;
            case REQ_TYPE_POST_GET_MESSAGES:
                mResult = new SystemMessageViewModel();
                break;
            case REQ_TYPE_POST_SCHEDULOE:
                mResult = new PrivateCustomScheduleViewModel();
                break;
            case REQ_TYPE_POST_APPOINT:
                mResult = new BaseEntity();
                break;
            case REQ_TYPE_POST_CODE:
                mResult = new CouponEntity();
                break;
            case REQ_TYPE_POST_GET_COUPON:
                mResult = new BaseEntity();
                break;
            case REQ_TYPE_POST_PERCUSTOM_SCHEDULE:
                mResult = new BaseEntity();
                break;
            case REQ_TYPE_POST_CHAT_RECORD:
                mResult = new ChatHistoryViewModel();
                break;
            case REQ_TYPE_POST_USER_IM_LIST:
                mResult = new ChatReceiveMessageViewModel();
                break;
            case REQ_TYPE_POST_ADD_IM:
                mResult = new BaseEntity();
                break;
            case REQ_TYPE_POST_AD_MAIN:
                mResult = new MainViewModel();
                break;
            case REQ_TYPE_POST_GET_RONG_CLOUD_TOKEN:
                mResult = new TokenEntity();
                break;
            case REQ_TYPE_POST_GET_OTHER_INFO:
                mResult = new ChatUserEntity();
                break;
            case REQ_TYPE_POST_WECHAT_PAY_INFO:
                mResult = new WeChatPayModel();
                break;
            case REQ_TYPE_POST_HEALTH_INDEX:
                mResult = new HealthModel();
                break;
        }
        return mResult;
    }

    /**
     * All types share this one JSON parser tool, so every entity returned by getParser is filled
     * from a JSON reply.
     */
    @Override
    public ParserTool createParserTool(int type) {
        return JsonParserTool.getJsonPaserTool();
    }
}
