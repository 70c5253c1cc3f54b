/*
 * Adapts YSHttpCallback events into BaseServerInterface calls for one or more listeners held in a
 * private list. Both onSuccess overloads map to onSuccess, both onFailure overloads to onFailue
 * with the error, and onStart to onStart. Only the request code and error reach listeners;
 * content, result, headers and body bytes are dropped. Retry, finish, progress and cancel events
 * reach no listener.
 */
package com.renmelin.toothin.net.http;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Forwards start, success and failure events to every registered
 * {@link BaseServerInterface}.
 */
public class YSResponseCallback implements YSHttpCallback {

    /**
     * Filled only by the constructors and not changed elsewhere in this class; null entries may be
     * present and are skipped at dispatch.
     */
    private ArrayList<BaseServerInterface> serverReferences = new ArrayList<BaseServerInterface>();

    /**
     * addAll copies the given list's elements, so later changes to serverRefs do not affect this
     * callback; a null list throws NullPointerException.
     */
    public YSResponseCallback(ArrayList<BaseServerInterface> serverRefs) {
        this.serverReferences.addAll(serverRefs);
    }

    /**
     * A null serverRef is stored here and then skipped by the null checks in each dispatch loop.
     */
    public YSResponseCallback(BaseServerInterface serverRef) {
        this.serverReferences.add(serverRef);
    }

    @Override
    public void onSuccess(String content, Object result, int requestCode, boolean isCache) {
        for(BaseServerInterface weakReference :serverReferences) {
            final BaseServerInterface sf = weakReference;
            if(sf != null) {
                sf.onSuccess(requestCode);
            }
        }
    }

    @Override
    public Object onParserCompleted(String content, Object result, int requestCode, boolean isCache) {
        // Returns null for every input, so this callback supplies no parsed object.
        return null;
    }

    @Override
    public void onSuccess(String content, Object result, int requestCode, int statuesCode, Header[] headers, byte[] binaryData, boolean isCache) {
        for(BaseServerInterface weakReference :serverReferences) {
            final BaseServerInterface sf = weakReference;
            if(sf != null) {
                sf.onSuccess(requestCode);
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String errorResponse, int requestCode) {
        for(BaseServerInterface weakReference :serverReferences) {
            final BaseServerInterface sf = weakReference;
            if(sf != null) {
                sf.onFailue(requestCode, error);
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String errorResponse, int requestCode, int statesCode, Header[] headers, byte[] binaryData) {
        for(BaseServerInterface weakReference :serverReferences) {
            final BaseServerInterface sf = weakReference;
            if(sf != null) {
                sf.onFailue(requestCode, error);
            }
        }
    }

    @Override
    public void onRetry(int requestCode, int retryNo) {
        // Do nothing by default

    }

    @Override
    public void onStart(int requestCode) {
        for(BaseServerInterface weakReference :serverReferences) {
            final BaseServerInterface sf = weakReference;
            if(sf != null) {
                sf.onStart(requestCode);
            }
        }
    }

    @Override
    public void onFinish(int requestCode) {
        // Do nothing by default
    }

    @Override
    public void onProgressChanged(long progress, long total) {

    }

    @Override
    public void onCancel(int requestCode){
        // Do nothing by default
    }

}
