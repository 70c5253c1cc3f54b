/*
 * Sends the account requests for SMS verification codes, registration, password recovery and quick
 * login through AccountService, and turns each parsed reply into UICallback calls. All four
 * methods share one static request handle, so starting any of them cancels whatever unfinished
 * request another one left behind. A reply whose result is "0" counts as success. Any other result
 * fails with the reply's message wrapped in a Throwable, and transport errors go straight to
 * onFailue. Register and quick login also store the returned user and pass its uid to
 * JPushUtil.setting, while the SMS call saves the YS_LOGGED_USER cookie value from the response
 * headers.
 */
package com.renmelin.yesshou.module.account.controller;

import android.app.Activity;
import android.content.Context;

import com.renmelin.toothin.controller.BaseController;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.ui.cache.ViewCache;
import com.renmelin.toothin.ui.callback.UICallback;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.common.dal.net.YesshouHttpCallback;
import com.renmelin.yesshou.common.util.CookieUtil;
import com.renmelin.yesshou.common.util.JPushUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.common.util.UnicodeUtil;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.account.bll.AccountService;
import com.renmelin.yesshou.module.account.model.SMSEntity;
import com.renmelin.yesshou.module.account.model.UserEntity;

import org.apache.http.Header;

public class RegOrFindController extends BaseController {

    /**
     * Volatile, so the double-checked locking in getInstance cannot publish a reference before
     * construction has finished.
     */
    private static volatile RegOrFindController instance = null;
    /**
     * Shared by sendVerifySMS, register, forgetPassword and quickLogin. For example, calling
     * register while an SMS request is still pending cancels that SMS request.
     */
    private static YSRequestHandle requestHandle = null;

    /**
     * The outer check avoids taking the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static RegOrFindController getInstance() {
        if (instance == null) {
            synchronized (RegOrFindController.class) {
                if (instance == null) {
                    instance = new RegOrFindController();
                }
            }
        }
        return instance;

    }

    private RegOrFindController() {

    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public boolean initData(Activity activity, ViewCache viewCache, UICallback uiCallback) {

        return false;
    }

    /**
     * 发送验证码
     * 
     * @param context
     * @param uiCallback
     * @param phone
     * @param isverify
     * @param isfrom
     * @return 请求是否已发出
     */
    public boolean sendVerifySMS(Context context, final UICallback uiCallback, String phone, int isverify, String isfrom) {

        // Cancels the unfinished request of whichever of the four methods ran last, not only an
        // earlier SMS request.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true); // 取消线程
        }

        requestHandle = AccountService.getInstance().sendVerifySMS(context, new YesshouHttpCallback() {

            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                    byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(RegOrFindController.this.TAG, UnicodeUtil.decodeUnicode(content));
                // Unlike register, success here hands the SMSEntity itself to the UI, so the
                // caller can read its mcode.
                if (object != null && object instanceof SMSEntity) {
                    SMSEntity data = (SMSEntity) object;
                    if ("0".equals(data.result)) {
                        uiCallback.onSuccess(-1, object);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(data.message));
                    }
                }
                // The header scan runs after the UI callback, so the cookie value is saved only
                // after the caller has already been told the result.
                if (headers.length > 0) {
                    for (Header header : headers) {
                        YSLog.i("sendVerifySMS的COOKIE", "name:" + header.getName());
                        // 只处理第一个 Set-Cookie 头
                        if ("Set-Cookie".equals(header.getName())) {
                            // Example: a value of "YS_LOGGED_USER=abc; Path=/" splits into
                            // "YS_LOGGED_USER=abc" and " Path=/". The first piece then splits into
                            // the name and "abc", and "abc" is saved.
                            String[] values = header.getValue().split(";");
                            for (String value : values) {
                                // The limit of -1 keeps trailing empty strings, so
                                // "YS_LOGGED_USER=" gives ["YS_LOGGED_USER", ""] and str[1] is the
                                // empty string.
                                String[] str = value.split("=", -1);
                                if ("YS_LOGGED_USER".equals(str[0])) {
                                    YSLog.i("cookie", "Preference_TS_LOGGED_USER saved");
                                    MySharedPreferencesMgr.setString("YS_LOGGED_USER", str[1]);
                                    // Returning ends onSuccess itself, so no further pieces or
                                    // headers are examined.
                                    return;
                                }
                            }
                            return;
                        }
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, phone, isverify, isfrom);

        // True only means a handle came back and the request was issued; the outcome arrives later
        // through uiCallback.
        return requestHandle != null;
    }

    /**
     * 注册
     * 
     * @param context
     * @param uiCallback
     * @param phone
     * @param pw
     * @param captcha
     * @return 请求是否已发出
     */
    public boolean register(Context context, final UICallback uiCallback, String phone, String pw, String captcha) {
        // Cancels whatever unfinished request is in the shared handle, which may belong to any of
        // the four methods.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true); // 取消线程
        }

        requestHandle = AccountService.getInstance().register(context, new YesshouHttpCallback() {

            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                    byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);

                YSLog.i(RegOrFindController.this.TAG, UnicodeUtil.decodeUnicode(content));
                // The headers go to CookieUtil here, but unlike LoginController they are not
                // stored in YesshouApplication.headers.
                CookieUtil.getYSCookie(headers);
                if (object != null && object instanceof UserEntity) {
                    UserEntity user = (UserEntity) object;
                    // On success the uid is passed to JPushUtil.setting, the UI is told without a
                    // payload, and then the user is stored.
                    if ("0".equals(user.result)) {
                        JPushUtil.setting(context, user.uid);
                        uiCallback.onSuccess(-1);
                        MySharedPreferencesMgr.serUserEntity(user);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(user.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, phone, pw, captcha);

        // True means AccountService returned a handle; the registration result comes later through
        // uiCallback.
        return requestHandle != null;
    }

    /**
     * 找回密码
     * 
     * @param context
     * @param uiCallback
     * @param phone
     * @param password
     * @param passwordr
     * @param captcha
     * @return 请求是否已发出
     */
    public boolean forgetPassword(Context context, final UICallback uiCallback, String phone, String password, String passwordr, String captcha) {
        // Cancels any unfinished request in the shared handle before recovery starts.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true); // 取消线程
        }

        requestHandle = AccountService.getInstance().forgetPassword(context, new YesshouHttpCallback() {

            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                    byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(RegOrFindController.this.TAG, UnicodeUtil.decodeUnicode(content));
                CookieUtil.getYSCookie(headers);
                // The reply is checked as a BaseEntity, so an SMSEntity or UserEntity reply is
                // accepted too. Success sends no payload and stores no user.
                if (object != null && object instanceof BaseEntity) {
                    BaseEntity user = (BaseEntity) object;
                    if ("0".equals(user.result)) {
                        uiCallback.onSuccess(-1);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(user.message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, phone, password, passwordr, captcha);

        return requestHandle != null;
    }

    /**
     * 快速登录
     * 
     * @param context
     * @param uiCallback
     * @return 请求是否已发出
     */
    public boolean quickLogin(Context context, final UICallback uiCallback, String phone, String captcha) {
        // Cancels any unfinished request left in the shared handle by any of the four methods.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        requestHandle = AccountService.getInstance().quickLogin(context, new YesshouHttpCallback() {

            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                    byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(RegOrFindController.this.TAG, UnicodeUtil.decodeUnicode(content));
                CookieUtil.getYSCookie(headers);
                if (object != null && object instanceof UserEntity) {
                    UserEntity user = (UserEntity) object;
                    if ("0".equals(user.result)) {
                        JPushUtil.setting(context, user.uid);
                        // Unlike register, quick login hands the UserEntity to onSuccess. The UI
                        // is told before serUserEntity stores the user.
                        uiCallback.onSuccess(-1, object);
                        MySharedPreferencesMgr.serUserEntity(user);
                    } else {
                        uiCallback.onFailue(-1, object, new Throwable(user.message));
                    }
                }
            }

            public void onFailure(Throwable error, String content, int reqType) {
                super.onFailure(error, content, reqType);
                uiCallback.onFailue(-1, content, error);
            }
        }, phone, captcha);

        // True only means AccountService returned a handle.
        return requestHandle == null ? false : true;
    }
}
