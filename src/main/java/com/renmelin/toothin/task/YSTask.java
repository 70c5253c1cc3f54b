/*
 * Runs a YSTaskItem through its own listener: doTask does the work, then onTaskCompleted or
 * onCancelled reports the outcome with the same item.
 */
package com.renmelin.toothin.task;

public class YSTask extends YSAsyncTask<YSTaskItem, Integer, YSTaskItem> {

    @Override
    protected YSTaskItem doInBackground(YSTaskItem... params) {
        // Only the first item is handled; any further arguments are ignored.
        YSTaskItem baseTaskItem = params[0];
        baseTaskItem.listener.doTask(baseTaskItem);
        return baseTaskItem;
    }

    @Override
    protected void onPostExecute(YSTaskItem result) {
        super.onPostExecute(result);
        result.listener.onTaskCompleted(result);
    }

    @Override
    protected void onCancelled(YSTaskItem result) {
        super.onCancelled(result);
        result.listener.onCancelled(result);
    }
}
