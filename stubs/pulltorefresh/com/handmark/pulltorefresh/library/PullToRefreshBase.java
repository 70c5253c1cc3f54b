/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase, written for this project: a small
 * replacement that wraps a real scrolling view. Dragging down at its top (or up at its end), as far
 * as the mode allows, calls the OnRefreshListener2; pullDown()/pullUp() do the same from code. The
 * mode comes from setMode or from the "ptrMode" attribute of the layout (read by name, so no R is
 * needed; default: pull from start). There is no animated header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public enum Mode {
		/**
		 * The library also has MANUAL_REFRESH_ONLY; a "manualOnly" ptrMode falls back to pull from
		 * start here.
		 */
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private final int mTouchSlop;
	private float mDownY;
	/** +1 while the view is dragged down at its start, -1 while dragged up at its end, 0 otherwise. */
	private int mPulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if ("ptrMode".equals(attrs.getAttributeName(i))) {
					mMode = modeOf(attrs.getAttributeValue(i));
				}
			}
		}
		mRefreshableView = createRefreshableView(context, attrs);
		// The wrapped view takes its own attributes (divider, columns...) from the layout; id,
		// padding, background and visibility stay with this wrapper.
		mRefreshableView.setId(android.R.id.list);
		mRefreshableView.setPadding(0, 0, 0, 0);
		mRefreshableView.setBackground(null);
		mRefreshableView.setVisibility(View.VISIBLE);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The ptrMode enum as written in the layout: by name, or by its value (0 disabled, 1 start, 2 end, 3 both). */
	private static Mode modeOf(String value) {
		int code;
		if ("disabled".equals(value)) {
			code = 0;
		} else if ("pullFromEnd".equals(value) || "pullUpFromBottom".equals(value)) {
			code = 2;
		} else if ("both".equals(value)) {
			code = 3;
		} else {
			try {
				code = Integer.decode(value);
			} catch (NumberFormatException | NullPointerException e) {
				code = 1;
			}
		}
		switch (code) {
		case 0:
			return Mode.DISABLED;
		case 2:
			return Mode.PULL_FROM_END;
		case 3:
			return Mode.BOTH;
		default:
			return Mode.PULL_FROM_START;
		}
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** A pull down at the start: calls onPullDownToRefresh if the mode allows it and no refresh is running. */
	public final boolean pullDown() {
		if (mRefreshing || !mMode.permitsPullFromStart()) {
			return false;
		}
		mRefreshing = true;
		if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullDownToRefresh(this);
		}
		return true;
	}

	/** A pull up at the end: calls onPullUpToRefresh if the mode allows it and no refresh is running. */
	public final boolean pullUp() {
		if (mRefreshing || !mMode.permitsPullFromEnd()) {
			return false;
		}
		mRefreshing = true;
		if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullUpToRefresh(this);
		}
		return true;
	}

	public final void onRefreshComplete() {
		// Only clears the flag; the library also scrolls its header back out of sight.
		mRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mPulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mDownY;
			if (!mRefreshing && dy > mTouchSlop && mMode.permitsPullFromStart()
					&& !mRefreshableView.canScrollVertically(-1)) {
				mPulling = 1;
			} else if (!mRefreshing && dy < -mTouchSlop && mMode.permitsPullFromEnd()
					&& !mRefreshableView.canScrollVertically(1)) {
				mPulling = -1;
			}
			break;
		default:
			break;
		}
		return mPulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPulling == 0) {
			return super.onTouchEvent(event);
		}
		float dy = event.getY() - mDownY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mRefreshableView.setTranslationY(mPulling > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mRefreshableView.setTranslationY(0);
			int pulling = mPulling;
			mPulling = 0;
			// Fires past twice the touch slop; the library needs the pull to reach its header's
			// height.
			if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > 2 * mTouchSlop) {
				if (pulling > 0) {
					pullDown();
				} else {
					pullUp();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
}
