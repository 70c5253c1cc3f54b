package com.renmelin.yesshou.dal.cache.UrlImageViewHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * Loads a URL into an ImageView. The download and the disk cache are Universal Image Loader's
 * (set up by UniversalImageLoaderUtil); the loaded bitmaps are also kept here, by URL, in a
 * table the collector may clear.
 */
public final class UrlImageViewHelper {

	/**
	 * Shared by all calls and views for the life of the process. An entry may vanish at any time,
	 * and then the next call loads again through the loader.
	 */
	private static SoftReferenceHashTable<String, Bitmap> mLiveCache = new SoftReferenceHashTable<String, Bitmap>();

	/**
	 * defaultResource shows while loading and when the load fails; 0 means none.
	 */
	public static void setUrlDrawable(ImageView imageView, String url, int defaultResource) {
		setUrlDrawable(imageView, url, defaultResource, null);
	}

	/**
	 * callback gets the bitmap, or null when the load failed.
	 */
	public static void setUrlDrawable(ImageView imageView, String url, UrlImageViewCallback callback) {
		setUrlDrawable(imageView, url, 0, callback);
	}

	private static void setUrlDrawable(final ImageView imageView, final String url, int defaultResource,
			final UrlImageViewCallback callback) {
		// A null URL skips the table. On a hit the bitmap is set at once with no placeholder, and
		// the callback's last argument is true. Every other path passes false.
		Bitmap cached = url == null ? null : mLiveCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			if (callback != null) {
				callback.onLoaded(imageView, cached, url, true);
			}
			return;
		}
		// cacheInMemory is not set, so the loader keeps no memory copy for these loads; the table
		// above is the only one.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResource)
				.showImageForEmptyUri(defaultResource)
				.showImageOnFail(defaultResource)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mLiveCache.put(url, loadedImage);
				if (callback != null) {
					callback.onLoaded(imageView, loadedImage, url, false);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (callback != null) {
					callback.onLoaded(imageView, null, url, false);
				}
			}
		});
	}

	/**
	 * The bitmap of an URL loaded before, from memory or else from the disk cache; null when it
	 * was never loaded.
	 */
	public static Bitmap getCachedBitmap(Context context, String url) {
		Bitmap bitmap = mLiveCache.get(url);
		if (bitmap == null) {
			// This needs the shared loader to be initialised already. A file found here is decoded
			// at full size on the calling thread.
			File file = ImageLoader.getInstance().getDiskCache().get(url);
			if (file != null && file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
			}
		}
		return bitmap;
	}
}
