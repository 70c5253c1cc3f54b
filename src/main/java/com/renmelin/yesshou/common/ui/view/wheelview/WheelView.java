package com.renmelin.yesshou.common.ui.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the items of its adapter are drawn in a column with the current item in
 * the middle band (the label drawn after it). Dragging up or down moves the current item one
 * step per item height; a cyclic wheel wraps around at both ends. Every change of the current
 * item is reported to the changing listeners.
 */
public class WheelView extends View {

	/** Number of items visible at once. */
	private static final int VISIBLE_ITEMS = 5;

	/** Text size of the items in pixels; screens set it before the wheel is shown. */
	public int TEXT_SIZE = 28;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	private float lastTouchY;
	/** Distance dragged since the last step, in pixels. */
	private float scrollingOffset;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		itemPaint.setColor(0xFF999999);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setFakeBoldText(true);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(2);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Sets the items. The current item is kept, moved back to the last item when the new adapter
	 * is shorter (a 31-day month followed by February).
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// An empty adapter leaves currentItem as it is.
		if (count > 0 && currentItem >= count) {
			setCurrentItem(count - 1);
		}
		// Any partial drag is dropped so the new items sit on their rows.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item and tells the listeners. On a cyclic wheel an index outside the
	 * items wraps around; otherwise it is moved to the nearest end.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// Java's % keeps the sign of the dividend, so this takes it twice. For example, -1
				// with 12 items gives (-1 + 12) % 12 = 11.
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(count - 1, index));
			}
		}
		// Listeners only hear real changes; setting the current index again notifies no one.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public String getLabel() {
		return label;
	}

	/** Text drawn after the current item, e.g. "年". */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		// The loop runs over a copy, so a listener may add or remove listeners during onChanged
		// without a ConcurrentModificationException.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// The item height is twice the text size, e.g. 28 gives 56 px. The minimum of 1 lets each
		// loop pass in onTouchEvent use up offset; a cyclic wheel would otherwise loop forever.
		return Math.max(1, TEXT_SIZE * 2);
	}

	/** The text of the item index steps away from the current one, or null where there is none. */
	private String getTextAt(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(TEXT_SIZE);
		float maxText = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				maxText = Math.max(maxText, itemPaint.measureText(text));
			}
		}
		if (label != null) {
			// The label gets twice its own width plus one text size of gap.
			maxText += itemPaint.measureText(label) * 2 + TEXT_SIZE;
		}
		int width = (int) maxText + TEXT_SIZE + getPaddingLeft() + getPaddingRight();
		// For example, 5 items of 56 px make 280 px plus padding.
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		itemPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// This shifts the baseline so the text is centred on each row's y.
		float baseline = -(itemPaint.ascent() + itemPaint.descent()) / 2;

		// half is 3, so rows -3 to 3 are drawn. That is one row past each visible edge, so rows
		// entering during a drag are already there.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getTextAt(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset + baseline;
			canvas.drawText(text, centerX, y, i == 0 ? valuePaint : itemPaint);
		}
		// The band that marks the current item.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (label != null) {
			String text = getTextAt(currentItem);
			float textWidth = text == null ? 0 : valuePaint.measureText(text);
			// The label sits right of the current item's text, a quarter text size away. It is
			// measured with the bold value paint it is drawn with.
			canvas.drawText(label, centerX + textWidth / 2 + valuePaint.measureText(label) / 2 + TEXT_SIZE / 4f,
					centerY + baseline, valuePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the touch go to the parent while the wheel is disabled or empty.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			scrollingOffset = 0;
			if (getParent() != null) {
				// This keeps a scrolling parent from taking the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			int itemHeight = getItemHeight();
			// Dragging down brings the earlier items to the middle.
			while (scrollingOffset > itemHeight / 2f && canMove(-1)) {
				scrollingOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollingOffset < -itemHeight / 2f && canMove(1)) {
				scrollingOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// There is no fling or settling: the rows snap back onto the current item.
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	private boolean canMove(int step) {
		if (isCyclic) {
			return true;
		}
		int next = currentItem + step;
		return next >= 0 && next < getItemsCount();
	}
}
