/*
 * Decodes resources at reduced size: a bounds-only pass fills outWidth and outHeight,
 * calculateInSampleSize picks a power-of-two divisor, and a second pass decodes with it.
 */
package com.renmelin.toothin.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class YSBitmapDecoder {

	/**
	 * Decodes a resource subsampled by a power of two, keeping it at least reqWidth x reqHeight.
	 */
	public static Bitmap decodeBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Doubles while the next halving still meets both sizes: for 1000x800 and 200x200, 2 gives
		// 500x400, 4 gives 250x200, and 8 would give 125x100, so the result is 4.
		while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

}
