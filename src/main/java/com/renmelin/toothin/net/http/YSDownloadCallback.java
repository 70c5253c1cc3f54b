/*
 * Extends the HTTP callback with download progress and with success or failure reports carrying
 * the response headers and target file.
 */
package com.renmelin.toothin.net.http;

import java.io.File;

import org.apache.http.Header;

public interface YSDownloadCallback extends YSHttpCallback {

	@Override
	void onProgressChanged(long current, long total);

	void onFailure(int reqType, Header[] headers, Throwable throwable, File file);

	void onSuccess(int reqType, Header[] headers, File file);

}
