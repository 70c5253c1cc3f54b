/*
 * Routes each LoadImageUtil call one of two main ways. String-URL small, head and progress loads
 * go straight to UrlImageViewHelper.setUrlDrawable with a placeholder drawable. Uri sources,
 * loadImageBig(String) and every numbered loadImage variant are forwarded unchanged to
 * UniversalImageLoaderUtil.getInstance(context). The network-aware methods read
 * YSNetworkUtils.getNetworkState and the YesshouSetting.isShowImage flag before deciding whether
 * to start a download. The only state is the singleton held in a static field.
 */
package com.renmelin.yesshou.dal.cache.UrlImageViewHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renmelin.toothin.util.YSNetworkUtils;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouSetting;
import com.renmelin.yesshou.common.ui.view.photoview.PhotoViewAttacher;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.dal.cache.Universalimageloader.UniversalImageLoaderUtil;

import java.io.IOException;

public class UrlImageViewHelperUtil implements LoadImageUtil {

	/**
	 * Null until the first getInstance call, then returned by every later call.
	 */
	private static UrlImageViewHelperUtil instance;


	/**
	 * Private, so getInstance is the way to obtain an object.
	 */
	private UrlImageViewHelperUtil() {
	}

	public static UrlImageViewHelperUtil getInstance() {
		if (instance == null) {
			instance = new UrlImageViewHelperUtil();
		}
		return instance;
	}

	@Override
	public void loadImageSmallFit(Context context, String url, ImageView iv) {

	}

	/**
	 * Passes R.drawable.icon_def_5 as the default resource; context is unused here.
	 */
	@Override
	public void loadImageSmall(Context context, String url, ImageView iv) {
		UrlImageViewHelper.setUrlDrawable(iv, url,
				R.drawable.icon_def_5);
	}

	/**
	 * Picks the placeholder, shows it at once with setImageResource, and hands the same id to
	 * setUrlDrawable. Example: a defaultDes of 0 gives icon_def_6 for both calls, while any
	 * nonzero id is used as given.
	 */
	@Override
	public void loadImageSmall(Context context, String url, ImageView iv, int defaultDes) {
		if (defaultDes == 0) {
			iv.setImageResource(R.drawable.icon_def_6);
			UrlImageViewHelper.setUrlDrawable(iv, url,
					R.drawable.icon_def_6);
		} else {
			iv.setImageResource(defaultDes);
			UrlImageViewHelper.setUrlDrawable(iv, url,
					defaultDes);
		}
	}

	/**
	 * Shows icon_def_5 first, so every early exit or skipped download leaves that placeholder in
	 * the view. A null or empty url returns straight away, and any state other than 1 or 2 starts
	 * nothing.
	 */
	@Override
	public void loadImageSmallByNetwork(Context context, String url, ImageView iv) {
		int state = YSNetworkUtils.getNetworkState(context);
		iv.setImageResource(R.drawable.icon_def_5);
		// 数据手机流量等操作
		if (url == null || url.equals("")) {
			return;
		}
		// state 1: wifi, state 2: mobile data (only when images are enabled)
		if (state == 1) {
			UrlImageViewHelper.setUrlDrawable(iv, url,
					R.drawable.icon_def_5);
		} else if (state == 2) {
			// With isShowImage false there is no else branch, so the placeholder set above stays.
			if (YesshouSetting.isShowImage) {
				UrlImageViewHelper.setUrlDrawable(iv, url,
						R.drawable.icon_def_5);
			}
		}
	}

	/**
	 * Uri sources go to UniversalImageLoaderUtil, not to UrlImageViewHelper.
	 */
	@Override
	public void loadImageSmall(Context context, Uri url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImageSmall(context, url, iv);
	}

	/**
	 * Unlike loadImageSmall with defaultDes, no setImageResource runs first; icon_def_6 is only
	 * passed as the default resource.
	 */
	@Override
	public void loadHead(Context context, String url, ImageView iv) {
		UrlImageViewHelper.setUrlDrawable(iv, url,
				R.drawable.icon_def_6);
	}

	@Override
	public void loadHead(Context context, Uri uri, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadHead(context, uri,iv);
	}

	@Override
	public void loadImageBig(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImageBig(context, url, iv);
	}

	/**
	 * No placeholder is passed. The anonymous callback captures pb, which is why it is final, and
	 * pb must be non-null when onLoaded runs.
	 */
	@Override
	public void loadImageBigByProgress(Context context, String url, ImageView iv, final ProgressBar pb) {
		UrlImageViewHelper.setUrlDrawable(iv, url,
				new UrlImageViewCallback() {
					@Override
					public void onLoaded(ImageView imageView, Bitmap loadedBitmap,
										 String loadedUrl, boolean loadedFromCache) {
						// Hides the bar whether or not the bitmap came from cache, and without
						// checking loadedBitmap.
						pb.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Unlike loadImageSmallByNetwork, each path that skips the download sets bg_def_foces
	 * explicitly. Example: state 2 with isShowImage false reaches the inner else, and a state of 0
	 * reaches the outer else.
	 */
	@Override
	public void loadImageBigByNetwork(Context context, String url, ImageView iv) {
		int state = YSNetworkUtils.getNetworkState(context);
		if (url == null || url.equals("")) {
			iv.setImageResource(R.drawable.bg_def_foces);
			return;
		}
		// state 1: wifi, state 2: mobile data (only when images are enabled)
		if (state == 1) {
			UrlImageViewHelper.setUrlDrawable(iv, url,
					R.drawable.bg_def_foces);
		} else if (state == 2) {
			if (YesshouSetting.isShowImage) {
				UrlImageViewHelper.setUrlDrawable(iv, url,
						R.drawable.bg_def_foces);
			} else {
				iv.setImageResource(R.drawable.bg_def_foces);
			}
		} else {
			iv.setImageResource(R.drawable.bg_def_foces);
		}
	}

	@Override
	public void loadImageBig(Context context, Uri uri, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImageBig(context, uri, iv);
	}

	/**
	 * Sets the resource directly, with no download or cache involved; context is unused.
	 */
	@Override
	public void loadImageFromRes(Context context, int res, ImageView iv) {
		iv.setImageResource(res);
	}

	/**
	 * size is passed through unchanged to UniversalImageLoaderUtil.
	 */
	@Override
	public Bitmap getImageBitmap(Context context, Uri uri, int[] size) throws IOException {
		return UniversalImageLoaderUtil.getInstance(context).getImageBitmap(context, uri, size);
	}

	/**
	 * Starts no download itself; it returns whatever UrlImageViewHelper.getCachedBitmap yields for
	 * mUrl.
	 */
	@Override
	public Bitmap getImageBitmap(Context context, String mUrl) throws IOException {
		Bitmap bitmap = UrlImageViewHelper.getCachedBitmap(context, mUrl);
		return bitmap;
	}
	/**
	 * This method and the other numbered loadImage_ methods forward their arguments unchanged to
	 * the UniversalImageLoaderUtil instance for context.
	 */
	@Override
	public void loadImage_1(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_1(context, url, iv);
	}

	@Override
	public void loadImage_2(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_2(context, url, iv);
		
	}

	@Override
	public void loadImage_3(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_3(context, url, iv);
		
	}

	@Override
	public void loadImage_4(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_4(context, url, iv);
		
	}

	@Override
	public void loadImage_5(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_5(context, url, iv);
		
	}

	@Override
	public void loadImage_6(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_6(context, url, iv);
		
	}

	@Override
	public void loadImage_7(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_7(context, url, iv);
	}

	@Override
	public void loadImage_8(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_8(context, url,iv);
		
	}

	@Override
	public void loadImage_9(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_9(context, url, iv);
	}

	@Override
	public void loadImage_10(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_10(context, url, iv);
		
	}

	@Override
	public void loadImage_12(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_12(context, url, iv);
	}

	/**
	 * attacher is handed on together with the view; nothing else is done with it here.
	 */
	@Override
	public void loadImage_toAttacher(Context context, String url, ImageView iv, PhotoViewAttacher attacher) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_toAttacher(context, url, iv,attacher);
		
	}

	@Override
	public void loadImage_11_1(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_11_1(context, url, iv);
	}

	@Override
	public void loadImage_11_2(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_11_2(context, url, iv);
	}

	@Override
	public void loadImage_13(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_13(context, url, iv);
	}
	
	@Override
	public void loadImage_15(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_15(context, url, iv);
	}
	
	@Override
	public void loadImage_16(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_16(context, url, iv);
		
	}
	
	@Override
	public void loadImage_17(Context context, String url, ImageView iv){
		UniversalImageLoaderUtil.getInstance(context).loadImage_17(context, url, iv);
	}

	/**
	 * Declared last but forwards like the other numbered variants; it is separate from
	 * loadImage_11_1 and loadImage_11_2.
	 */
	@Override
	public void loadImage_11(Context context, String url, ImageView iv) {
		UniversalImageLoaderUtil.getInstance(context).loadImage_11(context, url, iv);
	}
}
