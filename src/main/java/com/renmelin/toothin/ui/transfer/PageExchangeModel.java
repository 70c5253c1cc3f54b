/*
 * Parcelable carrier for a ViewCache and an extra Bundle passed between screens. writeToParcel and
 * the Parcel constructor handle them in the same order: cache first, then bundle.
 */
package com.renmelin.toothin.ui.transfer;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.renmelin.toothin.ui.cache.ViewCache;

import java.io.Serializable;

public class PageExchangeModel implements Parcelable {

    public Bundle extra;
    public ViewCache cache;

    /**
     * Parcel and Bundle use CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Creator<PageExchangeModel> CREATOR = new Creator<PageExchangeModel>() {

        public PageExchangeModel[] newArray(int size) {
            return new PageExchangeModel[size];
        }

        public PageExchangeModel createFromParcel(Parcel source) {
            return new PageExchangeModel(source);
        }
    };

    public PageExchangeModel() {

    }

    public PageExchangeModel(Parcel source) {
        // The read order must match writeToParcel; a null or non-ViewCache object leaves cache
        // null.
        Serializable obj = source.readSerializable();
        if (obj instanceof ViewCache) {
            cache = (ViewCache) obj;
        }
        extra = source.readBundle();
    }

    public void setViewCache(ViewCache viewCache) {
        // A null argument is ignored, so this setter never clears an existing cache.
        if (viewCache != null) {
            this.cache = viewCache;
        }
    }

    public ViewCache getViewCache() {
        return cache;
    }

    public void setExtraBundle(Bundle bd) {
        extra = bd;
    }

    public Bundle getExtraBundle() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization of the concrete ViewCache subclass, so every field it holds must
        // itself be serializable.
        dest.writeSerializable(cache);
        dest.writeBundle(extra);
    }

}
