/*
 * Empty implementation of UICallback, so subclasses override only the callbacks they need.
 */
package com.renmelin.toothin.ui.callback;

public class UICallbackImpl implements UICallback {

    @Override
    public void onSuccess(int flag) {

    }

    @Override
    public void onSuccess(int flag, Object obj) {

    }

    @Override
    public void onFailue(int flag, Throwable error) {

    }

    @Override
    public void onFailue(int flag, Object errorResponse, Throwable throwable) {

    }

    /**
     * Reports success through the one-argument onSuccess with flag -1, so it reaches whatever
     * override a subclass supplies.
     */
    public void sendSimpleSuccess() {
        onSuccess(-1);
    }

}
