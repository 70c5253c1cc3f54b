/*
 * Task item contract covering work, cancellation, progress and completion.
 */
package com.renmelin.toothin.task;

public interface YSTaskItemCallback<T> extends YSTaskOnCompleted<T> {

    public T doTask(T baseTaskItem);

    public void onCancelled(T baseTaskItem);

    public void onTaskProgressChanged(Integer... progress);
}
