/*
 * Draws a circular gauge: a light-grey 270-degree track open at the bottom, a gradient arc over it
 * whose length follows progress over max, and text inside chosen by a mode value. The constructor
 * fixes stroke widths, paints, bitmaps and screen-scaled text sizes. onMeasure then forces a fixed
 * square and derives the radius from it, and onDraw places every arc and line of text from that
 * radius. Callers choose the mode with setType and fill the shown values with setData, setCurrent
 * and setTarget.
 */
package com.renmelin.yesshou.common.ui.view.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import com.renmelin.toothin.util.YSBitmapUtil;
import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.toothin.util.YSImageUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;

/**
 * 圆形进度条
 */
public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {
	/**
	 * Second paint used only for the progress arc, so the shader set on it never tints the text
	 * drawn with mPaint.
	 */
	private Paint mPaint1;
	/**
	 * Thicker of the two stroke widths, set in onMeasure; it shrinks the radius there and offsets
	 * drawing in onDraw so the stroke is not clipped.
	 */
	private int mMaxPaintWidth;

	private String date = YSDateUtil.getCurrentDate(YSDateUtil.dateFormatMD);

	/**
	 * Base sizes for a 1080-pixel-wide screen; the constructor rescales them to the actual width.
	 */
	private float text_size_small = 36;
	private float text_size_big = 72;
	private float text_size_middle = 64;

	private double current;
	private double target = 0;

	/**
	 * Default radius, replaced by the styled attribute when present and recomputed in every
	 * onMeasure.
	 */
	private int mRadius = dp2px(30);

	Shader mShader = null;
	Shader mShader2 = null;

	/**
	 * Modes read by onDraw; a type matching none of them draws only the two arcs and no text.
	 */
	public static final int INIT = 456;//首次进入
	public static final int FULL = 258;//超标
	public static final int NORMAL = 123;//正常显示
	public static final int NOT_LOGIN = 789;//未登录
	public static final int SHARE = 369;//分享

	private int type = NORMAL;

	/**
	 * Number drawn large in the FULL, NORMAL and SHARE modes, followed by unit.
	 */
	private int data = 0;

	public static final String UNIT_KCAL = "大卡";
	public static final String UNIT_SHOU_POINT = "瘦点";

	private String unit = UNIT_KCAL;

	private Bitmap bitmap;
	private Bitmap warning;

	private int v_width;

	public RoundProgressBarWidthNumber(Context context) {
		this(context, null);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Progress stroke is 2.5 times the unreached height, truncated: an unreached height of 4
		// gives 10.
		mReachedProgressBarHeight = (int) (mUnReachedProgressBarHeight * 2.5f);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarWidthNumber);
		// Index 0 is the first attribute of this styleable; when it is absent the dp default
		// stays, and the array is recycled right after reading.
		mRadius = (int) ta.getDimension(0, mRadius);
		ta.recycle();

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		mPaint1 = new Paint();
		mPaint1.setAntiAlias(true);
		mPaint1.setStrokeCap(Paint.Cap.ROUND);


		// The first and last colour stops are equal, so the sweep has no hard edge where it wraps
		// round.
		mShader = new SweepGradient(getWidth()/2, getHeight()/2, new int[] {0xFFE85166, 0xFFB386B8, 0xFFE85166},new float[]{0f, 0.5f, 1.0f});


		v_width = YSDisplayUtil.convertDIP2PX(context,200f);

		bitmap = YSImageUtil.drawableToBitmap(YSBitmapUtil.getDrawableFromRes(context, R.drawable.icon_secret));

		warning = YSImageUtil.drawableToBitmap(YSBitmapUtil.getDrawableFromRes(context, R.drawable.icon_warning));

		// Each base size is scaled by the width from YesshouApplication over 1080: on a
		// 720-pixel-wide screen 36 becomes 24, 72 becomes 48 and 64 about 42.7.
		text_size_small = YesshouApplication.getWidth()* text_size_small / 1080;
		text_size_big = YesshouApplication.getWidth()* text_size_big / 1080;
		text_size_middle = YesshouApplication.getWidth()* text_size_middle / 1080;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mMaxPaintWidth = Math.max(mReachedProgressBarHeight, mUnReachedProgressBarHeight);
		int expect = mRadius * 2 + mMaxPaintWidth + getPaddingLeft() + getPaddingRight();
		// the view always takes a fixed size, independent of the measure specs
		int width = v_width;
		int height = v_width;
		int realWidth = Math.min(width, height);

		// The radius fills the square minus paddings and one full stroke width: a side of 600,
		// zero padding and a stroke of 20 give 290, so the 580-pixel circle plus half a stroke on
		// each side fits exactly.
		mRadius = (realWidth - getPaddingLeft() - getPaddingRight()
				- mMaxPaintWidth) / 2;
		setMeasuredDimension(realWidth, realWidth);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		// After this shift a square of side 2*mRadius from 0,0 keeps half a stroke of room at the
		// edge, and (mRadius, mRadius) is the centre used by all text below.
		canvas.translate(getPaddingLeft() + mMaxPaintWidth / 2, getPaddingTop() + mMaxPaintWidth / 2);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor("#f0f0f0"));

		mPaint.setStrokeWidth(mReachedProgressBarHeight);

		// Android angles run clockwise from 3 o'clock, so starting at -225 (lower left) and
		// sweeping 270 ends at lower right, leaving a 90-degree gap at the bottom.
		canvas.drawArc(new RectF(0, 0, mRadius * 2, mRadius * 2), -225, 270, false, mPaint);


		mPaint1.setStyle(Paint.Style.STROKE);

		mPaint1.setStrokeWidth(mReachedProgressBarHeight);

		float ratio = getProgress()*1.0f / getMax();

		// Progress 50 of max 100 gives 135 degrees, ending at -90, the top of the circle.
		float sweepAngle = getProgress()*1.0f / getMax()*270;

		mPaint1.setShader(mShader);

		// Drawn after the grey track so the coloured arc lies on top of it.
		canvas.drawArc(new RectF(0, 0, mRadius * 2, mRadius * 2), -225, sweepAngle, false, mPaint1);


		switch (type) {
			case NOT_LOGIN:
				String n_t_1 = "登录";
				String n_t_1_2 = "后,";
				String n_t_2 = "才能进行健康记录哦。";
				float n_t_1_w = mPaint.measureText(n_t_1);
				// Ascent is negative, so this sum is normally negative: adding it to a baseline
				// moves text up and subtracting it moves text down, which every layout below
				// relies on.
				float n_hegiht = mPaint.descent() + mPaint.ascent();
				mPaint.setColor(mTextColor);
				mPaint.setStyle(Paint.Style.FILL);

				mPaint.setTextSize(text_size_middle);
				float n_t_1_2_w = mPaint.measureText(n_t_1_2);
				canvas.drawText(n_t_1,  mRadius - (n_t_1_w+n_t_1_2_w) / 2, mRadius + n_hegiht, mPaint);

				mPaint.setColor(mReachedBarColor);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setTextSize(text_size_small);
				canvas.drawText(n_t_1_2,  mRadius + (n_t_1_w+n_t_1_2_w) / 2, mRadius + n_hegiht, mPaint);

				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(mReachedBarColor);
				mPaint.setTextSize(text_size_small);
				float n_t_2_2 = mPaint.measureText(n_t_2);
				n_hegiht = mPaint.descent() + mPaint.ascent();
				// Subtracting the negative height puts this second line below the centre, while
				// the first words sit above it.
				canvas.drawText(n_t_2,  mRadius - n_t_2_2 / 2, mRadius - n_hegiht, mPaint);
				break;
			case FULL:
			case NORMAL:
			case SHARE:
				// FULL, NORMAL and SHARE share the number, unit and weight lines; only the
				// headline differs, and FULL also draws a warning icon.
				if (type == FULL) {
					String n_t_01 = "你今天已超出";
					mPaint.setStyle(Paint.Style.FILL);
					mPaint.setColor(mTextColor);
					mPaint.setTextSize(text_size_small);
					float n_t_01_w = mPaint.measureText(n_t_01);
					n_hegiht = mPaint.descent() + mPaint.ascent();
					canvas.drawText(n_t_01, mRadius - n_t_01_w / 2, mRadius + 2*n_hegiht, mPaint);
					// The icon box is 40 px wide and ends 10 px left of the headline, with top and
					// bottom set from multiples of the line height around the headline's row.
					canvas.drawBitmap(warning,
							null,
							new Rect(
									(int) (mRadius - n_t_01_w / 2- 50),
									(int) (mRadius + 3*n_hegiht - 10),
									(int) (mRadius - n_t_01_w / 2 - 10),
									(int) (mRadius + 1*n_hegiht - 20)
							), mPaint
					);
				} else {
					String n_t_02 = "你今天还可以摄入";
					mPaint.setStyle(Paint.Style.FILL);
					mPaint.setColor(mReachedBarColor);
					mPaint.setTextSize(text_size_small);
					float n_t_02_w = mPaint.measureText(n_t_02);
					n_hegiht = mPaint.descent() + mPaint.ascent();
					canvas.drawText(n_t_02, mRadius - n_t_02_w / 2, mRadius + 2*n_hegiht, mPaint);
				}

				mPaint.setColor(mTextColor);
				mPaint.setTextSize(text_size_big);
				// Both widths are measured at the big size so number and unit are centred as a
				// pair; the unit is then drawn small, starting 30 px after the number ends.
				float w_data = mPaint.measureText(String.valueOf(data));
				float w_unit = mPaint.measureText(String.valueOf(unit));
				canvas.drawText(String.valueOf(data), mRadius - (w_data + w_unit) / 2 + 10, mRadius - 2*n_hegiht, mPaint);
				mPaint.setColor(mReachedBarColor);
				mPaint.setTextSize(text_size_small);
				canvas.drawText(unit, mRadius - (w_data + w_unit) / 2 + w_data+40, mRadius - 2*n_hegiht, mPaint);


				// Doubles use Java's default string form, so a weight of 60 shows as 60.0.
				String s_current = "当前："+current+"kg";
				float c_w = mPaint.measureText(s_current);
				mPaint.setColor(Color.parseColor("#cccccc"));
				mPaint.setTextSize(text_size_small);
				canvas.drawText(s_current, mRadius - c_w / 2, mRadius*2 + 2*n_hegiht, mPaint);

				String s_target = "目标："+target+"kg";
				mPaint.setColor(Color.parseColor("#787878"));
				// Reuses the current line's left edge so both lines align; with the negative
				// height this line sits above the current one.
				canvas.drawText(s_target, mRadius - c_w / 2, mRadius*2 + 4*n_hegiht, mPaint);

				if (type == SHARE) {
					// In SHARE mode the bitmap covers a box as wide as the current line, from
					// seven line heights to one above the circle's bottom, so it lies over both
					// weight lines.
					canvas.drawBitmap(bitmap,
							null,
							new Rect(
									(int) (mRadius - c_w / 2),
									(int) (mRadius*2 + 7*n_hegiht),
									(int) (mRadius + c_w / 2),
									(int) (mRadius*2 + 1*n_hegiht)

							), mPaint
					);
				}


				break;
			// Two small lines are drawn above the centre and one middle-size line below it.
			case INIT:
				mPaint.setStyle(Paint.Style.FILL);

				String text = "获取预算后可对自己";
				String text2 = "的卡路里进行管理";
				String text3 = "获取预算";
				mPaint.setTextSize(text_size_small);
				float textWidth = mPaint.measureText(text);
				float textWidth2 = mPaint.measureText(text2);
				float textHeight = mPaint.descent() + mPaint.ascent();
				mPaint.setColor(mReachedBarColor);


				mPaint.setTextSize(text_size_small);
				canvas.drawText(text, mRadius - textWidth / 2, mRadius + 3*textHeight, mPaint);
				canvas.drawText(text2, mRadius  - textWidth2 / 2, mRadius + textHeight, mPaint);

				mPaint.setColor(mTextColor);
				mPaint.setTextSize(text_size_middle);
				float textWidth3 = mPaint.measureText(text3);
				float textHeight2 = mPaint.descent() + mPaint.ascent();
				canvas.drawText(text3, mRadius - textWidth3 / 2, mRadius - 2*textHeight2, mPaint);
				break;
		}

		// Pairs with save() at the start so the translation does not carry past this draw.
		canvas.restore();
	}

	/**
	 * Changing the mode requests a redraw, so the new layout shows at once.
	 */
	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	/**
	 * Sets the big number, its unit and the date together and redraws once.
	 */
	public void setData(int data,String unit,String date){
		this.data = data;
		this.unit = unit;
		this.date = date;
		invalidate();
	}

	public int getType(){
		return type;
	}

	public void setDate(String date){
		this.date = date;
	}

	/**
	 * setCurrent, setTarget and setBitmap only store the value without invalidate, so it shows at
	 * the next redraw, such as one caused by setData or setType.
	 */
	public void setCurrent(double current) {
		this.current = current;
	}

	public void setTarget(double target) {
		this.target = target;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
