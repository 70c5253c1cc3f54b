package com.renmelin.yesshou.common.ui.view.swipeListView;

/**
 * Listener of a SwipeListView; screens override what they need.
 */
public class BaseSwipeListViewListener {

	/**
	 * Rows were dismissed; their positions come highest first, so removing them in this order
	 * keeps the lower positions valid.
	 */
	public void onDismiss(int[] reverseSortedPositions) {
	}
}
