/*
 * Shows a fixed web page inside this screen and turns two of its links into native actions: one
 * opens the order form, and a consult link that carries a user id opens a private chat. A chat
 * connection is started with the stored token as soon as data loads. The isConnect and isEnter
 * flags let a consult click made before that connection finishes be carried out from the connect
 * callback. Once connected, a user-info provider answers chat lookups from the local database. On
 * a miss it posts the id to mHandler, which fetches the profile from the server and stores it
 * locally.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import android.annotation.SuppressLint;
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.home.model.ChatUserEntity;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.ui.activity.SubmitOrderActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class SlimmingActivity extends YesshouActivity{

	private ProgressBar my_progress;
	private WebView webView;
	/**
	 * Runs getOtherUserInfo on the main thread for ids posted by the user-info provider, so
	 * msg.obj must be the String user id.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getOtherUserInfo((String) msg.obj);
		}
	};

	public static void startAction(Context a) {
		Intent i = new Intent(a, SlimmingActivity.class);
		a.startActivity(i);
	}
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_slimming);
		LinearLayout ll_content=(LinearLayout) findViewById(R.id.ll_content);
		// The WebView is built in code and added to ll_content rather than declared in the layout.
		webView=new WebView(this);
		ll_content.addView(webView);
		my_progress= (ProgressBar) findViewById(R.id.my_progress);
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void initData() {
		super.initData();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUserAgentString("Yesshou_app_android");
		// Cookies are written before loadUrl so that the very first request already carries the
		// stored session values.
		synCookies(this, "http://www.slimshop.example/wap/slimpre/appoint.html");
		webView.loadUrl("http://www.slimshop.example/wap/slimpre/appoint.html");
		webView.setWebChromeClient(new SlimingChomeClicent());
		webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if ("http://app.slimshop.example/order/slimpre".equals(url)) {
						toOrder();
					}else if(url.startsWith("http://app.slimshop.example/consult/slimpre/guid/")){
						// The id is the last path segment: a consult URL ending in /guid/123 gives
						// uid "123". String.split drops trailing empty strings, so a trailing
						// slash still gives "123".
						String[] split = url.split("/");
						uid=split[split.length-1];
						if(isConnect){
							enterChat();
						}else {
							// Not connected yet, so isEnter marks the chat as pending and
							// onSuccess opens it once the reconnect succeeds.
							showProgressDialog();
							isEnter=true;
							reconnect(MySharedPreferencesMgr.getString("token", ""));
						}
					}else {
						view.loadUrl(url);
					}
					return true;
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					my_progress.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					my_progress.setVisibility(View.GONE);
				}
		});
		// Connects at startup so that a later consult click usually finds isConnect already true.
		reconnect(MySharedPreferencesMgr.getString("token", ""));
	}
	
	public void toOrder(){
		SubmitOrderActivity.startAction(this, 1, 4, new AdviserItemViewModel(), null);
	}
	
	/**
	 * Clears session cookies, then writes the two stored login values as cookies for the given URL
	 * with path / and the site's parent domain. Preferences that are not set become empty cookie
	 * values. The closing sync flushes the cookies to storage.
	 */
	public  static void synCookies(Context context, String url) {
	    CookieSyncManager.createInstance(context);
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.setAcceptCookie(true);
	    cookieManager.removeSessionCookie();
	    cookieManager.setCookie(url, "YESSHOUSESSID = " + MySharedPreferencesMgr.getString("YESSHOUSESSID", "") + "; path=/; domain=.slimshop.example");
	    cookieManager.setCookie(url, "YS_LOGGED_USER = " + MySharedPreferencesMgr.getString("YS_LOGGED_USER", "") + "; path=/; domain=.slimshop.example");
	    CookieSyncManager.getInstance().sync();
	}
	
	
	private class SlimingChomeClicent extends WebChromeClient{
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Drives the bar with the 0 to 100 load progress; onPageStarted and onPageFinished
			// only toggle its visibility.
			my_progress.setProgress(newProgress);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "PerCustom");
	}
	@Override
	protected void refreshData() {
		super.refreshData();
	}
	
	/** 登录标记 */
		private boolean isConnect = false;
		/** 聊天标记 */
		private boolean isEnter = false;
		/**
		 * Id of the last consult link clicked; enterChat opens the chat with whatever value is
		 * held here.
		 */
		private String uid="";
	
	/** 进入聊天 */
		private void enterChat() {
			YSLog.e("uid","----------- uid"+uid);
			// When the user is not in the local database, the chat title falls back to the fixed
			// default name.
			ChatUserEntity searchUserEntity = YesshouDBHelp.getInstance().getRongUser(uid);
			RongIM.getInstance().startPrivateChat(SlimmingActivity.this,uid,searchUserEntity == null?"瘦身官":searchUserEntity.getUname());
		}
	
	/** 获取对方用户信息 */
	private void setUserInfo(){
		/** 用户信息提供者 */
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

			@Override
			public UserInfo getUserInfo(String userId) {
				UserInfo userInfo = null;
				ChatUserEntity searchUserEntity = YesshouDBHelp.getInstance().getRongUser(userId);
				if (searchUserEntity == null) {
					Message msg=new Message();
					msg.what=0;
					msg.obj=userId;
					mHandler.sendMessage(msg);
				} else {
					userInfo = new UserInfo(searchUserEntity.getUid(), searchUserEntity.getUname(), Uri.parse(searchUserEntity.getAvatar()));
				}
				return userInfo;
			}
		}, true);
	}
	
	
	/** 重连 */
	protected void reconnect(String token) {
		try {
			// Every outcome removes the progress dialog shown by a pending consult click. Only
			// onSuccess sets isConnect, so after an error the next consult click tries to connect
			// again.
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				
				@Override
				public void onSuccess(String userId) {
					YSLog.e("ddd","----------- onSuccess");
					removeProgressDialog();
					isConnect = true;
					if(isEnter){
						enterChat();
					}
					// The provider is registered again after each successful connect.
					setUserInfo();
				}
				
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					removeProgressDialog();
					YSLog.e("ddd","----------- BAse errorCode:"+errorCode);
				}
				
				@Override
				public void onTokenIncorrect() {
					removeProgressDialog();
					YSLog.e("ddd","----------- onTokenIncorrect");
				}
			});

		} catch (Exception e) {
			// Exceptions thrown by connect are only printed, and isConnect stays false.
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取其他人信息
	 * @param uid 对方ID
	 */
	private boolean getOtherUserInfo(String uid){
		// The controller's boolean is returned, but the call from mHandler ignores it.
		return HomeController.getInstance().getOtherUserInfo(this, new UICallbackImpl(){
			
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				ChatUserEntity searchUserEntity = (ChatUserEntity) object;
				// Updates the existing row matched by uid if there is one; otherwise it saves a
				// new row.
				if(YesshouDBHelp.getInstance().getRongUser(searchUserEntity.getUid()) != null){
					searchUserEntity.updateAll("uid = ?", searchUserEntity.getUid());
				}else {
					searchUserEntity.save();
				}
			}
		}, uid);
	}
}
