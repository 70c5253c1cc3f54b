/*
 * Lazily creates one downloader that saves URLs to files. download sends a GET through the shared
 * client with a FileAsyncHttpResponseHandler writing into the target, passes each handler event on
 * to the optional YSDownloadCallback under request type 0, and wraps the client's returned handle.
 */
package com.renmelin.toothin.net.http.impl;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.renmelin.toothin.net.http.YSDownloadCallback;
import com.renmelin.toothin.net.http.YSDownloader;
import com.renmelin.toothin.net.http.YSRequestHandle;

import java.io.File;

import org.apache.http.Header;

/**
 * Downloads a URL into a file through the shared AsyncHttpClientImpl. The callback's request type
 * is 0.
 */
public class YSDownloaderImpl implements YSDownloader {

	/**
	 * volatile makes the instance written inside the lock visible to threads that read it in
	 * getInstance without taking the lock.
	 */
	private static volatile YSDownloaderImpl instance;

	private YSDownloaderImpl() {

	}

	public static YSDownloaderImpl getInstance() {
		// The outer check skips the lock once the instance exists; the inner check, under the
		// lock, stops two threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (YSDownloaderImpl.class) {
				if (instance == null) {
					instance = new YSDownloaderImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * With autoCancel the download belongs to the context, so cancelRequests(context, ...) stops
	 * it.
	 */
	@Override
	public YSRequestHandle download(Context context, String url, File target, final YSDownloadCallback callback, boolean autoCancel) {
		AsyncHttpClientImpl httpClient = AsyncHttpClientImpl.getHupuHttpClient();
		return new AsyncHttpClientImpl.Handle(httpClient.client.get(autoCancel ? context : null, AsyncHttpClientImpl.toServer(url),
				new FileAsyncHttpResponseHandler(target) {

					@Override
					public void onStart() {
						// Each event checks for a null callback, so a download with no callback
						// still writes the file and reports nothing.
						if (callback != null) {
							callback.onStart(0);
						}
					}

					@Override
					public void onFinish() {
						if (callback != null) {
							callback.onFinish(0);
						}
					}

					@Override
					public void onCancel() {
						if (callback != null) {
							callback.onCancel(0);
						}
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						if (callback != null) {
							// The int progress values are widened to the long parameters of
							// onProgressChanged.
							callback.onProgressChanged(bytesWritten, totalSize);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, File file) {
						if (callback != null) {
							callback.onSuccess(0, headers, file);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
						if (callback != null) {
							callback.onFailure(0, headers, throwable, file);
						}
					}
				}));
	}

	@Override
	public boolean allowCache() {
		return false;
	}

	@Override
	public boolean canDownloadUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

}
