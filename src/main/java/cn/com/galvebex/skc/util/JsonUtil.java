package cn.com.galvebex.skc.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class JsonUtil {
    /**
     * The string under key in a JSON object, or "" when there is none.
     */
    public static String jsonGetString(String json, String key) {
        JsonObject object = new Gson().fromJson(json, JsonObject.class);
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? "" : object.get(key).getAsString();
    }
}
