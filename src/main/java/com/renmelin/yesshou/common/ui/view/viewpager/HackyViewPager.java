package com.renmelin.yesshou.common.ui.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable image pages: a multi-touch gesture that the pager cannot follow is
 * swallowed instead of crashing. It also reports paging to a ChangeViewCallback, next to the
 * caller's own OnPageChangeListener.
 */
public class HackyViewPager extends ViewPager {

	public interface ChangeViewCallback {
		/** true while the pages are dragged or settling, false once they rest. */
		void isScrolling(boolean isScrolling);

		/** the page that became current. */
		void getCurrentPageIndex(int index);

		/** direction of the running drag: towards the left page or the right page. */
		void changeView(boolean left, boolean right);
	}

	private ChangeViewCallback changeViewCallback;
	private OnPageChangeListener userListener;
	/**
	 * -1 means no offset has been seen since the pager last rested. The first onPageScrolled of a
	 * drag only records its offset, so it reports no direction.
	 */
	private int lastPositionOffsetPixels = -1;

	public HackyViewPager(Context context) {
		super(context);
		init();
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// This must call super, because the override below only stores the caller's listener. This
		// listener runs first and hands every event on to the caller's.
		super.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (changeViewCallback != null && lastPositionOffsetPixels >= 0
						&& positionOffsetPixels != lastPositionOffsetPixels) {
					// A growing offset means the drag heads for the right page. For example, 120
					// px followed by 180 px gives right = true; an equal offset reports nothing.
					boolean right = positionOffsetPixels > lastPositionOffsetPixels;
					changeViewCallback.changeView(!right, right);
				}
				lastPositionOffsetPixels = positionOffsetPixels;
				if (userListener != null) {
					userListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (changeViewCallback != null) {
					changeViewCallback.getCurrentPageIndex(position);
				}
				if (userListener != null) {
					userListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == SCROLL_STATE_IDLE) {
					lastPositionOffsetPixels = -1;
				}
				if (changeViewCallback != null) {
					changeViewCallback.isScrolling(state != SCROLL_STATE_IDLE);
				}
				if (userListener != null) {
					userListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	public void setChangeViewCallback(ChangeViewCallback callback) {
		this.changeViewCallback = callback;
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// The pager keeps its own listener and hands every event on to this one.
		this.userListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// An IllegalArgumentException from the pager drops this event and reports it as not
		// handled, so the gesture goes on without a crash.
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
