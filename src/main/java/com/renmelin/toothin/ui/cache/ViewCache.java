/*
 * Abstract per-screen state holder that can travel as both a Serializable and a Parcelable;
 * subclasses restore it from a saved Bundle.
 */
package com.renmelin.toothin.ui.cache;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public abstract class ViewCache implements Serializable, Parcelable {

    public abstract void initViewCache(Bundle savedInstanceState);

    public void saveViewData(String sql, ViewCache viewCache) {

    }

}
