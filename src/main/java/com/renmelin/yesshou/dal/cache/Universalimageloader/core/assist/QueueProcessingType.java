package com.renmelin.yesshou.dal.cache.Universalimageloader.core.assist;

/** Order in which queued tasks are processed */
public enum QueueProcessingType {
	FIFO,
	/**
	 * LIFO starts the newest queued task first. FIFO keeps submission order.
	 */
	LIFO
}
