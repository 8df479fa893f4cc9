/*
 * A String-to-String HashMap with a chainable put, whose toString joins the entries into a
 * name=value string separated by "&".
 */
package com.brabeno.analytics.api.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SenSorsTrackParam extends HashMap<String, String> {

    public SenSorsTrackParam putParam(String key, String value) {
        put(key, value);
        return this;
    }

    /**
     * 重写toString方法，取出参数的name和value，格式为name=value&name1=value1，无参数时返回null
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Set<String> keySet = super.keySet();
        Iterator<String> it = keySet.iterator();
        while (it.hasNext()) {
            String name = it.next();
            // TextUtils.isEmpty treats null and "" alike, so entries with either kind of key are
            // dropped; a null value still prints as "null".
            if (TextUtils.isEmpty(name)) continue;
            String value = get(name);
            sb.append(name + "=" + value + "&");
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            // Drops the trailing "&", e.g. {a=1} gives "a=1"; entry order follows HashMap
            // iteration, not insertion order.
            return sb.substring(0, sb.length() - 1);
        }
        return null;
    }
}
