/*
 * Stand-in for Android-PullToRefresh's PullToRefreshAdapterViewBase, written for this project:
 * the pull-to-refresh wrapper of a list or grid, with the empty view shown in place of the list.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	private View mEmptyView;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows newEmptyView over this wrapper while the adapter is empty. */
	public final void setEmptyView(View newEmptyView) {
		if (mEmptyView != null && mEmptyView != newEmptyView) {
			removeView(mEmptyView);
		}
		if (newEmptyView != null && newEmptyView.getParent() != this) {
			if (newEmptyView.getParent() instanceof ViewGroup) {
				((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
			}
			// Always full size here; the library keeps the view's gravity and makes it clickable.
			addView(newEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		mEmptyView = newEmptyView;
		getRefreshableView().setEmptyView(newEmptyView);
	}
}
