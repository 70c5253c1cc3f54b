package com.renmelin.yesshou.common.ui.view.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renmelin.yesshou.common.ui.view.photoview.PhotoViewAttacher;

/**
 * Crops a square out of a photo: the photo can be zoomed and moved under a square frame in the
 * middle of the layout (the rest is dimmed), and clip() returns the part of the photo inside the
 * frame, at the photo's own resolution.
 */
public class ClipImageLayout extends RelativeLayout {

	private final ImageView mImageView;
	private final PhotoViewAttacher mAttacher;
	/** Space between the frame and the layout's sides, in pixels. */
	private final int mHorizontalPadding;
	private Bitmap mBitmap;

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20 dp cut to whole pixels: at density 1.5 this is 30 px.
		mHorizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mImageView = new ImageView(context);
		addView(mImageView, params);
		// Added after the image view so the dimming is drawn on top of the photo.
		addView(new BorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher.setMinimumScale(1.0f);
		mAttacher.setMediumScale(2.0f);
		mAttacher.setMaximumScale(4.0f);
		// The photo always covers the layout, so the frame is always full.
		mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/** The photo to crop. */
	public void setDrawable(Bitmap bitmap) {
		mBitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
		// Fits the new bitmap again and drops any zoom left from the previous one.
		mAttacher.update();
	}

	/** The frame in the layout's coordinates. */
	private RectF getFrame() {
		// For a 1080 x 1920 layout with 60 px padding: side 960, left 60, top 480.
		int side = Math.min(getWidth(), getHeight()) - 2 * mHorizontalPadding;
		float left = (getWidth() - side) / 2f;
		float top = (getHeight() - side) / 2f;
		return new RectF(left, top, left + side, top + side);
	}

	/** The square of the photo inside the frame; before layout, the middle square of the photo. */
	public Bitmap clip() {
		if (mBitmap == null) {
			return null;
		}
		int bw = mBitmap.getWidth();
		int bh = mBitmap.getHeight();
		Drawable d = mImageView.getDrawable();
		Matrix inverse = new Matrix();
		// The middle square is used when the layout is too small for a frame, the drawable has no
		// size, or the display matrix cannot be inverted.
		if (getWidth() <= 2 * mHorizontalPadding || getHeight() <= 2 * mHorizontalPadding || d == null
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
				|| !mAttacher.getDisplayMatrix().invert(inverse)) {
			int side = Math.min(bw, bh);
			return Bitmap.createBitmap(mBitmap, (bw - side) / 2, (bh - side) / 2, side, side);
		}
		RectF rect = getFrame();
		// Maps the frame from the layout's coordinates into the drawable's own units.
		inverse.mapRect(rect);
		// From the drawable's size to the bitmap's pixels.
		float sx = bw / (float) d.getIntrinsicWidth();
		// Example: a 1000 px wide bitmap whose drawable reports 500 gives sx 2, so a frame left of
		// 120 becomes pixel 240.
		float sy = bh / (float) d.getIntrinsicHeight();
		int left = Math.max(0, Math.round(rect.left * sx));
		int top = Math.max(0, Math.round(rect.top * sy));
		int right = Math.min(bw, Math.round(rect.right * sx));
		int bottom = Math.min(bh, Math.round(rect.bottom * sy));
		// The smaller side keeps the result square; at least 1 so createBitmap never gets a zero
		// size.
		int side = Math.max(1, Math.min(right - left, bottom - top));
		// Pushes the square back inside the bitmap when the clamped side would run past the right
		// or bottom edge.
		left = Math.min(left, bw - side);
		top = Math.min(top, bh - side);
		return Bitmap.createBitmap(mBitmap, left, top, side, side);
	}

	/** Dims everything outside the frame and outlines the frame. */
	private class BorderView extends View {

		private final Paint mDimPaint = new Paint();
		private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		BorderView(Context context) {
			super(context);
			mDimPaint.setColor(0xAA000000);
			mBorderPaint.setColor(Color.WHITE);
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The four rectangles surround the frame, so the frame itself is left undimmed.
			RectF frame = getFrame();
			canvas.drawRect(0, 0, getWidth(), frame.top, mDimPaint);
			canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mDimPaint);
			canvas.drawRect(0, frame.top, frame.left, frame.bottom, mDimPaint);
			canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mDimPaint);
			canvas.drawRect(frame, mBorderPaint);
		}
	}
}
