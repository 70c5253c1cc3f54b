/*
 * Implements YSHttpRequest as a single shared instance that forwards every call to one
 * YSHttpClient. That client comes from AsyncHttpClientImpl when the instance is first created.
 * doGet and both doPost forms reduce to YSHttpClient get and post calls. The header-adding doPost
 * builds a new header array and delegates to the plain doPost, which then chooses between the
 * entity and params bodies.
 */
package com.renmelin.toothin.net.http.impl;

import android.content.Context;

import com.renmelin.toothin.cache.CacheParams;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSHttpClient;
import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.toothin.net.http.YSRequestHandle;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.util.Arrays;

public class AsyncHttpRequestImpl implements YSHttpRequest{

    /**
     * Set once in the private constructor; every request and addHeader call goes through this
     * client.
     */
    protected YSHttpClient httpClient;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AsyncHttpRequestImpl instance;

    private AsyncHttpRequestImpl() {
        httpClient = AsyncHttpClientImpl.getHupuHttpClient();
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static AsyncHttpRequestImpl getInstance() {
        if(instance == null) {
            synchronized (AsyncHttpRequestImpl.class) {
                if(instance == null) {
                    instance = new AsyncHttpRequestImpl();
                }
            }
        }
        return instance;
    }

    /**
     * The extra header/value goes on this request only, after the caller's headers.
     */
    @Override
    public YSRequestHandle doPost(Context context, int what, YSHttpFactory httpRes, String url, RequestParams params, YSHttpCallback baseHttpCallback, HttpEntity httpEntity, Header[] headers, String contentType, String header, String value){
        // Copies instead of writing into the caller's array: two headers give a new array of three
        // with index 2 free, and null headers give a one-slot array.
        Header[] all = headers == null ? new Header[1] : Arrays.copyOf(headers, headers.length + 1);
        all[all.length - 1] = new BasicHeader(header, value);
        return doPost(context, what, httpRes, url, params, baseHttpCallback, httpEntity, all, contentType);
    }

    /**
     * An entity, when given, is the body in place of params; headers and contentType go with
     * either.
     */
    @Override
    public YSRequestHandle doPost(Context context, int what, YSHttpFactory httpRes, String url, RequestParams params, YSHttpCallback baseHttpCallback, HttpEntity httpEntity, Header[] headers, String contentType) {
        // A non-null entity wins, and params are then not sent by this method.
        if (httpEntity != null) {
            return httpClient.post(what, httpRes, context, url, headers, httpEntity, contentType, baseHttpCallback);
        }
        return httpClient.post(what, httpRes, context, url, headers, params, contentType, baseHttpCallback);
    }

    @Override
    public YSRequestHandle doGet(Context context, int what, YSHttpFactory httpRes, String url, RequestParams params, YSHttpCallback baseHttpCallback, Header[] headers, CacheParams cacheParams) {
        // doGet passes the caller's headers and cache settings through.
        return httpClient.get(what, httpRes, context, url, headers, params, cacheParams, baseHttpCallback);
    }

    @Override
    public YSHttpClient getHttpClient() {
        return httpClient;
    }

    @Override
    public void addHeader(String name, String value) {

       // Goes to the client this instance holds, unlike the per-request headers of doPost and
       // doGet.
       httpClient.addHeader(name, value);
    }

}
