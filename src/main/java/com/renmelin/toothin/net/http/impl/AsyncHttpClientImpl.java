/*
 * Wraps one shared loopj AsyncHttpClient behind the YSHttpClient interface. getHupuHttpClient
 * hands out a single lazily built instance. Every get and post rewrites its URL with toServer,
 * passes it to the loopj client with a new ResponseHandler, and returns the loopj RequestHandle
 * wrapped in Handle. The setters forward to that same loopj client, so a timeout, header, proxy,
 * cookie store or thread pool set once applies to every later request. ResponseHandler forwards
 * start, finish, cancel, retry and progress to the YSHttpCallback; a reply body is decoded, parsed
 * on the client's thread pool and then reported as success or failure on the main looper.
 */
package com.renmelin.toothin.net.http.impl;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renmelin.toothin.cache.CacheParams;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSHttpClient;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.util.YSLog;

import java.util.concurrent.ExecutorService;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * YSHttpClient on loopj's AsyncHttpClient. Replies are decoded as UTF-8, parsed in the background
 * by the factory's parser tool and handed to the callback on the main thread.
 */
public class AsyncHttpClientImpl implements YSHttpClient {

	private static final String TAG = "AsyncHttpClientImpl";

	/**
	 * Setting that points every request at another server: scheme, host and port of each URL are
	 * replaced by its value, path and query are kept.
	 */
	public static final String KEY_SERVER = "yesshou.server";

	/**
	 * Created lazily by getHupuHttpClient; volatile so a thread that passes the unsynchronized
	 * first null check sees a fully constructed object.
	 */
	private static volatile AsyncHttpClientImpl instance;

	/**
	 * Each request runs in a context of its own, with the client's (its cookie store) as parent: in one
	 * shared context a request could pick up the connection of another one that has just been released.
	 */
	final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// Attributes written during the request land in the new child context; lookups that
			// miss it fall back to the shared parent passed in.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	/**
	 * Kept so setCookie can add to whichever store the loopj client currently uses; null until
	 * setCookie or setCookieStore runs.
	 */
	private CookieStore cookieStore;

	private AsyncHttpClientImpl() {

	}

	public static AsyncHttpClientImpl getHupuHttpClient() {
		// Double-checked locking: only the first callers synchronize, and the second null check
		// inside the lock keeps two racing threads from building two clients.
		if (instance == null) {
			synchronized (AsyncHttpClientImpl.class) {
				if (instance == null) {
					instance = new AsyncHttpClientImpl();
				}
			}
		}
		return instance;
	}

	static String toServer(String url) {
		String server = System.getProperty(KEY_SERVER);
		if (url == null || server == null || server.length() == 0) {
			return url;
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		int path = url.indexOf('/', start + 3);
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return path < 0 ? server : server + url.substring(path);
	}

	@Override
	public void setEnableRedirects(boolean enableRedirects, boolean enableRelativeRedirects, boolean enableCircularRedirects) {
		client.setEnableRedirects(enableRedirects, enableRelativeRedirects, enableCircularRedirects);
	}

	@Override
	public YSRequestHandle get(int what, YSHttpFactory httpRes, Context context, String url, CacheParams cacheParams, YSHttpCallback httpCallback) {
		// The shorter overloads fill the missing context, headers or params with null and funnel
		// into the full get below.
		return get(what, httpRes, context, url, null, null, cacheParams, httpCallback);
	}

	@Override
	public YSRequestHandle get(int what, YSHttpFactory httpRes, Context context, String url, RequestParams params, CacheParams cacheParams, YSHttpCallback httpCallback) {
		return get(what, httpRes, context, url, null, params, cacheParams, httpCallback);
	}

	@Override
	public YSRequestHandle get(int what, YSHttpFactory httpRes, Context context, String url, Header[] headers, RequestParams params, CacheParams cacheParams, YSHttpCallback httpCallback) {
		// The log shows the URL before toServer rewrites it.
		YSLog.i(TAG, "get " + url);
		// A new ResponseHandler per request ties the callback to this request's what code; loopj
		// runs the request on its thread pool and returns the handle at once.
		return new Handle(client.get(context, toServer(url), headers, params, new ResponseHandler(what, httpRes, httpCallback)));
	}

	@Override
	public YSRequestHandle get(int what, YSHttpFactory httpRes, String url, CacheParams cacheParams, YSHttpCallback httpCallback) {
		return get(what, httpRes, null, url, null, null, cacheParams, httpCallback);
	}

	@Override
	public YSRequestHandle get(int what, YSHttpFactory httpRes, String url, RequestParams params, CacheParams cacheParams, YSHttpCallback httpCallback) {
		return get(what, httpRes, null, url, null, params, cacheParams, httpCallback);
	}

	@Override
	public YSRequestHandle post(int what, YSHttpFactory httpRes, Context context, String url, RequestParams params, YSHttpCallback httpCallback) {
		// Posts params with no headers and a null content type, delegating to the
		// headers-and-params form below.
		return post(what, httpRes, context, url, null, params, null, httpCallback);
	}

	@Override
	public YSRequestHandle post(int what, YSHttpFactory httpRes, Context context, String url, HttpEntity entity, String contentType, YSHttpCallback httpCallback) {
		return new Handle(client.post(context, toServer(url), entity, contentType, new ResponseHandler(what, httpRes, httpCallback)));
	}

	@Override
	public YSRequestHandle post(int what, YSHttpFactory httpRes, Context context, String url, Header[] headers, HttpEntity entity, String contentType, YSHttpCallback httpCallback) {
		return new Handle(client.post(context, toServer(url), headers, entity, contentType, new ResponseHandler(what, httpRes, httpCallback)));
	}

	@Override
	public YSRequestHandle post(int what, YSHttpFactory httpRes, Context context, String url, Header[] headers, RequestParams params, String contentType, YSHttpCallback httpCallback) {
		YSLog.i(TAG, "post " + url);
		return new Handle(client.post(context, toServer(url), headers, params, contentType, new ResponseHandler(what, httpRes, httpCallback)));
	}

	@Override
	public void setTimeout(int timeout) {
		client.setTimeout(timeout);
	}

	@Override
	public void setUserAgent(String userAgent) {
		client.setUserAgent(userAgent);
	}

	@Override
	public void setConnectTimeout(int timeout) {
		client.setConnectTimeout(timeout);
	}

	@Override
	public void setResponseTimeout(int timeout) {
		client.setResponseTimeout(timeout);
	}

	@Override
	public void setMaxConnections(int maxConnections) {
		client.setMaxConnections(maxConnections);
	}

	@Override
	public void setCookie(String name, String value) {
		// Creates and installs a BasicCookieStore on first use, so cookies can be set before any
		// store was supplied. After setCookieStore, the cookie goes into the supplied store
		// instead.
		if (cookieStore == null) {
			setCookieStore(new BasicCookieStore());
		}
		cookieStore.addCookie(new BasicClientCookie(name, value));
	}

	@Override
	public void setCookieStore(CookieStore cookieStore) {
		// Both steps are needed: the field serves setCookie, and the client call makes requests
		// send and keep cookies through that same store.
		this.cookieStore = cookieStore;
		client.setCookieStore(cookieStore);
	}

	@Override
	public void setProxy(String host, int port) {
		client.setProxy(host, port);
	}

	@Override
	public void setProxy(String host, int port, String username, String password) {
		client.setProxy(host, port, username, password);
	}

	@Override
	public void setRedirectHandler(RedirectHandler redirectHandler) {
		client.setRedirectHandler(redirectHandler);
	}

	@Override
	public void setSSLSocketFactory(SSLSocketFactory mFactory) {
		client.setSSLSocketFactory(mFactory);
	}

	@Override
	public void setThreadPool(ExecutorService threadPool) {
		client.setThreadPool(threadPool);
	}

	@Override
	public ExecutorService getThreadPool() {
		return client.getThreadPool();
	}

	@Override
	public void addHeader(String name, String value) {
		client.addHeader(name, value);
	}

	@Override
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		client.cancelRequests(context, mayInterruptIfRunning);
	}

	/**
	 * Adapts loopj's RequestHandle to YSRequestHandle by plain delegation, so the interface's
	 * return values carry no loopj type.
	 */
	static class Handle implements YSRequestHandle {

		private final RequestHandle handle;

		Handle(RequestHandle handle) {
			this.handle = handle;
		}

		@Override
		public boolean shouldBeGarbageCollected() {
			return handle.shouldBeGarbageCollected();
		}

		@Override
		public boolean isFinished() {
			return handle.isFinished();
		}

		@Override
		public boolean isCancelled() {
			return handle.isCancelled();
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			return handle.cancel(mayInterruptIfRunning);
		}
	}

	/**
	 * Calls back on the main looper; the parsing between the reply and onSuccess runs on the
	 * client's thread pool.
	 */
	private class ResponseHandler extends AsyncHttpResponseHandler {

		private final int what;
		private final YSHttpFactory httpRes;
		private final YSHttpCallback callback;

		ResponseHandler(int what, YSHttpFactory httpRes, YSHttpCallback callback) {
			// Binding to the main looper makes loopj deliver every callback below on the UI
			// thread, whichever thread ran the request.
			super(Looper.getMainLooper());
			this.what = what;
			this.httpRes = httpRes;
			this.callback = callback;
		}

		@Override
		public void onStart() {
			if (callback != null) {
				callback.onStart(what);
			}
		}

		@Override
		public void onFinish() {
			if (callback != null) {
				callback.onFinish(what);
			}
		}

		@Override
		public void onCancel() {
			if (callback != null) {
				callback.onCancel(what);
			}
		}

		@Override
		public void onRetry(int retryNo) {
			if (callback != null) {
				callback.onRetry(what, retryNo);
			}
		}

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			if (callback != null) {
				callback.onProgressChanged(bytesWritten, totalSize);
			}
		}

		@Override
		public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
			// With no callback there is no one to tell, so the body is neither decoded nor parsed.
			if (callback == null) {
				return;
			}
			// Decoded on the main looper before the work moves to the pool; content is final so
			// both runnables can capture it.
			final String content = TextHttpResponseHandler.getResponseString(responseBody, DEFAULT_CHARSET);
			// Parsing runs on the same executor that runs the requests, keeping it off the UI
			// thread.
			client.getThreadPool().submit(new Runnable() {
				@Override
				public void run() {
					Object obj = null;
					try {
						// A parser exception leaves obj null and skips onParserCompleted. A parser
						// that returns null still calls onParserCompleted with null. Both cases
						// end in the failure branch below. onParserCompleted itself runs on the
						// pool thread, not on the main looper.
						obj = httpRes.createParserTool(what).paserObj(content, what, httpRes);
						callback.onParserCompleted(content, obj, what, false);
					} catch (Exception e) {
						YSLog.e(TAG, "parse " + what, e);
					}
					// Copied into a final local so the inner runnable can read it.
					final Object result = obj;
					// postRunnable hands the result back to the handler's looper, which is the
					// main one given in the constructor.
					postRunnable(new Runnable() {
						@Override
						public void run() {
							if (result == null) {
								// A null result is reported through both failure forms, with a
								// fixed parse-error message and the original status, headers and
								// body.
								Throwable error = new Throwable("Parser obj is error!");
								callback.onFailure(error, "数据解析错误", what);
								callback.onFailure(error, "数据解析错误", what, statusCode, headers, responseBody);
							} else {
								// The form with the headers goes first, so the cookies of the reply
								// are stored before the screen hears of it.
								callback.onSuccess(content, result, what, statusCode, headers, responseBody, false);
								callback.onSuccess(content, result, what, false);
							}
						}
					});
				}
			});
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if (callback == null) {
				return;
			}
			// Prefers the decoded body; with no body it falls back to the error's message, and to
			// null when there is no error either.
			String content = responseBody != null ? TextHttpResponseHandler.getResponseString(responseBody, DEFAULT_CHARSET)
					: error == null ? null : error.getMessage();
			// Unlike the success path, the short form runs first here, and everything runs
			// directly on the main looper without the pool.
			callback.onFailure(error, content, what);
			callback.onFailure(error, content, what, statusCode, headers, responseBody);
		}
	}

}
