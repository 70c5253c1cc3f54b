/*
 * The constructor reads border_width and border_color, defaulting to no ring and white. onDraw
 * clips the canvas to a circle inside the padding and lets ImageView draw the image within that
 * clip. It then restores the canvas and strokes the ring on top of the image.
 */
package com.renmelin.yesshou.common.ui.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renmelin.yesshou.R;

/**
 * ImageView that shows its image cut to a circle (head pictures), with an optional ring of
 * border_width in border_color.
 */
public class CircleImageView extends ImageView {

	private int mBorderWidth = 0;
	private int mBorderColor = Color.WHITE;
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClipPath = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This is the centre of the area inside the padding: with width 100, paddingLeft 10 and
		// paddingRight 0, cx is 55, the middle of 10 to 100.
		float cx = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
		// Half of the smaller inner side keeps the circle inside the padding on a non-square view.
		float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// When the padding leaves no room, nothing is drawn, not even the image.
		if (radius <= 0) {
			return;
		}
		// Saving and restoring keeps the clip from cutting the border that is drawn after it.
		canvas.save();
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke straddles its path, so pulling the radius in by half the width keeps the
			// ring inside the circle: with radius 50 and width 4 the path is at 48 and the ring
			// covers 46 to 50.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
