/*
 * Handle returned for each started request, used to query its state or cancel it.
 */
package com.renmelin.toothin.net.http;

public interface YSRequestHandle {

    public boolean shouldBeGarbageCollected();

    public boolean isFinished();

    public boolean isCancelled();

    public boolean cancel(boolean mayInterruptIfRunning);
}
