/*
 * Callback contract that reports success or failure of an operation tagged by an integer flag,
 * with an optional payload.
 */
package com.renmelin.toothin.ui.callback;

public interface UICallback {

    public void onSuccess(int flag);

    public void onSuccess(int flag, Object obj);

    public void onFailue(int flag, Throwable error);

    public void onFailue(int flag, Object errorResponse, Throwable throwable);

}
