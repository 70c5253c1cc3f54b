/*
 * Base for services that talk to the server: a subclass supplies a YSHttpFactory, and every
 * sendRequest overload ends in one of four full versions that check the network, get a request
 * object from that factory and send it as GET or POST by request type. Downloads go through a
 * YSDownloader, the default one unless replaced. Each call returns a YSRequestHandle, or null when
 * nothing was sent, so callers must handle null.
 */
package com.renmelin.yesshou.common.bll.base;

import android.content.Context;

import com.renmelin.toothin.cache.CacheParams;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSDownloadCallback;
import com.renmelin.toothin.net.http.YSDownloader;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.net.http.impl.YSDownloaderImpl;
import com.renmelin.toothin.util.YSDeviceInfo;
import com.renmelin.toothin.util.YSNetworkUtils;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;

import java.io.File;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public abstract class BaseService {
    protected YSHttpFactory httpRes;
    protected String TAG = getClass().getSimpleName();
    private YSDownloader defaultDownLoader;

    /**
     * initHttpFactory runs inside this constructor, before the subclass's field initialisers and
     * constructor body, so an override must not rely on subclass fields.
     */
    protected BaseService() {
        this.httpRes = initHttpFactory();
        defaultDownLoader = YSDownloaderImpl.getInstance();
    }

    protected abstract YSHttpFactory initHttpFactory();
    
	/**
	 * Replaces the downloader used by the two downLoadFile overloads that take no downloader
	 * argument.
	 */
	public void setDefaultDownloader(YSDownloader downLoader) {
		this.defaultDownLoader = downLoader;
	}
    /**
     * Shortest form: no cache and no page URL, routed to the cookie-building variant below.
     */
    protected YSRequestHandle sendRequest(Context mContext, YSHttpCallback callback,
                                          RequestParams mParams, int reqType) {
        return sendRequest(mContext, callback, mParams, null, reqType, null);
    }

    /**
     * Goes to the header variant with cacheParams and jspUrl both null, so it returns null
     * whenever the network is down.
     */
    protected YSRequestHandle sendRequest(Context mContext, YSHttpCallback callback,
                                          RequestParams mParams, int reqType,String headerKey,String headerValue) {
        return sendRequest(mContext, callback, mParams, null, reqType, null,headerKey,headerValue);
    }
    protected YSRequestHandle sendRequest(Context mContext, YSHttpCallback callback,
                                          RequestParams mParams, CacheParams cacheParams, int reqType) {
        return sendRequest(mContext, callback, mParams, cacheParams, reqType, null);
    }

    protected YSRequestHandle sendRequest(Context mContext, YSHttpCallback callback,
                                          RequestParams mParams, CacheParams cacheParams, int reqType,String headerKey,String headerValue) {
        return sendRequest(mContext, callback, mParams, cacheParams, reqType, null, headerKey,headerValue);
    }

    /**
     * Starts a parameter set with the fixed app_id and the installed app version; callers add
     * their own fields to the returned object before sending.
     */
    protected RequestParams initParameter(Context context) {
        RequestParams mParams = new RequestParams();
        mParams.put("app_id", 3);
        mParams.put("version_code", YSDeviceInfo.getAppVersion(context));
        return mParams;
    }
    
    /**
     * Without a network the call only goes ahead when cacheParams is given, so a GET can be served
     * from cache; a POST in that case is still handed to doPost.
     */
    protected YSRequestHandle sendRequest(Context mContext, YSHttpCallback callback, RequestParams mParams, CacheParams cacheParams, int reqType,
                                          String jspUrl) {
        if (!YSNetworkUtils.isNetworkAvailable(mContext) && cacheParams == null) {
            return null;
        }
        YSHttpRequest request = getRequest(reqType, mContext);
        YSRequestHandle handle = null;
        // request types below 10000 are sent as GET, the rest as POST
        if (reqType < 10000) {
            handle = request.doGet(mContext, reqType, httpRes, getUrl(reqType, jspUrl), mParams, callback, null, cacheParams);
        } else {
            // POST carries the session cookies: YESSHOUSESSID for every type except 10001, then
            // YS_LOGGED_USER only when a login id is stored. For type 10002 with session "abc" and
            // login "u1" the header is "YESSHOUSESSID=abc;YS_LOGGED_USER=u1;", and for 10001 with
            // no login it is empty.
            StringBuilder sb = new StringBuilder();
            if (reqType != 10001) {
                String sessionId = MySharedPreferencesMgr.getString("YESSHOUSESSID", "");
                sb.append("YESSHOUSESSID=" + sessionId + ";");
            }
            String loginId = MySharedPreferencesMgr.getString("YS_LOGGED_USER", "");
            if(!"".equals(loginId)){
                sb.append("YS_LOGGED_USER=" + loginId + ";");
            }
            request.addHeader("Cookie", sb.toString());
            handle = request.doPost(mContext,reqType, httpRes, getUrl(reqType, jspUrl), mParams, callback, null, null, null);
        }
        return handle;
    }
    
    /**
     * Same GET/POST split, but no cookie header is built; headerKey and headerValue go only to
     * doPost, so GET requests ignore them.
     */
    protected YSRequestHandle sendRequest(Context mContext, YSHttpCallback callback, RequestParams mParams, CacheParams cacheParams, int reqType,
            String jspUrl,String headerKey,String headerValue) {
		if (!YSNetworkUtils.isNetworkAvailable(mContext) && cacheParams == null) {
		    return null;
		}
		YSHttpRequest request = getRequest(reqType, mContext);
		YSRequestHandle handle = null;
		if (reqType < 10000) {
		    handle = request.doGet(mContext, reqType, httpRes, getUrl(reqType, jspUrl), mParams, callback, null, cacheParams);
		} else {
		    handle = request.doPost(mContext,reqType, httpRes, getUrl(reqType, jspUrl), mParams, callback, null, null, null,headerKey,headerValue);
		}
		return handle;
    }


    /**
     * Caller-built variant: header goes to both GET and POST, while entity and contentType are
     * used only for POST.
     */
    protected YSRequestHandle sendRequest(Context mContext,
                                          YSHttpCallback callback, HttpEntity entity, Header[] header, String contentType, RequestParams mParams, CacheParams cacheParams, int reqType, String jspUrl) {
        if (!YSNetworkUtils.isNetworkAvailable(mContext) && cacheParams == null) {
            return null;
        }
        YSHttpRequest request = getRequest(reqType, mContext);
        YSRequestHandle handle = null;
        if (reqType < 10000) {
            handle = request.doGet(mContext, reqType, httpRes, getUrl(reqType, jspUrl), mParams, callback, header, cacheParams);
        } else {
            handle = request.doPost(mContext,reqType, httpRes, getUrl(reqType, jspUrl), mParams, callback, entity, header, contentType);
        }
        return handle;
    }

    /**
     * As above, with one extra header pair that only the POST path receives.
     */
    protected YSRequestHandle sendRequest(Context mContext,
                                          YSHttpCallback callback, HttpEntity entity, Header[] header, String contentType, RequestParams mParams, CacheParams cacheParams, int reqType, String jspUrl,String headerKey,String headerValue) {
        if (!YSNetworkUtils.isNetworkAvailable(mContext) && cacheParams == null) {
            return null;
        }
        YSHttpRequest request = getRequest(reqType, mContext);
        YSRequestHandle handle = null;
        if (reqType < 10000) {
            handle = request.doGet(mContext, reqType, httpRes, getUrl(reqType, jspUrl), mParams, callback, header, cacheParams);
        } else {
            handle = request.doPost(mContext,reqType, httpRes, getUrl(reqType, jspUrl), mParams, callback, entity, header, contentType,headerKey,headerValue);
        }
        return handle;
    }
    
    /**
     * Protected so a subclass can supply a different request object per type; by default the
     * factory creates it.
     */
    protected YSHttpRequest getRequest(int reqType, Context mContext) {
        return httpRes.createHttpRequest(reqType, mContext);
    }

	protected YSRequestHandle downLoadFile(Context mContext, String url,
			File file, boolean isAppend) {
		return downLoadFile(mContext, null, url, file, isAppend);
	}

    /**
     * Returns null without starting anything when there is no network; callback may be null, as in
     * the overload above.
     */
    protected YSRequestHandle downLoadFile(Context mContext, YSDownloadCallback callback, String url,
                                           File file, boolean isAppend) {
        return YSNetworkUtils.isNetworkAvailable(mContext) ? defaultDownLoader.download(mContext, url, file, callback,
                isAppend) : null;
    }

	/**
	 * Uses the downloader passed in instead of the default, with the same null result when there
	 * is no network.
	 */
	protected YSRequestHandle downLoadFile(Context mContext,
			YSDownloadCallback callback, String url, int reqType,
			String jspUrl, File file, boolean isAppend, YSDownloader downLoader) {
		return YSNetworkUtils.isNetworkAvailable(mContext) ? downLoader
				.download(mContext, url, file, callback, isAppend) : null;
	}

    /**
     * Every request URL comes from the factory, keyed by request type and page URL, which is null
     * in the shorter overloads.
     */
    private String getUrl(int reqType, String jspUrl) {
        return httpRes.getUrl(reqType, jspUrl);
    }

}
