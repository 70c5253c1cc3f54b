package com.renmelin.yesshou.dal.cache.Universalimageloader.core.display;

import android.graphics.Bitmap;

import com.renmelin.yesshou.dal.cache.Universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Displays bitmap in an {@link ImageAware}.
 */
public interface BitmapDisplayer {
	/**
	 * Displays bitmap in an {@link ImageAware}
	 * 
	 * @param bitmap
	 *            {@link Bitmap} to display
	 * @param imageAware
	 *            {@link ImageAware} which should display image
	 * @param loadedFrom
	 *            {@link LoadedFrom} how image was loaded
	 */
	void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
