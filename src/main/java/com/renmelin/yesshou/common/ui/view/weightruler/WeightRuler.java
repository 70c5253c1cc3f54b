package com.renmelin.yesshou.common.ui.view.weightruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scale ruler drawn inside a YesshouHorizontalScrollView: one unit per dp from its left padding,
 * a short mark every 10 units and a long, labelled mark every 100. Type 0 (the default) counts
 * grams up to 1000 and labels the units; type 1 counts tenths of a minute up to two hours and
 * labels minutes (unit / 10).
 */
public class WeightRuler extends View {

	private int type = 0;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WeightRuler(Context context) {
		this(context, null);
	}

	public WeightRuler(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		linePaint.setColor(0xFF999999);
		linePaint.setStrokeWidth(density);
		textPaint.setColor(0xFF666666);
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 0 grams, 1 minutes (ten units a minute). */
	public void setType(int type) {
		this.type = type;
		// The measured width depends on the type, so the view needs a new layout as well as a
		// redraw.
		requestLayout();
		invalidate();
	}

	public int getType() {
		return type;
	}

	/**
	 * Type 1 has 1200 units, which at ten units a minute is 120 minutes.
	 */
	private int getMaxUnits() {
		return type == 1 ? 1200 : 1000;
	}

	private float getUnitWidth() {
		return getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is ignored so the ruler can be wider than its scroll view. At density 2
		// the grams ruler is 2000 px plus padding; ceil keeps the last mark inside.
		int width = (int) Math.ceil(getMaxUnits() * getUnitWidth()) + getPaddingLeft() + getPaddingRight();
		int height = (int) (60 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float unit = getUnitWidth();
		int height = getHeight();
		float left = getPaddingLeft();
		canvas.drawLine(left, 0, left + getMaxUnits() * unit, 0, linePaint);
		for (int i = 0; i <= getMaxUnits(); i += 10) {
			float x = left + i * unit;
			boolean big = i % 100 == 0;
			// Long marks reach half the height and short ones a quarter. Labels sit at the bottom,
			// with their descent kept above the edge.
			canvas.drawLine(x, 0, x, big ? height / 2f : height / 4f, linePaint);
			if (big) {
				// For example, type 1 with i = 300 is labelled "30".
				String label = String.valueOf(type == 1 ? i / 10 : i);
				canvas.drawText(label, x, height - textPaint.descent(), textPaint);
			}
		}
	}
}
