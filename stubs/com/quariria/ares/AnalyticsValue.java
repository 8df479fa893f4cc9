package com.quariria.ares;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's analytics library (an analytics upload service, not rebuilt): one
 * event's properties, in the order they were put.
 */
public class AnalyticsValue {
    final Map<String, Object> values = new LinkedHashMap<>();

    public AnalyticsValue put(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
