package com.renmelin.toothin.controller;

import android.app.Activity;

import com.renmelin.toothin.ui.cache.ViewCache;
import com.renmelin.toothin.ui.callback.UICallback;

/**
 * Base of every controller: a screen hands its work to a controller, which answers through a
 * UICallback.
 */
public abstract class BaseController {

	/**
	 * TAG holds the simple name of the concrete subclass, so each controller's log lines carry its
	 * own class name.
	 */
	protected String TAG = getClass().getSimpleName();

	public abstract void init(Activity activity);

	/**
	 * Returns whether a request was issued.
	 */
	public abstract boolean initData(Activity activity, ViewCache viewCache, UICallback uiCallback);

}
