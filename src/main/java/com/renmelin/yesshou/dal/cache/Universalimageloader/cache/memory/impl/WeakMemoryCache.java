/*
 * Supplies BaseMemoryCache with WeakReference wrappers, so a cached Bitmap can be
 * garbage-collected once nothing else holds it strongly.
 */
package com.renmelin.yesshou.dal.cache.Universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.BaseMemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Memory cache with {@linkplain WeakReference weak references} to bitmaps
 * 
 */
public class WeakMemoryCache extends BaseMemoryCache {

	@Override
	protected Reference<Bitmap> createReference(Bitmap value) {
		return new WeakReference<Bitmap>(value);
	}
}
