package com.galnovex.common.utils;

import org.json.JSONObject;

/**
 * Reads single values out of a JSON object text; unreadable text counts as absent.
 */
public class JsonUtils {
    /**
     * Whether the value under key equals expected.
     */
    public static boolean isSuccess(String json, String key, String expected) {
        return expected != null && expected.equals(getJsonStr(json, key));
    }

    public static boolean isHasKey(String json, String key) {
        try {
            return new JSONObject(json).has(key);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getJsonStr(String json, String key) {
        try {
            return new JSONObject(json).optString(key, null);
        } catch (Exception e) {
            return null;
        }
    }
}
