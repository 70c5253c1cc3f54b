/*
 * Lets each row of a ListView slide sideways by translating its front view. onInterceptTouchEvent
 * records the down point and the front view of the row under it. A horizontal move past the touch
 * slop that the swipe mode allows turns on swiping, and from then on onTouchEvent moves the front
 * by each step, clamped to the open limits. On release the row snaps open or shut, or is handed to
 * the listener as dismissed. The down fields carry state from the intercept pass into the touch
 * pass, and any change in the adapter's data snaps every visible row shut.
 */
package com.renmelin.yesshou.common.ui.view.swipeListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renmelin.yesshou.R;

/**
 * ListView whose rows slide sideways to show what lies behind them (a delete button). The part
 * that slides is the row's front view: the view with the swipeFrontView id, else the last child
 * of the row, else the row itself. A row opened to the left keeps offsetLeft pixels of its front
 * in sight. With swipeActionLeft 1 a row swiped open to the left is dismissed instead.
 */
public class SwipeListView extends ListView {

	public final static int SWIPE_MODE_NONE = 0;
	public final static int SWIPE_MODE_BOTH = 1;
	public final static int SWIPE_MODE_RIGHT = 2;
	public final static int SWIPE_MODE_LEFT = 3;

	public final static int SWIPE_ACTION_REVEAL = 0;
	public final static int SWIPE_ACTION_DISMISS = 1;

	/**
	 * These defaults stay in force unless the XML attributes or the setters change them.
	 */
	private int swipeMode = SWIPE_MODE_BOTH;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	private float offsetLeft = 0;
	private long animationTime = 200;
	private boolean swipeOpenOnLongPress = true;
	private int swipeFrontView = 0;

	private BaseSwipeListViewListener swipeListViewListener;

	/**
	 * Distance in pixels a finger must move sideways before a swipe starts.
	 */
	private final int touchSlop;
	/**
	 * downX is reset on every swiping move, so each move adds only its own step to the
	 * translation.
	 */
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private View downFront;
	private boolean swiping;

	/**
	 * Kept so the observer can be detached from the previous adapter when another one is set.
	 */
	private ListAdapter observedAdapter;
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Row views are reused by the list, so any translation left on them is cleared.
			closeAll();
		}
	};

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
			swipeMode = a.getInt(R.styleable.SwipeListView_swipeMode, swipeMode);
			swipeActionLeft = a.getInt(R.styleable.SwipeListView_swipeActionLeft, swipeActionLeft);
			offsetLeft = a.getDimension(R.styleable.SwipeListView_swipeOffsetLeft, offsetLeft);
			// animationTime is a long, but the default passed to getInteger has to be an int.
			animationTime = a.getInteger(R.styleable.SwipeListView_swipeAnimationTime, (int) animationTime);
			swipeOpenOnLongPress = a.getBoolean(R.styleable.SwipeListView_swipeOpenOnLongPress, swipeOpenOnLongPress);
			// 0 means no id was given, and findFront then falls back to the row's children.
			swipeFrontView = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
			a.recycle();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detaching first stops a replaced adapter from still closing rows in this list.
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataObserver);
		}
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		super.setAdapter(adapter);
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.swipeListViewListener = listener;
	}

	/** SWIPE_MODE_NONE, _BOTH, _RIGHT or _LEFT. */
	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	/** SWIPE_ACTION_REVEAL or SWIPE_ACTION_DISMISS. */
	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	/** Pixels of the front view left in sight when a row is open to the left. */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	/** Rows open only by swiping here; a long press stays the list's own long click. */
	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		this.swipeOpenOnLongPress = swipeOpenOnLongPress;
	}

	/** Slides the row at position back shut. */
	public void closeAnimate(int position) {
		// Only a row currently on screen can be closed; otherwise nothing happens.
		View front = getFrontView(position);
		if (front != null) {
			front.animate().translationX(0).setDuration(animationTime);
		}
	}

	/** Removes the row at position: the listener's onDismiss is told to drop it. */
	public void dismiss(int position) {
		View front = getFrontView(position);
		if (front != null) {
			// Any running slide is stopped and the row set shut at once, so its view is not left
			// translated when the listener removes the data.
			front.animate().cancel();
			front.setTranslationX(0);
		}
		if (swipeListViewListener != null) {
			swipeListViewListener.onDismiss(new int[] { position });
		}
	}

	private void closeAll() {
		for (int i = 0; i < getChildCount(); i++) {
			View front = findFront(getChildAt(i));
			// findFront falls back to the row itself and so never returns null here.
			front.animate().cancel();
			front.setTranslationX(0);
		}
	}

	private View getFrontView(int position) {
		// position counts adapter rows without headers. Example: 2 headers, first visible position
		// 3 and position 4 give child index 4 + 2 - 3 = 3.
		int index = position + getHeaderViewsCount() - getFirstVisiblePosition();
		if (index < 0 || index >= getChildCount()) {
			return null;
		}
		return findFront(getChildAt(index));
	}

	private View findFront(View row) {
		if (swipeFrontView != 0) {
			View front = row.findViewById(swipeFrontView);
			if (front != null) {
				return front;
			}
		}
		// A row with a single child slides as a whole.
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
			ViewGroup group = (ViewGroup) row;
			return group.getChildAt(group.getChildCount() - 1);
		}
		return row;
	}

	private boolean allowed(float dx) {
		switch (swipeMode) {
		case SWIPE_MODE_BOTH:
			return true;
		case SWIPE_MODE_LEFT:
			// In a one-sided mode a move the other way is allowed only when the row is already
			// open that way, so an open row can still be pushed back shut.
			return dx < 0 || (downFront != null && downFront.getTranslationX() < 0);
		case SWIPE_MODE_RIGHT:
			return dx > 0 || (downFront != null && downFront.getTranslationX() > 0);
		default:
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			swiping = false;
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			// A touch on a header or outside any row leaves downFront null, which blocks a swipe
			// for this gesture.
			downFront = downPosition == INVALID_POSITION || downPosition < getHeaderViewsCount() ? null
					: getFrontView(downPosition - getHeaderViewsCount());
			break;
		case MotionEvent.ACTION_MOVE:
			if (startSwipe(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean startSwipe(MotionEvent ev) {
		// Once a swipe has started, the list keeps the gesture until it ends.
		if (swiping) {
			return true;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// A swipe starts only on a row, after a sideways move beyond the slop that is mainly
		// horizontal and allowed by the mode.
		if (downFront != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && allowed(dx)) {
			swiping = true;
			if (getParent() != null) {
				// Keeps parent views from taking the rest of the horizontal gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping) {
			// When no child took the down event, moves come here without passing through
			// onInterceptTouchEvent, so the start of a swipe is checked here as well.
			startSwipe(ev);
		}
		if (!swiping || downFront == null) {
			return super.onTouchEvent(ev);
		}
		int width = downFront.getWidth();
		// Example: width 400 and offsetLeft 100 give open limits of -300 and 300, and a snap
		// threshold of 75.
		float openLeft = -(width - offsetLeft);
		float openRight = width - offsetLeft;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX() - downX;
			float min = swipeMode == SWIPE_MODE_RIGHT ? 0 : openLeft;
			float max = swipeMode == SWIPE_MODE_LEFT ? 0 : openRight;
			// The step is added to the current translation, so dragging a row that is already open
			// continues from where it is.
			downFront.setTranslationX(Math.max(min, Math.min(max, downFront.getTranslationX() + x)));
			downX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			// Example with width 400 and offset 100: t = -80 is more than 75 to the left, so the
			// target becomes -300; t = -60 gives target 0.
			float t = downFront.getTranslationX();
			float target = 0;
			// More than a quarter of the way open opens the row; less shuts it.
			if (t < 0 && -t > (width - offsetLeft) / 4) {
				target = openLeft;
			} else if (t > 0 && t > (width - offsetLeft) / 4) {
				target = openRight;
			}
			// Only a release that would open the row to the left can dismiss it; dismiss sets the
			// row shut instead of animating it.
			if (target < 0 && swipeActionLeft == SWIPE_ACTION_DISMISS && downPosition != INVALID_POSITION) {
				dismiss(downPosition - getHeaderViewsCount());
			} else {
				downFront.animate().translationX(target).setDuration(animationTime);
			}
			// Cleared so that the following events of this gesture go to the list's own handling.
			downFront = null;
			return true;
		}
		// Other actions that occur while swiping are consumed without moving the row.
		return true;
	}
}
