package com.renmelin.yesshou.dal.cache.Universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Lifecycle callbacks for one image load. Start, failure, success and cancellation each have their
 * own method, so cleanup such as hiding a spinner must go in all three ending callbacks, or it is
 * skipped on the paths it is missing from.
 */
public interface ImageLoadingListener {
	/**
	 * Is called when image loading task was started
	 * 
	 * @param imageUri
	 *            Image URI
	 * @param view
	 *            View for image. Can be <b>null</b>
	 */
	void onLoadingStarted(String imageUri, View view);

	/**
	 * Is called when an error was occurred during image loading
	 * 
	 * @param imageUri
	 *            Image URI
	 * @param view
	 *            View for image. Can be <b>null</b>
	 * @param failReason
	 *            {@link FailReason The reason} why image loading was failed
	 */
	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	/**
	 * Is called when image is loaded successfully (and displayed in View if one was specified).
	 * 
	 * @param imageUri
	 *            Image URI
	 * @param view
	 *            View for image. Can be <b>null</b>
	 * @param loadedImage
	 *            Bitmap of loaded and decoded image. Can be <b>null</b>
	 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	/**
	 * Is called when image loading task was cancelled.
	 * 
	 * @param imageUri
	 *            Image URI
	 * @param view
	 *            View for image. Can be <b>null</b>
	 */
	void onLoadingCancelled(String imageUri, View view);
}
