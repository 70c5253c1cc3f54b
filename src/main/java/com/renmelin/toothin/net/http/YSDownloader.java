/*
 * Downloads a URL into a target file through YSDownloadCallback, and reports cache permission and
 * which URLs it handles.
 */
package com.renmelin.toothin.net.http;

import android.content.Context;

import java.io.File;

public interface YSDownloader {

    public YSRequestHandle download(Context context, String url, File target, YSDownloadCallback callback, boolean autoCancel);

    public boolean allowCache();

    public boolean canDownloadUrl(String url);

}
