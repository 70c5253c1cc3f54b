/*
 * Declares the HTTP client contract that YSHttpRequest implementations delegate to. Its GET and
 * POST overloads each take the int what, a YSHttpFactory and a YSHttpCallback, and return a
 * YSRequestHandle. Alongside them are setters for timeouts, user agent, connection limits,
 * cookies, proxies, redirects, SSL and the thread pool. GET overloads carry CacheParams and POST
 * overloads do not, so here only GET requests are given cache settings.
 */
package com.renmelin.toothin.net.http;

import android.content.Context;

import com.renmelin.toothin.cache.CacheParams;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;

import java.util.concurrent.ExecutorService;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.RedirectHandler;
import org.apache.http.conn.ssl.SSLSocketFactory;

public interface YSHttpClient {

	void setEnableRedirects(boolean enableRedirects, boolean enableRelativeRedirects, boolean enableCircularRedirects);

	YSRequestHandle get(int what, YSHttpFactory httpRes, Context context, String url, CacheParams cacheParams, YSHttpCallback httpCallback);
	
	YSRequestHandle get(int what, YSHttpFactory httpRes, Context context, String url, RequestParams params, CacheParams cacheParams, YSHttpCallback httpCallback);

	/**
	 * AsyncHttpRequestImpl.doGet calls this overload, the one that takes both extra headers and
	 * params.
	 */
	YSRequestHandle get(int what, YSHttpFactory httpRes, Context context, String url, Header[] headers, RequestParams params, CacheParams cacheParams, YSHttpCallback httpCallback);
	
	YSRequestHandle get(int what, YSHttpFactory httpRes, String url, CacheParams cacheParams, YSHttpCallback httpCallback);

	YSRequestHandle get(int what, YSHttpFactory httpRes, String url, RequestParams params, CacheParams cacheParams, YSHttpCallback httpCallback);


	/**
	 * POST overloads take either RequestParams or an HttpEntity as the body; AsyncHttpRequestImpl
	 * picks the entity form whenever its entity is non-null.
	 */
	YSRequestHandle post(int what, YSHttpFactory httpRes, Context context, String url, RequestParams params, YSHttpCallback httpCallback);

	YSRequestHandle post(int what, YSHttpFactory httpRes, Context context, String url, HttpEntity entity, String contentType, YSHttpCallback httpCallback);

	YSRequestHandle post(int what, YSHttpFactory httpRes, Context context, String url, Header[] headers, HttpEntity entity, String contentType, YSHttpCallback httpCallback);

	YSRequestHandle post(int what, YSHttpFactory httpRes, Context context, String url, Header[] headers, RequestParams params, String contentType, YSHttpCallback httpCallback);

	void setTimeout(int timeout);

	void setUserAgent(String userAgent);

	void setConnectTimeout(int timeout);

	void setResponseTimeout(int timeout);

	void setMaxConnections(int maxConnections);

	void setCookie(String name, String value);

	void setCookieStore(CookieStore cookieStore);

	void setProxy(String host, int port);

	void setProxy(String host, int port, String username, String password);

	void setRedirectHandler(RedirectHandler redirectHandler);

	void setSSLSocketFactory(SSLSocketFactory mFactory);

	void setThreadPool(ExecutorService threadPool);

	ExecutorService getThreadPool();

	/**
	 * AsyncHttpRequestImpl.addHeader forwards here, unlike the per-request headers passed to get
	 * and post.
	 */
	void addHeader(String name, String value);

	void cancelRequests(Context context, boolean mayInterruptIfRunning);


}
