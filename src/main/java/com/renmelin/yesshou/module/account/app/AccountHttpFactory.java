/*
 * Maps each account request type id to four things: its endpoint address, the entity that decodes
 * its response, the HTTP request implementation and the parser tool. Callers name a request by one
 * of the REQ_TYPE ids, and each override below answers for that id. An id that is not listed gets
 * a null URL and a null parser. The ids cover six operations: sending a verification SMS,
 * registering, resetting a forgotten password, quick login, login and collect.
 */
package com.renmelin.yesshou.module.account.app;

import android.content.Context;

import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.toothin.net.http.impl.AsyncHttpRequestImpl;
import com.renmelin.toothin.parser.Parser;
import com.renmelin.toothin.parser.ParserTool;
import com.renmelin.toothin.parser.parsertool.JsonParserTool;
import com.renmelin.yesshou.common.app.YesshouHttpFactory;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.account.model.SMSEntity;
import com.renmelin.yesshou.module.account.model.UserEntity;

public class AccountHttpFactory extends YesshouHttpFactory {

    public static final String REQ_URL_POST_SEND_VERIFY_SMS = "https://www.shop.example/api"
            + "/passport/sendVerifySMS.html";
    public static final String REQ_URL_POST_REGISTER = "https://www.shop.example/api"
            + "/passport/register.html";
    public static final String REQ_URL_POST_FORGET_PASSWORD = "https://www.shop.example/api"
            + "/account/forgetPassword.html";
    public static final String REQ_URL_POST_QUICK_LOGIN = "https://www.shop.example/api"
            + "/passport/quickLogin.html";
    public static final String REQ_URL_POST_LOGIN = "https://www.shop.example/api"
            + "/passport/login.html";

    // 收藏
    public static final String REQ_URL_POST_COLLECT = "https://www.shop.example/api"
            + "/account/collect.html";

    /**
     * These ids are the keys for both getUrl and getParser. A new request type needs a case in
     * each switch, or it resolves to null there.
     */
    public static final int REQ_TYPE_POST_SEND_VERIFY_SMS = 11001;
    public static final int REQ_TYPE_POST_REGISTER = 11002;
    public static final int REQ_TYPE_POST_FORGET_PASSWORD = 11003;
    public static final int REQ_TYPE_POST_QUICK_LOGIN = 11004;
    public static final int REQ_TYPE_POST_LOGIN = 11005;

    public static final int REQ_TYPE_POST_COLLECT = 11006;

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built factory.
     */
    private static volatile AccountHttpFactory instance = null;

    public static AccountHttpFactory getInstance() {

        if (instance == null) {
            synchronized (AccountHttpFactory.class) {
                if (instance == null) {
                    instance = new AccountHttpFactory();
                }
            }
        }

        return instance;
    }

    private AccountHttpFactory() {

    }

    @Override
    public String getUrl(int mId) {

        String url = null;

        // Example: REQ_TYPE_POST_LOGIN (11005) selects the login endpoint. An id such as 11007 has
        // no case, so it falls to default and returns null.
        switch (mId) {
            case REQ_TYPE_POST_SEND_VERIFY_SMS:
                url = REQ_URL_POST_SEND_VERIFY_SMS;
                break;
            case REQ_TYPE_POST_REGISTER:
                url = REQ_URL_POST_REGISTER;
                break;
            case REQ_TYPE_POST_FORGET_PASSWORD:
                url = REQ_URL_POST_FORGET_PASSWORD;
                break;
            case REQ_TYPE_POST_QUICK_LOGIN:
                url = REQ_URL_POST_QUICK_LOGIN;
                break;
            case REQ_TYPE_POST_LOGIN:
                url = REQ_URL_POST_LOGIN;
                break;
            case REQ_TYPE_POST_COLLECT:
                url = REQ_URL_POST_COLLECT;
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    public String getUrl(int mId, String mPram) {
        return getUrl(mId);
    }

    @Override
    public YSHttpRequest createHttpRequest(int mId, Context mContext) {

        // One shared request object serves every id and context; neither argument changes the
        // result.
        return AsyncHttpRequestImpl.getInstance();
    }

    @Override
    public Parser getParser(int mId) {

        // Each call builds a new entity, because BaseEntity.paser fills the entity's own fields
        // and returns it. A shared object would therefore carry state from one response into the
        // next.
        BaseEntity mParser = null;

        // Registration and both login types decode into UserEntity, and SMS sending decodes into
        // SMSEntity. Forgotten password and collect decode only the common envelope. An unknown id
        // gets null because the switch has no default.
        switch (mId) {
            case REQ_TYPE_POST_SEND_VERIFY_SMS:
                mParser = new SMSEntity();
                break;
            case REQ_TYPE_POST_REGISTER:
                mParser = new UserEntity();
                break;
            case REQ_TYPE_POST_FORGET_PASSWORD:
                mParser = new BaseEntity();
                break;
            case REQ_TYPE_POST_QUICK_LOGIN:
                mParser = new UserEntity();
                break;
            case REQ_TYPE_POST_LOGIN:
                mParser = new UserEntity();
                break;
            case REQ_TYPE_POST_COLLECT:
                mParser = new BaseEntity();
                break;
        }

        return mParser;
    }

    @Override
    public ParserTool createParserTool(int requestType) {

        // Every account response uses the same JSON parser tool, whatever its type.
        return JsonParserTool.getJsonPaserTool();

    }
}
