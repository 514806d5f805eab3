package com.wm.g11n.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * A map whose values are held through SoftReference: get returns null once the garbage collector
 * has cleared a value. Callers synchronize on the cache themselves.
 */
public class SoftCache {
    private HashMap<Object, SoftReference<Object>> m_Map;

    public SoftCache(int initialCapacity, float loadFactor) {
        m_Map = new HashMap<Object, SoftReference<Object>>(initialCapacity, loadFactor);
    }

    public Object get(Object key) {
        SoftReference<Object> ref = m_Map.get(key);
        if (ref == null) return null;
        Object value = ref.get();
        // Drops the entry whose value was cleared, so the key is not looked up through an empty
        // reference again.
        if (value == null) m_Map.remove(key);
        return value;
    }

    public void clear() {
        m_Map.clear();
    }

    public Object put(Object key, Object value) {
        SoftReference<Object> old = m_Map.put(key, new SoftReference<Object>(value));
        // The previous value, or null when there was none or the collector had already cleared it.
        return (old == null) ? null : old.get();
    }
}
