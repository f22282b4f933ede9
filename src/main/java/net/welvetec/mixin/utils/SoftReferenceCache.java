/*
 * Maps keys to soft references so the garbage collector may reclaim cached values under memory
 * pressure; get returns null for a missing or cleared entry.
 */
package net.welvetec.mixin.utils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftReferenceCache<K, V> {
    private final HashMap<K, SoftReference<V>> mCache = new HashMap<>();
    public void put(K key, V value) {
        mCache.put(key, new SoftReference<V>(value));
    }

    public V get(K key) {
        SoftReference<V> ref = mCache.get(key);
        return ref != null ? ref.get() : null;
    }

}
