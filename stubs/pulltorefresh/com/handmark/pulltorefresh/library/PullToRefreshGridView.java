/*
 * Stand-in for Android-PullToRefresh's PullToRefreshGridView, written for this project: a real
 * GridView inside the pull-to-refresh wrapper.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Gets android.R.id.list from the base; the library gives the grid R.id.gridview.
		return new GridView(context, attrs);
	}
}
