/*
 * Hashtable that holds values through SoftReference, so the collector can clear them under memory
 * pressure. put and remove return the prior value, or null if it was cleared, and get removes
 * entries whose value is gone.
 */
package com.renmelin.yesshou.dal.cache.UrlImageViewHelper;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftReferenceHashTable<K, V> {
    Hashtable<K, SoftReference<V>> mTable = new Hashtable<K, SoftReference<V>>();

    public V put(K k, V v) {
        SoftReference<V> ref = mTable.put(k, new SoftReference<V>(v));
        return ref == null ? null : ref.get();
    }

    public V get(K k) {
        SoftReference<V> ref = mTable.get(k);
        V v = null;
        if (ref == null)
            return null;
        v = ref.get();
        if (v == null)
            mTable.remove(k);
        return v;
    }

    public V remove(K k) {
        SoftReference<V> ref = mTable.remove(k);
        return ref == null ? null : ref.get();
    }
}
