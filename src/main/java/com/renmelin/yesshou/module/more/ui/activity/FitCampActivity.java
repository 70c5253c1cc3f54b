/*
 * Shows a web page inside a WebView, opened through startAction with the page URL as the "url"
 * extra. Before loading, initData turns on JavaScript and file access, sets a fixed user agent,
 * and copies two session values from shared preferences into cookies for that URL. The two client
 * classes drive the progress bar and the title text from page events. Both the on-screen back
 * button and the system back key step back through the WebView history before closing the screen.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FitCampActivity extends YesshouActivity {
    private WebView wv;
    private TextView tv_plan_title;
    private ProgressBar my_progress;
    private TextView tv_plan_close;
    private boolean showClose=false;
    private Map<String,String> headers=new HashMap<>();
    private List<String> titles=new ArrayList<>();

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_fit_camp);
        wv= (WebView) findViewById(R.id.wv);
        tv_plan_title= (TextView) findViewById(R.id.tv_plan_title);
        tv_plan_close= (TextView) findViewById(R.id.tv_plan_close);
        my_progress= (ProgressBar) findViewById(R.id.my_progress);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Returning true consumes every long press, so the WebView's own long-press handling, such
        // as text selection, never starts.
        wv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setUserAgentString("Yesshou_app_android");
        String url=getIntent().getStringExtra("url");
        // Cookies are written before loadUrl so they are already in the cookie store when the
        // first request for the URL goes out.
        synCookies(this, url);
        wv.setWebChromeClient(new PlanChomeClicent());
        wv.setWebViewClient(new PlanWebViewClient());
        wv.loadUrl(url);
    }

    public static void startAction(Context c,String url){
        Intent intent=new Intent(c,FitCampActivity.class);
        intent.putExtra("url",url);
        c.startActivity(intent);
    }
    public void synCookies(Context context,String url){
        // createInstance must come before the CookieSyncManager.getInstance call at the end, which
        // fails if no instance exists; sync then flushes the two cookies set in between.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager=CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url,"YESSHOUSESSID = "+ MySharedPreferencesMgr.getString("YESSHOUSESSID", "")+"; path=/; domain=.shapeapp.example");
        cookieManager.setCookie(url, "YS_LOGGED_USER = " + MySharedPreferencesMgr.getString("YS_LOGGED_USER", "") + "; path=/; domain=.shapeapp.example");
        CookieSyncManager.getInstance().sync();
    }

    private class PlanWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every followed link inside this WebView instead of handing it
            // to another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar appears at each page start and is hidden at finish; onProgressChanged fills
            // it in between.
            my_progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            my_progress.setVisibility(View.GONE);
        }
    }

    private class PlanChomeClicent extends WebChromeClient{

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            tv_plan_title.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100 as reported by the WebView.
            my_progress.setProgress(newProgress);
        }
    }

    /**
     * The View parameter gives these handlers the signature Android requires for click methods
     * named in layout XML; the plan page opens on top and this activity stays in the back stack.
     */
    public void toMyPlan(View v){
        PlanActivity.startAction(this, "http://www.shapeapp.example/wap/train/plan.html");
    }
    public void close(View v){finish();}

    @Override
    public void onBackPressed() {
        // The system back key shares goBack with the on-screen back button, so it also walks the
        // page history first.
        goBack();
    }

    @Override
    public void back(View v) {
        goBack();
    }

    private void goBack(){
        // showClose becomes true on the first back step and is never reset, so from then on only
        // the history index decides the close button.
        if(!showClose){
            showClose=true;
        }
        // The index is read before wv.goBack() runs, so it belongs to the page being left: with
        // three pages in history and the third shown, index 2 > 1 makes the close button visible,
        // then the WebView returns to the second page.
        WebBackForwardList mWebBackForwardList = wv.copyBackForwardList();
        if(showClose && mWebBackForwardList.getCurrentIndex()>1){
            tv_plan_close.setVisibility(View.VISIBLE);
        }else {
            tv_plan_close.setVisibility(View.GONE);
        }
        // Once the history is at its first entry, back closes the activity instead.
        if(wv.canGoBack()){
            wv.goBack();
        }else {
            finish();
        }
    }

}
