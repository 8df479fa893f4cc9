/*
 * Stand-in for the app backend (see StandInServer): the paths of com.welvofen.cn.net.APIService.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;

class Backend {
    static JsonObject answer(Store store, String path, Map<String, String> p, String auth) {
        switch (path) {
            case "bluetooth/v1/auditStatus": {
                JsonObject data = new JsonObject();
                data.addProperty("android", store.auditAndroid);
                return StandInServer.ok(data);
            }
            default:
                return null;
        }
    }
}
