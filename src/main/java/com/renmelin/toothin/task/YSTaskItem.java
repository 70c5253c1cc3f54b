package com.renmelin.toothin.task;

/**
 * One unit of work for YSTask: the listener does the work and hears when it is done.
 */
public class YSTaskItem {

	/**
	 * Public and not final, so the listener can be replaced after construction.
	 */
	public YSTaskItemCallback<? super YSTaskItem> listener;

	public YSTaskItem(YSTaskItemCallback<? super YSTaskItem> listener) {
		this.listener = listener;
	}

}
