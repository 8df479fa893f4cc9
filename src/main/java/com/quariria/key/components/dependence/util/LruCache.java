/*
 * Bounded map in access order that drops its least recently used entry once the size passes
 * maxSize. An evicted BleConnection value is released first.
 */
package com.quariria.key.components.dependence.util;

import com.quariria.key.components.dependence.ble.core.connection.BleConnection;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache<K, V> extends LinkedHashMap<K,V> {
    private final int maxSize;

    public LruCache(int maxSize) {
        // The initial capacity keeps the map from resizing before eviction. For maxSize 10 it is
        // ceil(13.33)+1 = 15, a threshold of 11.25, so reaching 11 entries does not trigger a
        // resize. Passing true orders entries by access, so get moves an entry to the end.
        super((int) Math.ceil(maxSize / 0.75) + 1, 0.75f, true);
        this.maxSize = maxSize;
    }

    /**
     * LinkedHashMap calls this after each insertion, and eldest is the least recently accessed
     * entry. The size check is repeated so that true removes exactly that entry.
     */
    @Override protected final boolean removeEldestEntry(Map.Entry eldest) {
        if (size() > maxSize) {
            Object value = eldest.getValue();
            if (value instanceof BleConnection) {
                ((BleConnection) value).release();
            }
        }
        return size() > maxSize;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        for(Map.Entry<K,V> entry : entrySet()) {
            // Each entry is printed as "key:value " with a trailing space.
            builder.append(String.format("%s:%s ",entry.getKey(),entry.getValue()));
        }
        return builder.toString();
    }
}
