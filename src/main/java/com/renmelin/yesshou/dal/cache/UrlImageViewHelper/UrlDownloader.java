/*
 * Download strategy: canDownloadUrl says whether a URL is handled, allowCache says whether results
 * may be cached, and download hands the stream to a callback.
 */
package com.renmelin.yesshou.dal.cache.UrlImageViewHelper;

import android.content.Context;

import java.io.InputStream;

/**
 * The actual UrlDownloader itself.
 */
public interface UrlDownloader {
    interface UrlDownloaderCallback {
        public void onDownloadComplete(UrlDownloader downloader, InputStream in, String filename);
    }
    public boolean allowCache();
    public boolean canDownloadUrl(String url);
    public void download(Context context, String url, String filename, UrlDownloaderCallback callback, Runnable completion);
}
