package com.renmelin.yesshou.common.ui.view.wheelview;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {

	/**
	 * Indices run from 0 to count - 1. A count of 0 makes the wheel draw nothing and ignore
	 * touches.
	 */
	int getItemsCount();

	/** the text of the item at index, or null when there is none. */
	String getItem(int index);
}
