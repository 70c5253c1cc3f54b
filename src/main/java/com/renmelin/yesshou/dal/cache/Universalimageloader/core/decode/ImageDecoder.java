package com.renmelin.yesshou.dal.cache.Universalimageloader.core.decode;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

/**
 * Provides decoding specified image file or input stream into {@link Bitmap}.
 */
public interface ImageDecoder {
	/**
	 * Reads the source described by imageDecodingInfo. Read failures surface as IOException.
	 */
	Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException;
}
