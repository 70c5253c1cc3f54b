package com.renmelin.toothin.task;

/**
 * Notified once a task finishes successfully.
 */
public interface YSTaskOnCompleted<T> {
	/**
	 * 任务执行完毕
	 * @param t
	 */
	public void onTaskCompleted(T t);
}
