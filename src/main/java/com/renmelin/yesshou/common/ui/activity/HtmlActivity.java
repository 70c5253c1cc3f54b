/*
 * Shows a web page or an HTML string in a WebView, with a title bar and a load progress bar.
 * Callers start it through startAction with a "from" tag and a URL. initData enables JavaScript,
 * writes two session cookies taken from shared preferences for that URL, then picks the load mode
 * and the title from the tag. Link clicks stay inside the same WebView, and the progress bar
 * follows each page load.
 */
package com.renmelin.yesshou.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;

public class HtmlActivity extends YesshouActivity {

	private WebView wv;
	private TextView tv_html_title;
	private ProgressBar my_progress;
	
	/**
	 * @description: 跳转到（协议和使用规则）
	 */
	public static void startAction(Context c, String from, String url){
		// No "title" extra is added, so this overload suits the tags whose title is fixed in
		// initData, "agreement" and "usage_rules".
		Intent intent = new Intent(c, HtmlActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("from", from);
		c.startActivity(intent);
	}
	/**
	 * @description: 跳转到广告
	 */
	public static void startAction(Context c, String from, String url, String title){
		// The "title" extra is read back only for the "adversement" and "create_plan" tags.
		Intent intent = new Intent(c, HtmlActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("from", from);
		intent.putExtra("title", title);
		c.startActivity(intent);
	}
	
	@Override
	public void initView(Bundle saveInstanceState) {
		// The views must be bound here, because initData uses wv, tv_html_title and my_progress.
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_html);
		wv = (WebView) findViewById(R.id.wv);
		tv_html_title = (TextView) findViewById(R.id.tv_html_title);
		my_progress = (ProgressBar) findViewById(R.id.my_progress);
	}

	@Override
	protected void initData() {
		super.initData();
		String url = getIntent().getStringExtra("URL");
		String from = getIntent().getStringExtra("from");
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAllowFileAccess(false);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.setWebChromeClient(new PlanChomeClicent());
		
		// Cookies are written before any load, so the first request already carries them.
		synCookies(this, url);
		
		wv.setWebViewClient(new HelloWebViewClient());
		// A null or unknown "from" matches no branch, so nothing loads and the title keeps its
		// layout default.
		if ("agreement".equals(from)) {
			wv.loadUrl(url);
			tv_html_title.setText("用户协议");
		} else if ("usage_rules".equals(from)) {
			wv.loadUrl(url);
			tv_html_title.setText("使用规则");
		} else if ("subject".equals(from)) {
			// For "subject" the URL extra holds HTML markup, not an address, and it is rendered
			// directly.
			wv.loadData(url, "text/html; charset=UTF-8", null);
			tv_html_title.setText("课程");
		} else if ("adversement".equals(from)) {
			wv.loadUrl(url);
			tv_html_title.setText(getIntent().getStringExtra("title"));
		} else if ("create_plan".equals(from)) {
			wv.loadUrl(url);
			tv_html_title.setText(getIntent().getStringExtra("title"));
		}
	}
	
	public static void synCookies(Context context, String url) 
	{
		// CookieSyncManager.getInstance below throws unless createInstance has run first.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();	// 移除
		// A missing preference falls back to "", so the cookie is still written, with an empty
		// value.
		cookieManager.setCookie(url, "YESSHOUSESSID = "+MySharedPreferencesMgr.getString("YESSHOUSESSID", "") + "; path=/; domain=.appsite.example");
		cookieManager.setCookie(url, "YS_LOGGED_USER = "+MySharedPreferencesMgr.getString("YS_LOGGED_USER", "") +"; path=/; domain=.appsite.example");
		
		// Flushes the cookies just set, so the WebView request sees them.
		CookieSyncManager.getInstance().sync();
	}
	
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps followed links in this WebView instead
			// of handing them to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The bar is shown when each page starts and hidden when it finishes. In between,
			// PlanChomeClicent updates its value.
			my_progress.setVisibility(android.view.View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			my_progress.setVisibility(android.view.View.GONE);
		}
	}

	private class PlanChomeClicent extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// newProgress runs from 0 to 100.
			my_progress.setProgress(newProgress);
		}
	}

}
