/*
 * Hosts a web page in a WebView after attaching the stored session values as cookies, and turns
 * taps on one link pattern into a RongIM private chat. initData configures the WebView, writes the
 * cookies for the intent's URL and loads it. PlanWebViewClient intercepts navigation: for a chat
 * link it takes the last path segment as uid and either opens the chat at once or first connects
 * with the stored token. isConnect and isEnter carry the connection state from the navigation
 * callback to the connect callback. After connecting, a user info provider resolves chat users
 * from the local database and fetches unknown ones through mHandler and HomeController; back
 * navigation walks WebView history before finishing.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.home.model.ChatUserEntity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 瘦身计划
 */
public class PlanActivity extends YesshouActivity {

    private WebView wv;
    private TextView tv_plan_title, tv_plan_close;
    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity; msg.obj
     * must be the uid String sent from the user info provider.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getOtherUserInfo((String) msg.obj);
        }
    };
    private ProgressBar my_progress;
    /**
     * Set to true on the first back press; it gates the close label in goBack.
     */
    private boolean showClose = false;
    private Map<String, String> headers = new HashMap<>();
    private List<String> titles = new ArrayList<>();
    /**
     * isConnect turns true only on a successful connect; isEnter records that a chat link is
     * waiting for that connection.
     */
    private boolean isConnect = false;
    /**
     * The uid from the most recent chat link, read by enterChat.
     */
    private String uid;
    private boolean isEnter = false;

    public static void startAction(Context c, String url) {
        Intent intent = new Intent(c, PlanActivity.class);
        intent.putExtra("url", url);
        c.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_plan);
        wv = (WebView) findViewById(R.id.wv);
        tv_plan_title = (TextView) findViewById(R.id.tv_plan_title);
        tv_plan_close = (TextView) findViewById(R.id.tv_plan_close);
        my_progress = (ProgressBar) findViewById(R.id.my_progress);
    }

    @Override
    public void initListener() {
        super.initListener();
        wv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming every long click suppresses the WebView's default long-press handling.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setAllowFileAccess(false);
        wv.getSettings().setBuiltInZoomControls(false);//设置是否支持缩放

        // With LOAD_NO_CACHE, each load is fetched from the network rather than served from the
        // cache.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不加载缓存内容。
        //设置ua
        wv.getSettings().setUserAgentString("Yesshou_app_android");

        String url = getIntent().getStringExtra("url");
        // Cookies are written before loadUrl so the first request already carries them.
        synCookies(this, url);
        wv.setWebChromeClient(new PlanChomeClicent());
        wv.setWebViewClient(new PlanWebViewClient());
        wv.loadUrl(url);
    }

    //同步cookies
    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each value comes from shared preferences, with an empty string when it is absent; the
        // domain attribute makes the cookie apply to subdomains as well.
        cookieManager.setCookie(url, "YESSHOUSESSID = "
                + MySharedPreferencesMgr.getString("YESSHOUSESSID", "") + "; path=/; domain=.slimplan.example");
        cookieManager.setCookie(url, "YS_LOGGED_USER = "
                + MySharedPreferencesMgr.getString("YS_LOGGED_USER", "") + "; path=/; domain=.slimplan.example");
        // Flushes the cookie store so the pending cookies are used by the upcoming load.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 进入聊天，本地没有该用户时使用默认名称
     */
    private void enterChat() {
        YSLog.e("uid", "----------- uid" + uid);
        // Falls back to the default name 瘦身官 when no local record exists for uid.
        ChatUserEntity searchUserEntity = YesshouDBHelp.getInstance().getRongUser(uid);
        RongIM.getInstance().startPrivateChat(this, uid, searchUserEntity == null ? "瘦身官" : searchUserEntity.getUname());
    }

    /**
     * 连接融云，token无效时重新连接
     *
     * @param token
     */
    protected void reconnect(String token) {
        try {
            // Every outcome dismisses the progress dialog shown by the chat-link handler before
            // connecting.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onSuccess(String userId) {
                    YSLog.e("ddd", "----------- onSuccess");
                    removeProgressDialog();
                    isConnect = true;
                    // isEnter is true when a chat link started this connection, so the waiting
                    // chat opens once the connection succeeds.
                    if (isEnter) {
                        enterChat();
                    }
                    // The user info provider is registered only after a successful connection.
                    setUserInfo();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    removeProgressDialog();
                    YSLog.e("ddd", "----------- BAse errorCode:" + errorCode);
                }

                @Override
                public void onTokenIncorrect() {
                    removeProgressDialog();
                    YSLog.e("ddd", "----------- onTokenIncorrect");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                UserInfo userInfo = null;
                ChatUserEntity searchUserEntity = YesshouDBHelp.getInstance().getRongUser(s);
                // An unknown user yields null for now, and its uid is posted to mHandler to be
                // fetched and saved; later lookups then find it in the database.
                if (searchUserEntity == null) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = s;
                    mHandler.sendMessage(msg);
                } else {
                    // The avatar string is parsed into a Uri for the chat UI.
                    userInfo = new UserInfo(searchUserEntity.getUid(), searchUserEntity.getUname(),
                            Uri.parse(searchUserEntity.getAvatar()));
                }
                return userInfo;
            }
        }, true);
    }

    /**
     * 退出按钮
     *
     * @param v
     */
    public void close(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 处理回退事件
     *
     * @param v
     */
    @Override
    public void back(View v) {
        goBack();
    }

    private void goBack() {
        if (!showClose) {
            showClose = true;
        }
        WebBackForwardList mWebBackForwardList = wv.copyBackForwardList();
        // The close label is shown when the history's current index is above 1, meaning at least
        // two pages lie behind the current one.
        if (showClose && mWebBackForwardList.getCurrentIndex() > 1) {
            tv_plan_close.setVisibility(View.VISIBLE);
        } else {
            tv_plan_close.setVisibility(View.GONE);
        }
        // Goes back in page history while there is any; otherwise the activity finishes.
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            finish();
        }
    }

    /**
     * 获取聊天用户信息并保存到本地
     *
     * @param uid
     */
    private boolean getOtherUserInfo(String uid) {
        return HomeController.getInstance().getOtherUserInfo(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                ChatUserEntity searchUserEntity = (ChatUserEntity) object;
                // Updates the existing row for this uid, or inserts a new one when none exists.
                if (YesshouDBHelp.getInstance().getRongUser(searchUserEntity.getUid()) != null) {
                    searchUserEntity.updateAll("uid = ?", searchUserEntity.getUid());
                } else {
                    searchUserEntity.save();
                }
            }
        }, uid);
    }

    private class PlanWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For a chat link the last path segment is taken as the uid; for example, a URL ending
            // in "/guid/123" gives "123".
            if (url.startsWith("http://app.slimplan.example/consult/slimpre/guid/")) {
                String[] split = url.split("/");
                uid = split[split.length - 1];
                if (isConnect) {
                    enterChat();
                } else {
                    showProgressDialog();
                    isEnter = true;
                    reconnect(MySharedPreferencesMgr.getString("token", ""));
                }
            } else {
                // Any other URL is loaded in this same WebView; returning true in both branches
                // tells the WebView that the navigation was handled here.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress bar is shown when a page starts loading and hidden in onPageFinished.
            my_progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            my_progress.setVisibility(View.GONE);
        }
    }

    private class PlanChomeClicent extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            tv_plan_title.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100 and is passed straight to the bar.
            my_progress.setProgress(newProgress);
        }

    }
}
