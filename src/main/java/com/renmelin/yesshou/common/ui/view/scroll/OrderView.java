package com.renmelin.yesshou.common.ui.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Container of a detail page that watches a bar inside its ScrollView: once the bar has scrolled
 * up out of sight the listener is told to show the pinned copy, and when it comes back the
 * listener is told to hide it. Each change is reported once.
 */
public class OrderView extends RelativeLayout {

	public interface StayViewListener {
		void onStayViewShow();

		void onStayViewGone();
	}

	private View stayView;
	private ScrollView scrollView;
	private StayViewListener listener;
	/** null until the first check, then whether the pinned copy is meant to show. */
	private Boolean showing;

	private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			check();
		}
	};

	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			check();
		}
	};

	public OrderView(Context context) {
		super(context);
	}

	public OrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OrderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param stayView   the bar inside the scroll view's content
	 * @param scrollView the scroll view that moves it
	 * @param listener   told when the pinned copy should show or hide
	 */
	public void setStayView(View stayView, ScrollView scrollView, StayViewListener listener) {
		this.stayView = stayView;
		this.scrollView = scrollView;
		this.listener = listener;
		// Resetting this makes the next check report its state even if it matches the last
		// listener's.
		this.showing = null;
		// Scrolls and layout passes can both move the bar, so both trigger a check.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	/** The bar's top inside the scroll view's content. */
	private int getTopInScrollView() {
		int top = 0;
		View v = stayView;
		// This sums each view's top up to the scroll view. If the scroll view is not an ancestor,
		// it sums up to the root.
		while (v != null && v != scrollView) {
			top += v.getTop();
			ViewParent parent = v.getParent();
			v = parent instanceof View ? (View) parent : null;
		}
		// The scroll view's direct child sits at 0 of the content.
		return top;
	}

	private void check() {
		if (stayView == null || scrollView == null || listener == null) {
			return;
		}
		// The pinned copy shows once the scroll offset passes the bar's top.
		boolean show = scrollView.getScrollY() > getTopInScrollView();
		// The listener hears only changes; the first check after setStayView always reports.
		if (showing == null || showing != show) {
			showing = show;
			if (show) {
				listener.onStayViewShow();
			} else {
				listener.onStayViewGone();
			}
		}
	}
}
