/*
 * Stand-in for the DSP server (cn.com.galvebex.skc's OkHttpUtil, ApiConstant.BASE_API): bodies
 * are AES text under the shared key; getAccessToken gives a known app a bearer token, which every
 * other endpoint wants (none of them is answered here: the code calls none).
 */
package standin.server;

import cn.com.galvebex.skc.util.AESUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.UUID;

final class Dsp {
    private static final Gson GSON = new Gson();

    private Dsp() {
    }

    /** The HTTP status and body for a request to an endpoint. */
    static String[] answer(Store store, String endpoint, String body, String authorization) {
        JsonObject request;
        try {
            request = GSON.fromJson(AESUtils.Decrypt(body, store.dspAesKey), JsonObject.class);
        } catch (Exception e) {
            return new String[]{"400", "{}"};
        }
        if ("getAccessToken".equals(endpoint)) {
            String appId = request.has("appId") ? request.get("appId").getAsString() : "";
            String authInfo = request.has("authInfo") ? request.get("authInfo").getAsString() : "";
            if (!authInfo.equals(store.dspApps.get(appId))) {
                return new String[]{"401", ""};
            }
            String token = UUID.randomUUID().toString();
            store.dspTokens.add(token);
            JsonObject reply = new JsonObject();
            reply.addProperty("id_token", token);
            try {
                return new String[]{"200", AESUtils.Encrypt(reply.toString(), store.dspAesKey)};
            } catch (Exception e) {
                return new String[]{"500", ""};
            }
        }
        if (authorization == null || !store.dspTokens.contains(authorization.replace("Bearer ", ""))) {
            return new String[]{"401", ""};
        }
        return new String[]{"404", ""};
    }
}
