/*
 * Stand-in for MPAndroidChart's PieChart, written for this project: a plain View that holds the
 * PieData and draws it simply: the slices in their colours (no hole, center text, values, rotation
 * or touch) and, if the legend is on, each x label beside its colour at the bottom right.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Legend;

import java.util.List;

public class PieChart extends View {

	private PieData mData;
	private final Legend mLegend = new Legend();
	private boolean mDrawLegend = true;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This setter and the next eight ignore their argument, unlike MPAndroidChart, where they
	 * control the hole, rotation, percent values, center text, description, touch and value
	 * labels.
	 */
	public void setDrawHoleEnabled(boolean enabled) {
	}

	public void setRotationEnabled(boolean enabled) {
	}

	public void setUsePercentValues(boolean enabled) {
	}

	public void setDrawCenterText(boolean enabled) {
	}

	public void setDescription(String desc) {
	}

	public void setCenterText(String text) {
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setDrawXValues(boolean enabled) {
	}

	public void setDrawYValues(boolean enabled) {
	}

	public void setDrawLegend(boolean enabled) {
		mDrawLegend = enabled;
	}

	public void setData(PieData data) {
		mData = data;
	}

	public PieData getData() {
		return mData;
	}

	public Legend getLegend() {
		return mLegend;
	}

	/**
	 * Does nothing, so no slice is ever highlighted, unlike MPAndroidChart, which highlights the
	 * given values or clears them on null.
	 */
	public void highlightValues(Highlight[] highs) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null || mData.getDataSet() == null) {
			return;
		}
		PieDataSet set = mData.getDataSet();
		List<Entry> entries = set.getYVals();
		List<Integer> colors = set.getColors();
		float total = 0;
		for (Entry e : entries) {
			total += Math.abs(e.getVal());
		}
		float size = Math.min(getWidth(), getHeight()) * 0.8f;
		mOval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		float angle = 270;
		for (int i = 0; i < entries.size() && total > 0; i++) {
			float sweep = 360 * Math.abs(entries.get(i).getVal()) / total;
			mPaint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
			canvas.drawArc(mOval, angle, sweep, true, mPaint);
			angle += sweep;
		}
		if (mDrawLegend && mData.getXVals() != null) {
			float textSize = 12 * getResources().getDisplayMetrics().density;
			mPaint.setTextSize(textSize);
			List<String> labels = mData.getXVals();
			float y = getHeight() - textSize * (labels.size() - 1) - textSize / 2;
			for (int i = 0; i < labels.size(); i++, y += textSize) {
				float width = mPaint.measureText(labels.get(i));
				mPaint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
				canvas.drawRect(getWidth() - width - textSize * 1.5f, y - textSize * 0.8f, getWidth() - width - textSize * 0.7f, y, mPaint);
				mPaint.setColor(Color.DKGRAY);
				canvas.drawText(labels.get(i), getWidth() - width, y, mPaint);
			}
		}
	}
}
