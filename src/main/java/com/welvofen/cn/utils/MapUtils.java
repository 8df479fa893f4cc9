/*
 * Serializes any map to JSON with a default Gson, which omits null values, and wraps the result as
 * an OkHttp request body typed application/json with UTF-8.
 */
package com.welvofen.cn.utils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MapUtils {


    public static RequestBody mapToJsonBody(Map map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        return body;
    }
}
