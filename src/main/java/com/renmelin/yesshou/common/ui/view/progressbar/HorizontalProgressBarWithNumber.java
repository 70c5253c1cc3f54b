/*
 * Draws a horizontal progress bar as one line centred vertically: a reached segment from the left
 * edge up to the percentage text, then the text, then an unreached segment from after the text to
 * the right edge. The constructor reads the styled attributes once into the protected fields,
 * using the field defaults as fallbacks. onMeasure derives mRealWidth from the measured width
 * minus padding, and onDraw positions everything against it, so drawing relies on a measure pass
 * having run first. One Paint is shared by the text and both lines, and each step sets its colour
 * and stroke width before drawing.
 */
package com.renmelin.yesshou.common.ui.view.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.renmelin.yesshou.R;

/**
 * Horizontal progress bar that draws the reached part, the percentage and the unreached part in
 * one line. Colours, heights and text come from the HorizontalProgressBarWithNumber attributes.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

	private static final int DEFAULT_TEXT_SIZE = 10;
	private static final int DEFAULT_TEXT_COLOR = 0xFFFC00D1;
	private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFD3D6DA;
	private static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 2;
	private static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 2;
	private static final int DEFAULT_SIZE_TEXT_OFFSET = 10;

	/** progress_text_visibility: 0 visible, 1 invisible */
	private static final int VISIBLE = 0;

	/**
	 * Shared by every drawing step in onDraw, so whichever step draws must set its colour, and for
	 * lines its stroke width, first.
	 */
	protected Paint mPaint = new Paint();
	protected int mTextColor = DEFAULT_TEXT_COLOR;
	/**
	 * Field initialisers run after the super constructor returns, so the resources are available
	 * here; these converted sizes become the fallbacks in obtainStyledAttributes.
	 */
	protected int mTextSize = sp2px(DEFAULT_TEXT_SIZE);
	protected int mTextOffset = dp2px(DEFAULT_SIZE_TEXT_OFFSET);
	protected int mReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_REACHED_PROGRESS_BAR);
	protected int mReachedBarColor = DEFAULT_TEXT_COLOR;
	protected int mUnReachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR;
	protected int mUnReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR);
	protected boolean mIfDrawText = true;

	/** width available for the bar, set in onMeasure */
	protected int mRealWidth;

	public HorizontalProgressBarWithNumber(Context context) {
		this(context, null);
	}

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
		// The horizontal style keeps the bar determinate, so setProgress takes effect.
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		obtainStyledAttributes(attrs);
		// Set after the attributes are read so that onMeasure's text height and the first drawn
		// text use the configured size and colour.
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextColor);
	}

	private void obtainStyledAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
		mTextColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, DEFAULT_TEXT_COLOR);
		mTextSize = (int) a.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, mTextSize);
		// Without its own attribute the reached bar takes the text colour, which may itself come
		// from the attributes.
		mReachedBarColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, mTextColor);
		mUnReachedBarColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color,
				DEFAULT_COLOR_UNREACHED_COLOR);
		mReachedProgressBarHeight = (int) a.getDimension(
				R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, mReachedProgressBarHeight);
		mUnReachedProgressBarHeight = (int) a.getDimension(
				R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, mUnReachedProgressBarHeight);
		mTextOffset = (int) a.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, mTextOffset);
		// Any value other than 0 hides the percentage, and onDraw then gives the text zero width.
		int textVisible = a.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, VISIBLE);
		mIfDrawText = textVisible == VISIBLE;
		a.recycle();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Ascent is negative, so descent minus ascent is the full text height; the view is as tall
		// as the thickest of the two bars and the text, plus padding.
		int textHeight = (int) (mPaint.descent() - mPaint.ascent());
		int height = getPaddingTop() + getPaddingBottom()
				+ Math.max(Math.max(mReachedProgressBarHeight, mUnReachedProgressBarHeight), textHeight);
		// resolveSize lets an exact height from the parent win, and caps the wanted height at an
		// at-most limit.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
		mRealWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		// After this, x 0 is the left padding and y 0 the vertical middle, so each line is drawn
		// at y 0 with its stroke centred on it.
		canvas.translate(getPaddingLeft(), getHeight() / 2);

		// A max of 0 or less gives 0 instead of dividing; for example progress 30 with max 200
		// gives 0.15 and the text "15%".
		float radio = getMax() > 0 ? getProgress() * 1.0f / getMax() : 0;
		String text = (int) (radio * 100) + "%";
		float textWidth = mIfDrawText ? mPaint.measureText(text) : 0;
		// This is half of descent plus ascent, normally negative; using its negation as the
		// baseline centres the glyphs on y 0.
		float textHeight = (mPaint.descent() + mPaint.ascent()) / 2;

		// Example: mRealWidth 300 and radio 0.5 put the text at x 150, with the fraction cut to a
		// whole pixel.
		float progressPosX = (int) (mRealWidth * radio);
		boolean noNeedBg = false;
		// Example: at 100% with mRealWidth 300 and text 30 wide, x would be 300, so it is pulled
		// back to 270; the text then ends at the right edge and no unreached line is drawn.
		if (progressPosX + textWidth > mRealWidth) {
			progressPosX = mRealWidth - textWidth;
			noNeedBg = true;
		}

		// reached part
		float endX = progressPosX - mTextOffset / 2;
		// Near zero progress endX is negative or zero, and the reached line is skipped entirely.
		if (endX > 0) {
			mPaint.setColor(mReachedBarColor);
			mPaint.setStrokeWidth(mReachedProgressBarHeight);
			canvas.drawLine(0, 0, endX, 0, mPaint);
		}
		// the number
		if (mIfDrawText) {
			mPaint.setColor(mTextColor);
			// The text starts at progressPosX; the reached line stops half the offset before it.
			canvas.drawText(text, progressPosX, -textHeight, mPaint);
		}
		// unreached part
		if (!noNeedBg) {
			// mTextOffset / 2 is integer division, so an odd offset loses its remainder on both
			// sides of the text.
			float start = progressPosX + mTextOffset / 2 + textWidth;
			mPaint.setColor(mUnReachedBarColor);
			mPaint.setStrokeWidth(mUnReachedProgressBarHeight);
			canvas.drawLine(start, 0, mRealWidth, 0, mPaint);
		}
		canvas.restore();
	}

	/**
	 * The converted size is truncated, not rounded.
	 */
	protected int dp2px(int dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
				getResources().getDisplayMetrics());
	}

	protected int sp2px(int spVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
				getResources().getDisplayMetrics());
	}
}
