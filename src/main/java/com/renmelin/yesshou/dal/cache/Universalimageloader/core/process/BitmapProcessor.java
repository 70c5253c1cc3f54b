package com.renmelin.yesshou.dal.cache.Universalimageloader.core.process;

import android.graphics.Bitmap;

/**
 * Intended for process bitmap image.
 *
 */
public interface BitmapProcessor {
	/** Process bitmap image */
	Bitmap process(Bitmap bitmap);
}
