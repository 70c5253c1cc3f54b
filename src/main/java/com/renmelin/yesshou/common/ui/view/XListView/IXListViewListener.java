/*
 * Callbacks that XListView invokes on scroll, on refresh start and on load-more start.
 */
package com.renmelin.yesshou.common.ui.view.XListView;

public interface IXListViewListener {
	public void onScroll();
	public void onRefresh();
	public void onLoadMore();
}
