/*
 * Contract for an object attached to a YSActivity that builds its view from an inflater and saved
 * state, wires listeners, and holds a ViewCache.
 */
package com.renmelin.toothin.ui.uimanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.renmelin.toothin.ui.activity.YSActivity;
import com.renmelin.toothin.ui.cache.ViewCache;

public interface UIManager {

    public void setAttachedActivity(YSActivity ysActivity);

    public YSActivity getAttachedActivity();

    public View initView(LayoutInflater inflater, Bundle savedInstanceState);

    public void initListener();

    public void setViewCache(int sql, ViewCache viewCache);

    public ViewCache getViewCache();
    
}
