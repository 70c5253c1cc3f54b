/*
 * Declares the request facade callers use: a POST with one extra header, a plain POST, a GET with
 * cache settings, access to the underlying YSHttpClient, and adding headers.
 */
package com.renmelin.toothin.net.http;

import android.content.Context;

import com.renmelin.toothin.cache.CacheParams;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public interface YSHttpRequest {

	/**
	 * The header/value pair goes on this request only, with the entity, headers and contentType.
	 */
	YSRequestHandle doPost(Context context, int what, YSHttpFactory httpRes, String url, RequestParams params, YSHttpCallback baseHttpCallback, HttpEntity httpEntity, Header[] headers, String contentType, String header, String value);

	/**
	 * Takes both params and an entity; AsyncHttpRequestImpl sends the entity when it is non-null
	 * and params otherwise.
	 */
	YSRequestHandle doPost(Context context, int what, YSHttpFactory httpRes, String url, RequestParams params, YSHttpCallback baseHttpCallback, HttpEntity httpEntity, Header[] headers, String contentType);

	YSRequestHandle doGet(Context context, int what, YSHttpFactory httpRes, String url, RequestParams params, YSHttpCallback baseHttpCallback, Header[] headers, CacheParams cacheParams);

	YSHttpClient getHttpClient();

	void addHeader(String name, String value);

}
