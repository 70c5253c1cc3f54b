/*
 * Wraps Universal Image Loader behind the app's LoadImageUtil interface through one shared
 * instance that sets up the library's singleton once. The options builder holds the common
 * settings, display applies them to an asynchronous load, and displayByNetwork checks the network
 * state and the image setting before calling display. Most public methods just pick a placeholder
 * drawable and call display or displayByNetwork. A few pass a listener instead, to refresh a zoom
 * attacher or hide a progress bar when loading ends. getImageBitmap loads synchronously on the
 * calling thread.
 */
package com.renmelin.yesshou.dal.cache.Universalimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renmelin.toothin.util.YSNetworkUtils;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouSetting;
import com.renmelin.yesshou.common.ui.view.photoview.PhotoViewAttacher;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.dal.cache.Universalimageloader.cache.memory.impl.WeakMemoryCache;

import java.io.IOException;

/**
 * LoadImageUtil on Universal Image Loader. Each numbered variant loadImage_N shows icon_def_N
 * while loading and when the load fails; big images use bg_def_foces, small ones icon_def_5 and
 * heads icon_def_6.
 */
public class UniversalImageLoaderUtil implements LoadImageUtil {

	/**
	 * Created lazily under the class lock by getInstance, so concurrent first calls still build
	 * just one.
	 */
	private static UniversalImageLoaderUtil instance;

	/**
	 * The library's process-wide singleton, shared with any other code that calls
	 * ImageLoader.getInstance.
	 */
	private ImageLoader imageLoader;

	/**
	 * The first call sets up the image loader (memory cache of weak references, disk cache in
	 * the app's cache folder).
	 */
	public static synchronized UniversalImageLoaderUtil getInstance(Context context) {
		if (instance == null) {
			// The application context is passed so the library's configuration keeps no reference
			// to an activity.
			instance = new UniversalImageLoaderUtil(context.getApplicationContext());
		}
		return instance;
	}

	private UniversalImageLoaderUtil(Context context) {
		imageLoader = ImageLoader.getInstance();
		// Skipped when the loader was set up before, since the library ignores a second init and
		// keeps its first configuration.
		if (!imageLoader.isInited()) {
			// LIFO starts the most recent request first, so views just scrolled into sight load
			// before ones requested earlier.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.memoryCache(new WeakMemoryCache())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();
			imageLoader.init(config);
		}
	}

	/**
	 * Returns the builder rather than built options, so loadImageSmallFit can add a scale type
	 * before build. RGB_565 takes 2 bytes per pixel instead of 4, so a 1000x1000 bitmap needs
	 * about 2 MB instead of 4 MB, at the cost of alpha.
	 */
	private DisplayImageOptions.Builder options(int defRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defRes)
				.showImageForEmptyUri(defRes)
				.showImageOnFail(defRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	private void display(String url, ImageView iv, int defRes) {
		// Returns at once with the placeholder shown; the library sets the decoded bitmap on iv
		// later.
		imageLoader.displayImage(url, iv, options(defRes).build());
	}

	/**
	 * Loads on wifi, and on mobile data only when images are enabled; otherwise, and for an empty
	 * URL, the placeholder stays.
	 */
	private void displayByNetwork(Context context, String url, ImageView iv, int defRes) {
		// Only state 1, or state 2 while YesshouSetting.isShowImage is true, reaches display; for
		// example state 2 with the setting off shows defRes.
		int state = YSNetworkUtils.getNetworkState(context);
		// The null test comes first so equals is never called on a null URL.
		if (url != null && !url.equals("") && (state == 1 || (state == 2 && YesshouSetting.isShowImage))) {
			display(url, iv, defRes);
		} else {
			iv.setImageResource(defRes);
		}
	}

	@Override
	public void loadImage_1(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_1);
	}

	@Override
	public void loadImage_2(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_2);
	}

	@Override
	public void loadImage_3(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_3);
	}

	@Override
	public void loadImage_4(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_4);
	}

	@Override
	public void loadImage_5(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_5);
	}

	@Override
	public void loadImage_6(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_6);
	}

	@Override
	public void loadImage_7(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_7);
	}

	@Override
	public void loadImage_8(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_8);
	}

	@Override
	public void loadImage_9(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_9);
	}

	@Override
	public void loadImage_10(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_10);
	}

	@Override
	public void loadImage_11(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_11);
	}

	@Override
	public void loadImage_11_1(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_11_1);
	}

	@Override
	public void loadImage_11_2(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_11_2);
	}

	@Override
	public void loadImage_12(Context context, String url, ImageView iv) {
		// Unlike the other numbered variants, this one uses icon_default_image as its placeholder.
		display(url, iv, R.drawable.icon_default_image);
	}

	@Override
	public void loadImage_13(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_13);
	}

	@Override
	public void loadImage_15(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_15);
	}

	@Override
	public void loadImage_16(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_16);
	}

	@Override
	public void loadImage_17(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_17);
	}

	/**
	 * The attacher is updated once the image is in, so zoom works on the new drawable.
	 */
	@Override
	public void loadImage_toAttacher(Context context, String url, ImageView iv, final PhotoViewAttacher attacher) {
		// The listener runs after the bitmap is set on iv, so update sees the new drawable's size.
		imageLoader.displayImage(url, iv, options(R.drawable.bg_def_foces).build(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				attacher.update();
			}
		});
	}

	@Override
	public void loadHead(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_6);
	}

	@Override
	public void loadHead(Context context, Uri uri, ImageView iv) {
		// uri.toString keeps the scheme, such as file or content, which the library's downloader
		// reads as well as http.
		display(uri.toString(), iv, R.drawable.icon_def_6);
	}

	@Override
	public void loadImageBig(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.bg_def_foces);
	}

	@Override
	public void loadImageBigByProgress(Context context, String url, ImageView iv, final ProgressBar pb) {
		// All three endings hide pb, so it goes away whether the image loads, fails or is
		// cancelled.
		imageLoader.displayImage(url, iv, options(R.drawable.bg_def_foces).build(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				pb.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				pb.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				pb.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void loadImageBigByNetwork(Context context, String url, ImageView iv) {
		displayByNetwork(context, url, iv, R.drawable.bg_def_foces);
	}

	@Override
	public void loadImageBig(Context context, Uri uri, ImageView iv) {
		display(uri.toString(), iv, R.drawable.bg_def_foces);
	}

	/**
	 * Decodes the image at uri, scaled down to about size[0] x size[1]; null when it can't be read.
	 */
	@Override
	public Bitmap getImageBitmap(Context context, Uri uri, int[] size) throws IOException {
		// Blocks the calling thread until decoded, so keep it off the main thread; size[0] is
		// width and size[1] height.
		return imageLoader.loadImageSync(uri.toString(), new ImageSize(size[0], size[1]));
	}

	@Override
	public Bitmap getImageBitmap(Context context, String mUrl) throws IOException {
		// Without an ImageSize the library takes the target size from its configuration.
		return imageLoader.loadImageSync(mUrl);
	}

	@Override
	public void loadImageSmall(Context context, String url, ImageView iv) {
		display(url, iv, R.drawable.icon_def_5);
	}

	/**
	 * defaultDes 0 falls back to icon_def_6.
	 */
	@Override
	public void loadImageSmall(Context context, String url, ImageView iv, int defaultDes) {
		// Any non-zero value is used as the placeholder drawable id exactly as passed.
		display(url, iv, defaultDes == 0 ? R.drawable.icon_def_6 : defaultDes);
	}

	/**
	 * Scaled to the view's exact size.
	 */
	@Override
	public void loadImageSmallFit(Context context, String url, ImageView iv) {
		// Overrides the library's default scaling by powers of two, so the bitmap matches the
		// view's size.
		imageLoader.displayImage(url, iv, options(R.drawable.icon_def_5).imageScaleType(ImageScaleType.EXACTLY).build());
	}

	@Override
	public void loadImageSmallByNetwork(Context context, String url, ImageView iv) {
		displayByNetwork(context, url, iv, R.drawable.icon_def_5);
	}

	@Override
	public void loadImageSmall(Context context, Uri url, ImageView iv) {
		display(url.toString(), iv, R.drawable.icon_def_5);
	}

	@Override
	public void loadImageFromRes(Context context, int res, ImageView iv) {
		// Shown directly, without caching or any network check.
		iv.setImageResource(res);
	}
}
