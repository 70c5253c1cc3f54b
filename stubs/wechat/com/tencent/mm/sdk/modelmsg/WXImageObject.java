/*
 * Stand-in for the WeChat SDK's WXImageObject, written for this project: a shared picture, kept as
 * PNG bytes.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		imageData = WXMediaMessage.png(bitmap);
	}
}
