/*
 * Builds signed request parameters for the account operations and sends them through the base
 * service, which is given AccountHttpFactory through initHttpFactory. Each method starts from
 * initParameter and adds its own fields. It then adds a sign computed over all the fields
 * collected so far, and returns the handle from sendRequest. Login also hashes the password with
 * MD5 and clears the stored logged-in user before sending.
 */
package com.renmelin.yesshou.module.account.bll;

import android.content.Context;

import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.common.bll.base.BaseService;
import com.renmelin.yesshou.common.util.MD5Util;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.common.util.RequestUtils;
import com.renmelin.yesshou.module.account.app.AccountHttpFactory;

public class AccountService extends BaseService {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * service.
     */
    private static volatile AccountService instance = null;

    public static AccountService getInstance() {

        if (instance == null) {
            synchronized (AccountService.class) {
                if (instance == null) {
                    instance = new AccountService();
                }
            }
        }

        return instance;
    }

    private AccountService() {

    }

    /**
     * Supplies the factory whose request type ids each method below passes to sendRequest.
     */
    @Override
    protected YSHttpFactory initHttpFactory() {
        return AccountHttpFactory.getInstance();
    }

    public YSRequestHandle sendVerifySMS(Context context, YSHttpCallback callback,
            String phone, int isverfiy, String isfrom) {
        RequestParams mParams = initParameter(context);
        mParams.put("phone", phone);
        // The flag is sent under the key isverify.
        mParams.put("isverify", isverfiy);
        // isfrom is added only when it is non-empty, so it is signed only in that case.
        if (!YSStrUtil.isEmpty(isfrom)) {
            mParams.put("isfrom", isfrom);
        }
        // The sign must be added last: it is computed from urlParams as they stand, so a field
        // added after it would not be covered.
        mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));

        return sendRequest(context, callback, mParams,
                AccountHttpFactory.REQ_TYPE_POST_SEND_VERIFY_SMS);
    }

    public YSRequestHandle register(Context context, YSHttpCallback callback,
            String phone, String password, String mcode) {
        RequestParams mParams = initParameter(context);
        mParams.put("phone", phone);
        // The password is sent as passed in; among these methods, only login applies MD5.
        mParams.put("password", password);
        mParams.put("mcode", mcode);
        mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));

        return sendRequest(context, callback, mParams,
                AccountHttpFactory.REQ_TYPE_POST_REGISTER);
    }

    public YSRequestHandle forgetPassword(Context context, YSHttpCallback callback,
            String phone, String newpw, String comparepw, String mcode) {
        RequestParams mParams = initParameter(context);
        mParams.put("phone", phone);
        // Both the new password and its confirmation are sent; this method does not compare them.
        mParams.put("newpw", newpw);
        mParams.put("comparepw", comparepw);
        mParams.put("mcode", mcode);
        mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));

        return sendRequest(context, callback, mParams,
                AccountHttpFactory.REQ_TYPE_POST_FORGET_PASSWORD);
    }

    public YSRequestHandle quickLogin(Context context, YSHttpCallback callback,
            String phone, String mcode) {
        RequestParams mParams = initParameter(context);
        mParams.put("phone", phone);
        mParams.put("mcode", mcode);
        mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));

        return sendRequest(context, callback, mParams,
                AccountHttpFactory.REQ_TYPE_POST_QUICK_LOGIN);
    }

    public YSRequestHandle login(Context context, YSHttpCallback callback,
            String account, String password) {
        RequestParams mParams = initParameter(context);
        mParams.put("account", account);
        // The password is replaced by its MD5 digest before it joins the signed fields.
        mParams.put("password", MD5Util.md5(password));

        // The stored logged-in user is cleared before the request is sent, whatever the login's
        // outcome turns out to be.
        MySharedPreferencesMgr.setString("YS_LOGGED_USER", "");
        mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));

        return sendRequest(context, callback, mParams,
                AccountHttpFactory.REQ_TYPE_POST_LOGIN);
    }

    public YSRequestHandle collect(Context context, YSHttpCallback callback,
            String from, String collect_id, int status) {
        RequestParams mParams = initParameter(context);
        mParams.put("from", from);
        mParams.put("collect_id", collect_id);
        mParams.put("status", status);
        // The sign covers from, collect_id and status together with whatever initParameter put in.
        mParams.put("sign", RequestUtils.getRequestSign(mParams.urlParams));

        return sendRequest(context, callback, mParams,
                AccountHttpFactory.REQ_TYPE_POST_COLLECT);
    }

}
