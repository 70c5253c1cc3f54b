/*
 * Sends the signed-in user's profile, address, area, binding and password requests through
 * MoreService, and turns each reply into a success or failure call on the caller's UICallback.
 * Each public request method wraps the service call in a YesshouHttpCallback. That callback logs
 * the decoded reply and checks that it parsed into the expected entity type. It then branches on
 * the entity's result string, where "0" means success. Some methods also write the returned data
 * to the local database or shared preferences before reporting. All methods share one static
 * request handle, and most of them cancel the previous unfinished request before starting their
 * own.
 */
package com.renmelin.yesshou.module.more.controller;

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
import com.renmelin.yesshou.common.util.UserInfomationUtil;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.home.model.ChatUserEntity;
import com.renmelin.yesshou.module.more.bll.MoreService;
import com.renmelin.yesshou.module.more.model.AddressEntity;
import com.renmelin.yesshou.module.more.model.AreaListEntity;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;

import java.io.File;

import org.apache.http.Header;

/**
 * 用户信息相关接口
 */
public class UserInformationController extends BaseController {
    /**
     * Lazily created single instance; volatile so that the double-checked locking in getInstance
     * never lets another thread see a half-built object.
     */
    private static volatile UserInformationController instance;
    /**
     * Static, so one handle is shared by every request method. Each new request overwrites it, and
     * any method that cancels an unfinished request cancels whatever was started last, even if a
     * different method started it.
     */
    private static YSRequestHandle requestHandle;
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static UserInformationController getInstance(){
        if(null==instance){
            synchronized (UserInformationController.class){
                if(null==instance){
                    instance=new UserInformationController();
                }
            }
        }
        return instance;
    }
    /**
     * Private so that getInstance is the only way to obtain the controller.
     */
    private UserInformationController() {

    }

    /**
     * Nothing to set up here; each request method gets its Context as a parameter.
     */
    @Override
    public void init(Activity activity) {

    }

    @Override
    public boolean initData(Activity activity, ViewCache viewCache, UICallback callback) {
        // Always reports false; this controller loads no view data through initData and is driven
        // only by its request methods.
        return false;
    }

    /**
     * 获取用户信息
     * @param context
     * @param uiCallback
     * @return
     */
    public boolean getUserInformation(final Context context,final UICallback uiCallback){
        // Fetches the profile and, on result "0", caches it, requests the chat token and upserts
        // the chat-user and profile rows. It then marks the user as logged in and only after that
        // reports success. No earlier request is cancelled here, so this call can run alongside
        // another one.
        requestHandle = MoreService.getInstance().getUserInformation(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers, byte[] responseBody, boolean isCache) {
                // The base callback runs first so that its own handling of the reply is kept
                // before this code reacts to it.
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(UserInformationController.this.TAG, UnicodeUtil.decodeUnicode(content));
                // The reply must have parsed into a UserInformationEntity; anything else,
                // including null, falls through to the parse-error failure below.
                if (null != object && object instanceof UserInformationEntity) {
                    UserInformationEntity entity = (UserInformationEntity) object;
                    // "0" is the success code the server returns; every other value is handled as
                    // a failure below.
                    if ("0".equals(entity.result)) {
                        // Updates the in-memory profile through UserInfomationUtil before anything
                        // is written to the database.
                        UserInfomationUtil.update(entity); // 保存用户信息
                        // The same uiCallback is passed to the token request, so the caller's
                        // callback may also hear from HomeController.
                        HomeController.getInstance().getToken(context,uiCallback); // 获取rongToken

                        // save or update the current user of rong to database
                        ChatUserEntity userEntity = new ChatUserEntity();
                        // Only uid, name and avatar are copied into the chat-user record; the
                        // other profile fields are not stored in it.
                        userEntity.setUid(entity.getUid());
                        userEntity.setUname(entity.getUname());
                        userEntity.setAvatar(entity.getAvatar());

                        // Upsert keyed by uid: if a chat-user row already exists for this uid, the
                        // rows matching it are updated, otherwise a new row is inserted. Example:
                        // on a second login as the same uid the update branch runs, so no
                        // duplicate row is added.
                        if (null != YesshouDBHelp.getInstance().getRongUser(entity.getUid())) {
                            userEntity.updateAll("uid = ?", userEntity.getUid());
                        } else {
                            userEntity.save();
                        }

                        //save or update the user information to database
                        if(null!= YesshouDBHelp.getInstance().getCurrentUserInformation()){
                            // The presence check looks for the current user's row, but the update
                            // is filtered by the fetched uid. If the stored row belongs to a
                            // different uid, no row matches and nothing is inserted.
                            YSLog.i(UserInformationController.this.TAG,"修改了");
                            entity.updateAll("uid = ?", entity.getUid());
                        }else{
                            YSLog.i(UserInformationController.this.TAG,"保存了");
                            entity.save();
                        }

                        // The login flag is set only on this success path; result "2" below clears
                        // it.
                        MySharedPreferencesMgr.setBoolean("is_login",true);
                        // Success carries no payload; callers read the stored profile from local
                        // storage.
                        uiCallback.onSuccess(-1); // callback
                    } else if ("2".equals(entity.result)) {
                        // Result "2" is the one code that also clears the login flag before the
                        // failure is reported. The server's message is passed on as the Throwable
                        // text.
                        MySharedPreferencesMgr.setBoolean("is_login",false);
                        uiCallback.onFailue(-1, content, new Throwable(entity.message));
                    } else {
                        // Any other result code is reported with the server's message and leaves
                        // the login flag unchanged.
                        uiCallback.onFailue(-1, content, new Throwable(entity.message));
                    }
                } else {
                    // Reached when the reply did not parse into the expected entity type; the raw
                    // content is still passed through.
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int reqType) {
                super.onFailure(throwable, content, reqType);
                // Transport-level failure: the library's Throwable and the raw content go straight
                // to the caller.
                uiCallback.onFailue(-1, content, throwable);
            }
        });
        // True only means the service handed back a request handle. The actual outcome arrives
        // later through uiCallback.
        return null != requestHandle;
    }

    /**
     * 修改用户信息
     * @param context
     * @param uiCallback
     * @param key 参数
     * @param value 值
     * @return
     */
    public boolean updateUserInformation(final Context context, final UICallback uiCallback, String key, String value){
        // Sends one key/value field update. Unlike the other overloads it does not cancel an
        // unfinished request first, and on success it neither refreshes nor stores anything
        // locally.
        requestHandle = MoreService.getInstance().updateUserInformation(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(UserInformationController.this.TAG, UnicodeUtil.decodeUnicode(content));
                if (null != object && object instanceof BaseEntity) {
                    BaseEntity entity = (BaseEntity) object;
                    // On "0" the caller is told of success; the local profile stays as it was
                    // until getUserInformation runs again.
                    if ("0".equals(entity.result)) {
                        uiCallback.onSuccess(-1); // callback
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(entity.message));
                    }
                } else {
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int reqType) {
                super.onFailure(throwable, content, reqType);
                uiCallback.onFailue(-1, content, throwable);
            }
        },key,value);
        return null != requestHandle;
    }

    /**
     * 修改用户信息 Json
     * @param context
     * @param uiCallback
     * @param json
     * @return
     */
    public boolean updateUserInformation(final Context context, final UICallback uiCallback, String json){
        // Cancels any unfinished request started by this controller so that this update becomes
        // the only one tracked in the shared handle.
        if(null!=requestHandle&&!requestHandle.isFinished()){
            requestHandle.cancel(true);
        }
        requestHandle = MoreService.getInstance().updateUserInformation(context,new YesshouHttpCallback(){
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(UserInformationController.this.TAG, UnicodeUtil.decodeUnicode(content));
                if (null != object && object instanceof BaseEntity) {
                    BaseEntity entity = (BaseEntity) object;
                    if ("0".equals(entity.result)) {
                        // After a successful JSON update, the profile is fetched again with a
                        // default UICallbackImpl, so the database and login state are refreshed.
                        // That refresh replaces the shared handle, and the caller is told of
                        // success right away, without waiting for the refresh.
                        getUserInformation(context,new UICallbackImpl());
                        uiCallback.onSuccess(-1); // callback
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(entity.message));
                    }
                } else {
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int reqType) {
                super.onFailure(throwable, content, reqType);
                uiCallback.onFailue(-1, content, throwable);
            }
        },json);
        return null!=requestHandle;
    }

    /***
     * 修改用户信息 json 和 文件
     * @param context
     * @param uiCallback
     * @param json
     * @param hasHead
     * @param avatar
     * @return
     */
    public boolean updateUserInformation(final Context context, final UICallback uiCallback, String json, boolean hasHead, File avatar){
        // Same JSON update but also passes the hasHead flag and the avatar file to the service.
        // Here success does not trigger a profile refresh.
        if(null!=requestHandle&&!requestHandle.isFinished()){
            requestHandle.cancel(true);
        }
        requestHandle = MoreService.getInstance().updateUserInformation(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(UserInformationController.this.TAG, UnicodeUtil.decodeUnicode(content));
                if (null != object && object instanceof BaseEntity) {
                    BaseEntity entity = (BaseEntity) object;
                    if ("0".equals(entity.result)) {
                        uiCallback.onSuccess(-1); // callback
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(entity.message));
                    }
                } else {
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int reqType) {
                super.onFailure(throwable, content, reqType);
                uiCallback.onFailue(-1, content, throwable);
            }
        },json,hasHead,avatar);
        return null!=requestHandle;
    }

    /**
     * set or update address of user.
     * @param context
     * @param uiCallback
     * @param address
     * @return
     */
    public boolean updateAddress(final Context context, final UICallback uiCallback, final AddressEntity address){
        // Cancels any unfinished request, then sends the address; only after the server returns
        // "0" is the local copy touched.
        if(null!=requestHandle&&!requestHandle.isFinished()){
            requestHandle.cancel(true);
        }
        requestHandle = MoreService.getInstance().updateAddress(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(UserInformationController.this.TAG, UnicodeUtil.decodeUnicode(content));
                if (null != object && object instanceof BaseEntity) {
                    BaseEntity entity = (BaseEntity) object;
                    if ("0".equals(entity.result)) {
                        // Updates local rows whose uid matches the address's uid. Unlike
                        // getAddress, there is no insert fallback, so if no row matches, nothing
                        // is stored.
                        address.updateAll("uid = ?",address.getUid());
                        uiCallback.onSuccess(-1); // callback
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(entity.message));
                    }
                } else {
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int reqType) {
                super.onFailure(throwable, content, reqType);
                uiCallback.onFailue(-1, content, throwable);
            }
        },address);
        return null!=requestHandle;
    }

    /**
     * get the address of user.
     * @param context
     * @param uiCallback
     * @return
     */
    public boolean getAddress(final Context context, final UICallback uiCallback){
        // Fetches the user's address and upserts it locally; the result code is checked only after
        // the uid has been set.
        if(null!=requestHandle&&!requestHandle.isFinished()){
            requestHandle.cancel(true);
        }
        requestHandle = MoreService.getInstance().getAddress(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(UserInformationController.this.TAG, UnicodeUtil.decodeUnicode(content));
                if (null != object && object instanceof AddressEntity) {
                    AddressEntity entity = (AddressEntity) object;
                    YSLog.i(UserInformationController.this.TAG, "AddressEntity:"+entity.toString());
                    // The reply's uid is overwritten with the logged-in user's uid from
                    // preferences, so the stored row is always tied to the current user whatever
                    // the server sent.
                    entity.setUid(MySharedPreferencesMgr.getUserEntity().uid);
                    if ("0".equals(entity.result)) {
                        // save or update the current address to database
                        if(null!= YesshouDBHelp.getInstance().getCurrentAddress()){
                            // If any current address row exists, the rows for the preference uid
                            // are updated; otherwise the fetched entity is inserted as a new row.
                            entity.updateAll("uid = ?", MySharedPreferencesMgr.getUserEntity().uid);
                        }else{
                            entity.save();
                        }
                        uiCallback.onSuccess(-1); // callback
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(entity.message));
                    }
                } else {
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int reqType) {
                super.onFailure(throwable, content, reqType);
                uiCallback.onFailue(-1, content, throwable);
            }
        });
        return null!=requestHandle;
    }

    /**
     * get area list
     * @param context
     * @param uiCallback
     * @param pid
     * @return
     */
    public boolean getArea(final Context context, final UICallback uiCallback,int pid){
        // Requests the child areas of pid and hands the parsed list back; nothing is stored
        // locally.
        if(null!=requestHandle&&!requestHandle.isFinished()){
            requestHandle.cancel(true);
        }
        requestHandle = MoreService.getInstance().getArea(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(UserInformationController.this.TAG, UnicodeUtil.decodeUnicode(content));
                if (null != object && object instanceof AreaListEntity) {
                    AreaListEntity entity = (AreaListEntity) object;
                    if ("0".equals(entity.result)) {
                        // The parsed AreaListEntity is passed to the caller through the
                        // two-argument onSuccess, because the caller needs the list itself.
                        uiCallback.onSuccess(-1,object); // callback
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(entity.message));
                    }
                } else {
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int reqType) {
                super.onFailure(throwable, content, reqType);
                uiCallback.onFailue(-1, content, throwable);
            }
        },pid);
        return null!=requestHandle;
    }

    /**
     * bind email.
     * @param context
     * @param uiCallback
     * @param email
     * @return
     */
    public boolean bindingEmail(Context context,final UICallback uiCallback,String email){
        if(null!=requestHandle&&!requestHandle.isFinished()){
            requestHandle.cancel(true);
        }
        // Binds an email address; on success the parsed BaseEntity is handed to the caller, with
        // nothing stored locally.
        requestHandle = MoreService.getInstance().bindingEmail(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(UserInformationController.this.TAG, UnicodeUtil.decodeUnicode(content));
                if (null != object && object instanceof BaseEntity) {
                    BaseEntity entity = (BaseEntity) object;
                    if ("0".equals(entity.result)) {
                        uiCallback.onSuccess(-1,object); // callback
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(entity.message));
                    }
                } else {
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int reqType) {
                super.onFailure(throwable, content, reqType);
                uiCallback.onFailue(-1, content, throwable);
            }
        },email);
        return null!=requestHandle;
    }

    /**
     * bind phone.
     * @param context
     * @param uiCallback
     * @param phone
     * @param mcode
     * @return
     */
    public boolean bindingPhone(Context context,final UICallback uiCallback,String phone,String mcode){
        if(null!=requestHandle&&!requestHandle.isFinished()){
            requestHandle.cancel(true);
        }
        // Binds a phone number using the verification code mcode. Success carries no payload, and
        // no local state changes.
        requestHandle = MoreService.getInstance().bindingPhone(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(UserInformationController.this.TAG, UnicodeUtil.decodeUnicode(content));
                if (null != object && object instanceof BaseEntity) {
                    BaseEntity entity = (BaseEntity) object;
                    if ("0".equals(entity.result)) {
                        uiCallback.onSuccess(-1); // callback
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(entity.message));
                    }
                } else {
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int reqType) {
                super.onFailure(throwable, content, reqType);
                uiCallback.onFailue(-1, content, throwable);
            }
        },phone,mcode);
        return null!=requestHandle;
    }

    /**
     * reset password
     * @param context
     * @param uiCallback
     * @param oldpw old password
     * @param newpw new password
     * @param comparepw compare password
     * @return
     */
    public boolean resetPassword(Context context, final UICallback uiCallback, final String oldpw, String newpw, String comparepw){
        if(null!=requestHandle&&!requestHandle.isFinished()){
            requestHandle.cancel(true);
        }
        // Sends the old password, the new one and its confirmation. Comparing the two new values
        // is left to the service or the server, since this code does not check them.
        requestHandle = MoreService.getInstance().resetPassword(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(UserInformationController.this.TAG, UnicodeUtil.decodeUnicode(content));
                if (null != object && object instanceof BaseEntity) {
                    BaseEntity entity = (BaseEntity) object;
                    if ("0".equals(entity.result)) {
                        uiCallback.onSuccess(-1); // callback
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(entity.message));
                    }
                } else {
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int reqType) {
                super.onFailure(throwable, content, reqType);
                uiCallback.onFailue(-1, content, throwable);
            }
        },oldpw,newpw,comparepw);
        return null!=requestHandle;
    }

    /**
     * set password
     * @param context
     * @param uiCallback
     * @param newpw
     * @param comparepw
     * @return
     */
    public boolean setPassword(Context context,final UICallback uiCallback, String newpw, String comparepw){
        if(null!=requestHandle&&!requestHandle.isFinished()){
            requestHandle.cancel(true);
        }
        // Sets a password from the new value and its confirmation, without an old password. Like
        // the others, this first cancels any unfinished request and reports only the "0" result as
        // success.
        requestHandle = MoreService.getInstance().setPassword(context, new YesshouHttpCallback() {
            @Override
            public void onSuccess(String content, Object object, int reqType, int statusCode, Header[] headers, byte[] responseBody, boolean isCache) {
                super.onSuccess(content, object, reqType, statusCode, headers, responseBody, isCache);
                YSLog.i(UserInformationController.this.TAG, UnicodeUtil.decodeUnicode(content));
                if (null != object && object instanceof BaseEntity) {
                    BaseEntity entity = (BaseEntity) object;
                    if ("0".equals(entity.result)) {
                        uiCallback.onSuccess(-1); // callback
                    } else {
                        uiCallback.onFailue(-1, content, new Throwable(entity.message));
                    }
                } else {
                    uiCallback.onFailue(-1, content, new Throwable("解析错误"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content, int reqType) {
                super.onFailure(throwable, content, reqType);
                uiCallback.onFailue(-1, content, throwable);
            }
        },newpw,comparepw);
        // True when a handle was created. A later call to any of the cancelling methods can still
        // cancel this request before it finishes.
        return null!=requestHandle;
    }
}
