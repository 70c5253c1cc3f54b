package com.renmelin.toothin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class YSBitmapUtil {

	/**
	 * Decodes an image resource into a bitmap of its own, so recycleView may free it; a resource
	 * that is no image comes from the resources as it is.
	 */
	public static Drawable getDrawableFromRes(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 takes half the memory of ARGB_8888 and drops transparency.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		// decodeResource gives null for a resource that is not a bitmap, such as an XML drawable.
		if (bitmap == null) {
			return context.getResources().getDrawable(resId);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Removes the view's background and frees its bitmap.
	 */
	public static void recycleView(View view) {
		if (view == null) {
			return;
		}
		Drawable background = view.getBackground();
		// The background is detached before its bitmap is freed, so the view never draws a
		// recycled bitmap.
		view.setBackground(null);
		if (background instanceof BitmapDrawable) {
			recycleBitmap(((BitmapDrawable) background).getBitmap());
		}
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Writes the bitmap as PNG when the path ends in .png, else as JPEG of the quality; returns
	 * whether it was written.
	 */
	public static boolean writeToFile(Bitmap bitmap, String path, int quality) {
		if (bitmap == null) {
			return false;
		}
		// The suffix test ignores case, so ".PNG" also gives PNG. PNG ignores the quality.
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(format, quality, out);
		} catch (Exception e) {
			YSLog.e("YSBitmapUtil", "writeToFile " + path, e);
			return false;
		} finally {
			if (out != null) {
				try {
					// A failed close is ignored; the result of compress stands.
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Decodes an image file no wider than the width, keeping its proportions; null if it cannot
	 * be read.
	 */
	public static Bitmap compressWithWidth(String filePath, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// The bounds pass reports no size for a missing or unreadable file.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// A required height of 1 lets only the width limit subsampling. A 4000-wide image asked
		// for 1000 decodes at 1/4, which is exactly 1000 wide.
		options.inSampleSize = YSBitmapDecoder.calculateInSampleSize(options.outWidth, options.outHeight, width, 1);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null || bitmap.getWidth() <= width) {
			return bitmap;
		}
		// The long product avoids int overflow. For example, 3000 high at 1200 wide scaled to 1000
		// wide gives 2500.
		int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, Math.max(height, 1), true);
		// createScaledBitmap can return the same bitmap, so the source is recycled only when a new
		// one was made.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/**
	 * A copy of the bitmap with its corners rounded by the radius in pixels.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps the picture only where the rounded rectangle was drawn, so the corners stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

}
