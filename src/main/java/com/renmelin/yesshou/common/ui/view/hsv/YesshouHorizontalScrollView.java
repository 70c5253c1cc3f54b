package com.renmelin.yesshou.common.ui.view.hsv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that holds a scale ruler (WeightRuler). The ruler gets half this view's
 * width as padding on both sides, so its zero mark sits under the centre line at scroll 0; each
 * dp scrolled is one unit of the ruler, and every scroll reports the unit under the centre line
 * to the OnScrollListener.
 */
public class YesshouHorizontalScrollView extends HorizontalScrollView {

	private OnScrollListener onScrollListener;
	private final Paint centerPaint = new Paint();

	public YesshouHorizontalScrollView(Context context) {
		this(context, null);
	}

	public YesshouHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		centerPaint.setColor(0xFFFF5A5F);
		centerPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Half the width, so at scroll 0 the child's left content edge sits under the centre line.
		int half = MeasureSpec.getSize(widthMeasureSpec) / 2;
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			// Set before super.onMeasure so the child is measured with the new padding.
			if (child.getPaddingLeft() != half || child.getPaddingRight() != half) {
				child.setPadding(half, child.getPaddingTop(), half, child.getPaddingBottom());
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** The ruler unit under the centre line. */
	public int getValue() {
		// Worked: scrollX 330 px at density 3 gives unit 110.
		return Math.round(getScrollX() / getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.getValue(getValue());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The centre line that marks the value being read.
		float x = getScrollX() + getWidth() / 2f;
		// getScrollX is added because the canvas here scrolls with the content; the line therefore
		// stays in the middle of the screen.
		canvas.drawLine(x, 0, x, getHeight(), centerPaint);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public interface OnScrollListener {
		/**
		 * Called on every scroll change, including scrolls made in code.
		 */
		void getValue(int i);
	}
}
