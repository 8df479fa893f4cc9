/*
 * Stand-in for the key SDK's gateway (the car maker's key server, not in this code): the one
 * business-operation path, POST {"operation", "data"} with the app id and authorization as
 * headers, answered {"code", "message", "resData"}, resData being the body under the SDK's body
 * cipher (AES/CBC, key SHA-256 of the app id, IV first, Base64). It issues tokens, keeps the
 * users' keys per car (owner keys by activation, shared keys by sharing) and answers from them;
 * its NFC key service is NfcKeyService.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyGateway {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    static JsonObject answer(Store store, JsonObject request, String appId, String authorization) {
        String operation = request.has("operation") ? request.get("operation").getAsString() : "";
        JsonObject data = request.has("data") && request.get("data").isJsonObject()
                ? request.getAsJsonObject("data") : new JsonObject();
        Store.KeyUser user = store.keyUsers.get(authorization);
        if (!"requestTokenData".equals(operation) && !"requestStrategy".equals(operation) && user == null) {
            return reply(appId, 401, "not authorized", null);
        }
        switch (operation) {
            case "requestTokenData": {
                String token = "auth-" + UUID.randomUUID();
                store.keyUsers.put(token, new Store.KeyUser(text(data, "userId"), text(data, "mobile")));
                JsonObject body = new JsonObject();
                body.addProperty("authorization", token);
                return reply(appId, 0, "success", body);
            }
            case "requestStrategy": {
                // Collection on, its uploads to this machine (StandInServer's /collect/).
                JsonObject body = new JsonObject();
                body.addProperty("baseCollectUrl", store.collectUrl + "base");
                body.addProperty("vehicleStatusCollectUrl", store.collectUrl + "status");
                body.addProperty("uploadStrategyUrl", store.collectUrl + "strategy");
                return reply(appId, 0, "success", body);
            }
            case "requestActState": {
                JsonObject body = new JsonObject();
                // The owner's key, or a shared key its receiver downloaded, valid now.
                Store.Key held = store.heldKey(text(data, "vin"), user.mobile);
                body.addProperty("enabled", store.ownerKey(text(data, "vin"), user.mobile) != null
                        || held != null && held.loaded);
                return reply(appId, 0, "success", body);
            }
            case "requestActAuth": {
                // The car checks the bind data with the secret it shares with the gateway and
                // answers the activation data that the gateway then expects.
                String vin = text(data, "vin");
                String bindData = sign(vin, text(data, "authData"));
                store.activations.put(vin, sign(vin, bindData));
                JsonObject body = new JsonObject();
                body.addProperty("bindData", bindData);
                return reply(appId, 0, "success", body);
            }
            case "requestActivate": {
                // With the car's activation data the owner's key (style 1); else (the car's ven) the
                // temporary key of the activation connection (style 3), valid ten minutes.
                String vin = text(data, "vin");
                if (!store.knowsCar(vin)) {
                    return reply(appId, 102, "车辆绑定失败", null);
                }
                String expected = store.activations.get(vin);
                boolean activated = expected != null && expected.equals(text(data, "recieptCode"));
                if (activated) {
                    store.activations.remove(vin);
                    return reply(appId, 0, "success", keyData(store.activate(vin, user)));
                }
                return reply(appId, 0, "success", keyData(vin, randomHex(16), 3, System.currentTimeMillis(),
                        System.currentTimeMillis() + 600000L));
            }
            case "requestKeyReLoad": {
                // The key this user holds for the car: the owner's, or one shared with the user.
                Store.Key key = store.heldKey(text(data, "vin"), user.mobile);
                return key == null ? reply(appId, 3003, "no key for this car", null)
                        : reply(appId, 0, "success", keyData(key));
            }
            case "requestKeyLoad": {
                // A key shared with this user, valid now, downloaded with the code the backend
                // texted the user with the owner's grant.
                Store.Key key = store.find(text(data, "keyId"));
                Store.Key held = key == null ? null : store.heldKey(key.vin, user.mobile);
                if (held != key || key.style == 1
                        || !text(data, "authCode").equals(store.authorisationCode(key.vin, user.mobile))) {
                    return reply(appId, 3003, "no such shared key or wrong code", null);
                }
                key.loaded = true;
                return reply(appId, 0, "success", keyData(key));
            }
            case "requestVehicleBleInfo": {
                JsonObject body = new JsonObject();
                body.addProperty("vin", text(data, "vin"));
                body.addProperty("bleMac", KeyMaterial.bleMac(text(data, "vin")));
                return reply(appId, 0, "success", body);
            }
            case "requestRTCTime": {
                // The time for the car's clock, signed for that car.
                String vin = text(data, "vehicleId");
                String time = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.CHINA)
                        .format(new java.util.Date());
                JsonObject body = new JsonObject();
                body.addProperty("rtcTime", time + sign(vin, time));
                return reply(appId, 0, "success", body);
            }
            case "requestKeyCancel": {
                boolean removed = store.keys.remove(store.ownerKey(text(data, "vin"), user.mobile));
                JsonObject body = new JsonObject();
                body.addProperty("status", removed ? 1 : 0);
                return reply(appId, 0, "success", body);
            }
            case "requestKeyStatus": {
                Store.Key key = store.ownerKey(text(data, "vin"), user.mobile);
                JsonObject body = new JsonObject();
                body.addProperty("keyId", key == null ? "" : key.keyId);
                body.addProperty("status", key == null ? 0 : 1);
                body.addProperty("type", 1);
                return reply(appId, 0, "success", body);
            }
            case "requestKeyShare": {
                JsonObject shared = data.getAsJsonObject("key").getAsJsonObject("secureKey");
                Store.Key key = store.share(shared.get("vin").getAsString(), user,
                        shared.get("receiverMobile").getAsString(), shared.get("style").getAsInt(),
                        shared.get("startTimestamp").getAsLong(), shared.get("endTimestamp").getAsLong());
                return reply(appId, 0, "success", GSON.toJsonTree(key.toBean()).getAsJsonObject());
            }
            case "requestKeyRevoke": {
                Store.Key key = store.find(text(data, "keyId"));
                boolean revoked = key != null && key.ownerMobile.equals(user.mobile) && key.status == 1;
                if (revoked) {
                    key.status = 4;
                }
                JsonObject body = new JsonObject();
                body.addProperty("result", revoked);
                return reply(appId, 0, "success", body);
            }
            case "requestSharedKeyList":
            case "requestOwnedSecureKeys":
                return reply(appId, 0, "success", page(store, data, user,
                        "requestSharedKeyList".equals(operation)));
            default:
                JsonObject nfc = NfcKeyService.answer(store, appId, operation, data, user);
                return nfc != null ? nfc : reply(appId, 404, "no such operation: " + operation, null);
        }
    }

    /**
     * The keys of the cars asked for (no car: every car), of the styles and states asked for:
     * those this user shared (or holds), ten to a page.
     */
    private static JsonObject page(Store store, JsonObject data, Store.KeyUser user, boolean sharedByUser) {
        JsonObject params = data.has("params") ? data.getAsJsonObject("params") : data;
        List<String> vins = strings(params.getAsJsonArray("vinList"));
        List<String> styles = strings(params.getAsJsonArray("styleList"));
        List<String> states = strings(params.getAsJsonArray("statusList"));
        int pageNo = Math.max(1, params.has("pageNo") ? params.get("pageNo").getAsInt() : 1);
        int pageSize = 10;
        List<Store.Key> found = new ArrayList<>();
        for (Store.Key key : store.keys) {
            boolean mine = sharedByUser ? key.ownerMobile.equals(user.mobile) && key.style != 1
                    : key.receiverMobile.equals(user.mobile);
            if (mine && (vins.isEmpty() || vins.contains(key.vin)) && styles.contains(String.valueOf(key.style))
                    && states.contains(String.valueOf(key.status))) {
                found.add(key);
            }
        }
        JsonArray result = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            result.add(GSON.toJsonTree(found.get(i).toBean()));
        }
        JsonObject body = new JsonObject();
        body.add("result", result);
        body.addProperty("pageNo", pageNo);
        body.addProperty("pageSize", pageSize);
        body.addProperty("totalCount", found.size());
        return body;
    }

    private static JsonObject keyData(Store.Key key) {
        return keyData(key.vin, key.keyId, key.style, key.start, key.end);
    }

    /** A key as the phone stores it: its data, its signature and its header. */
    private static JsonObject keyData(String vin, String keyId, int style, long start, long end) {
        JsonObject body = new JsonObject();
        body.addProperty("keyId", keyId);
        body.addProperty("vin", vin);
        body.addProperty("vckInfo", KeyMaterial.keyInfo(vin, keyId, style, start, end));
        body.addProperty("encKey", randomHex(16));
        body.addProperty("df", KeyMaterial.header(vin));
        return body;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsString());
            }
        }
        return list;
    }

    static String text(JsonObject data, String name) {
        return data.has(name) && !data.get(name).isJsonNull() ? data.get(name).getAsString() : "";
    }

    private static String randomHex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        return KeyMaterial.hex(random);
    }

    /**
     * What the gateway and a car derive from data with the secret they share (the car's VIN
     * here): the SHA-256 of both, in hex.
     */
    public static String sign(String vin, String data) {
        return KeyMaterial.hex(KeyMaterial.sha256((vin + data).getBytes(StandardCharsets.UTF_8)));
    }

    static JsonObject reply(String appId, int code, String message, JsonObject body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (body != null) {
            answer.addProperty("resData", encrypt(appId, body.toString()));
        }
        return answer;
    }

    static String encrypt(String appId, String plain) {
        try {
            byte[] key = KeyMaterial.sha256(appId.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the SDK sealed with its body cipher for this app id. */
    static String decrypt(String appId, String sealed) {
        try {
            byte[] key = KeyMaterial.sha256(appId.getBytes(StandardCharsets.UTF_8));
            byte[] in = Base64.getDecoder().decode(sealed);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
