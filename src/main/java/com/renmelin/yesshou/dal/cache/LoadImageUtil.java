/*
 * Declares the image-loading operations of the app; UrlImageViewHelperUtil implements them. Nearly
 * every method takes a Context, an image source and a target ImageView, and returns nothing, so
 * the result shows up in the view rather than coming back to the caller. Overloads differ by
 * source type: a String URL, an android.net.Uri, or a drawable resource id. The two getImageBitmap
 * methods are the exception, since they return a Bitmap and may throw IOException.
 */
package com.renmelin.yesshou.dal.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renmelin.yesshou.common.ui.view.photoview.PhotoViewAttacher;

import java.io.IOException;

public interface LoadImageUtil {
	public void loadImage_1(Context context, String url, ImageView iv);
	
	public void loadImage_2(Context context, String url, ImageView iv);

	public void loadImage_3(Context context, String url, ImageView iv);

	public void loadImage_4(Context context, String url, ImageView iv);

	public void loadImage_5(Context context, String url, ImageView iv);

	/**
	 * Takes a PhotoViewAttacher besides the view; UrlImageViewHelperUtil passes it on unchanged.
	 */
	public void loadImage_toAttacher(Context context, String url, ImageView iv, PhotoViewAttacher attacher);

	public void loadImage_11_1(Context context,String url, ImageView iv);

	public void loadImage_11_2(Context context,String url, ImageView iv);

	public void loadHead(Context context, String url, ImageView iv);

	public void loadHead(Context context, Uri uri, ImageView iv);

	public void loadImageBig(Context context, String url, ImageView iv);

	/**
	 * UrlImageViewHelperUtil hides pb with View.GONE once its load callback runs.
	 */
	public void loadImageBigByProgress(Context context, String url, ImageView iv, final ProgressBar pb);

	/**
	 * In UrlImageViewHelperUtil the ByNetwork variants use the current network state to decide
	 * whether to fetch at all.
	 */
	public void loadImageBigByNetwork(Context context, String url, ImageView iv);

	public void loadImageBig(Context context, Uri uri, ImageView iv);

	public Bitmap getImageBitmap(Context context, Uri uri, int[] size) throws IOException;

	public Bitmap getImageBitmap(Context context, String mUrl) throws IOException;

	public void loadImage_6(Context context,String url, ImageView iv);

	public void loadImage_7(Context context,String url, ImageView iv);

	public void loadImage_8(Context context,String url, ImageView iv);

	public void loadImage_9(Context context, String url, ImageView iv);

	public void loadImage_10(Context context, String url, ImageView iv);

	public void loadImageSmall(Context context, String url, ImageView iv);
	public void loadImage_11(Context context,String url, ImageView iv);
	
	/**
	 * In UrlImageViewHelperUtil a defaultDes of 0 selects icon_def_6 as the placeholder.
	 */
	public void loadImageSmall(Context context, String url, ImageView iv, int defaultDes);

	public void loadImageSmallFit(Context context, String url, ImageView iv);

	public void loadImageSmallByNetwork(Context context, String url, ImageView iv);

	public void loadImageSmall(Context context, Uri url, ImageView iv);

	public void loadImageFromRes(Context context, int res, ImageView iv);
	public void loadImage_12(Context context, String url, ImageView iv);

	public void loadImage_13(Context context, String url, ImageView iv);
	
	public void loadImage_15(Context context, String url, ImageView iv);
	
	public void loadImage_16(Context context, String url, ImageView iv);
	
	public void loadImage_17(Context context, String url, ImageView iv);
}
