/*
 * Ends a pull-to-refresh gesture by running an item through YSTask whose doTask does nothing and
 * returns null. onRefreshComplete is called from the item's completion callback, after the task
 * has run, rather than inside help itself.
 */
package com.renmelin.yesshou.common.util;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.renmelin.toothin.task.YSTask;
import com.renmelin.toothin.task.YSTaskItem;
import com.renmelin.toothin.task.YSTaskItemCallback;

public class PullToRefrshUtil {
    public static void help(final PullToRefreshAdapterViewBase refreshView) {
        YSTask tTask = new YSTask();
        YSTaskItem tItem = new YSTaskItem(new YSTaskItemCallback<Object>() {
            @Override
            public void onTaskCompleted(Object result) {
                refreshView.onRefreshComplete();
            }

            @Override
            public Object doTask(Object tmp) {
                return null;
            }

            @Override
            public void onTaskProgressChanged(Integer... values) {

            }

            @Override
            public void onCancelled(Object result) {

            }
        });
        tTask.execute(tItem);
    }

}
