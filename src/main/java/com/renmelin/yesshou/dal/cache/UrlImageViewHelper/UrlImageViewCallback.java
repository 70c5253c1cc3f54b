package com.renmelin.yesshou.dal.cache.UrlImageViewHelper;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Called when an UrlImageView is loaded.
 */
public interface UrlImageViewCallback {
    /**
     * loadedFromCache tells a cache hit from a fresh download.
     */
    public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache);
}
