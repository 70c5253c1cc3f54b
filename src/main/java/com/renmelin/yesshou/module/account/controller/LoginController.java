/*
 * Sends an account-and-password login through AccountService and turns the parsed reply into
 * UICallback calls. One lazily created instance keeps one static request handle, so each login
 * call first cancels an unfinished earlier login before it starts a new one. On a reply, the
 * headers are stored in YesshouApplication.headers and passed to CookieUtil. A UserEntity whose
 * result is "0" makes the code pass its uid to JPushUtil.setting, report success and store the
 * user through MySharedPreferencesMgr. Any other result, or a transport failure, reaches the UI
 * through onFailue.
 */
package com.renmelin.yesshou.module.account.controller;

import android.app.Activity;
import android.content.Context;

import com.renmelin.toothin.controller.BaseController;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.ui.cache.ViewCache;
import com.renmelin.toothin.ui.callback.UICallback;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.dal.net.YesshouHttpCallback;
import com.renmelin.yesshou.common.util.CookieUtil;
import com.renmelin.yesshou.common.util.JPushUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.common.util.UnicodeUtil;
import com.renmelin.yesshou.module.account.bll.AccountService;
import com.renmelin.yesshou.module.account.model.UserEntity;

import org.apache.http.Header;

public class LoginController extends BaseController {

    /**
     * Volatile, so the double-checked locking in getInstance cannot let another thread see the
     * reference before construction has finished.
     */
    private static volatile LoginController instance = null;
    /**
     * Static handle of the latest login request: login reads it to cancel an unfinished request
     * and then replaces it with the new one.
     */
    private static YSRequestHandle requestHandle = null;

    /**
     * The check outside the lock skips synchronization once the instance exists. The check inside
     * stops two threads that both saw null from each building an instance.
     */
    public static LoginController getInstance() {
        if (instance == null) {
            synchronized (LoginController.class) {
                if (instance == null) {
                    instance = new LoginController();
                }
            }
        }

        return instance;
    }

    private LoginController() {

    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public boolean initData(Activity activity, ViewCache viewCache, UICallback uiCallback) {
        return false;
    }

    /**
     * 登录操作
     * 
     * @param context
     * @param uiCallback
     * @param account
     * @param password
     * @return 请求是否已发出
     */
    public boolean login(Context context, final UICallback uiCallback, String account, String password) {
        // Only an unfinished request is cancelled. A handle that has already finished is simply
        // overwritten.
        if (requestHandle != null && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }

        requestHandle = AccountService.getInstance().login(context, new YesshouHttpCallback() {

            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers,
                    byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YesshouApplication.headers = headers;
                YSLog.i(LoginController.this.TAG, UnicodeUtil.decodeUnicode(content));
                CookieUtil.getYSCookie(headers);
                // A reply that did not parse into a UserEntity reaches neither UI callback.
                if (object != null && object instanceof UserEntity) {
                    UserEntity user = (UserEntity) object;
                    if ("0".equals(user.result)) {
                        JPushUtil.setting(context, user.uid);
                        // The UI success callback runs before serUserEntity writes the user.
                        uiCallback.onSuccess(-1);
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
        }, account, password);

        // True only means AccountService returned a handle, so the request went out; the result
        // comes later through uiCallback.
        return requestHandle == null ? false : true;
    }

}
