package com.renmelin.yesshou.dal.cache.Universalimageloader.core.listener;

import android.view.View;

/**
 * current and total are ints, so byte counts above Integer.MAX_VALUE, about 2 GB, cannot be
 * reported.
 */
public interface ImageLoadingProgressListener {
	/**
	 * Is called when image loading progress changed.
	 * 
	 * @param imageUri
	 *            Image URI
	 * @param view
	 *            View for image. Can be <b>null</b>
	 * @param current
	 *            Downloaded size in bytes
	 * @param total
	 *            Total size in bytes
	 */
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
