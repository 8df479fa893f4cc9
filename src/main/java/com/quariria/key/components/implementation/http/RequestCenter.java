/*
 * Sends each gateway operation as an asynchronous OkHttp call on one shared client and turns the
 * answer into a listener callback. The public methods only pick an operation name, shape the data
 * (often through params) and choose a Kind. post builds the request from the cached base URL and
 * credentials. Its callback checks the HTTP status, then the JSON envelope, then the gateway code,
 * and only then chooses how to wrap resData. Every outcome goes through success or failure,
 * including errors raised before any request is sent, while getVirtualCode skips the envelope,
 * headers and decryption.
 */
package com.quariria.key.components.implementation.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.KeyCancelResponse;
import com.quariria.key.components.implementation.http.response.KeySharedQuerryResponse;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.VirtualCodeResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.constants.QuaririaErrorCode;
import com.quariria.key.crypto.ResponseDecryptor;
import com.quariria.key.tools.MainHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every call to the key gateway: one POST to the base URL plus the SDK server path, with the
 * body {"operation": name, "data": request} and the authorization and app id as headers. The
 * gateway answers {"code", "message", "resData"}, resData being the body encrypted as
 * ResponseDecryptor reads it. Code 0 is success; the listener is called on the main thread.
 */
public final class RequestCenter {
    /**
     * One media type for every body, both the gateway envelope and the virtual code request.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single client for all calls, so they share OkHttp's connection pool and dispatcher
     * threads; past either 15-second timeout the call ends in onFailure and is reported as 4000.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    /**
     * Only static entry points; no instances.
     */
    private RequestCenter() {
    }

    /**
     * The listener is not called here but through MainHandler, which keeps it off OkHttp's
     * callback thread.
     */
    private static void success(final DisposeDataListener listener, final Object response) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(response);
            }
        });
    }

    /**
     * Same hand-off for failures; it is also used for errors found before a call is enqueued, so
     * callers get them through the listener rather than as thrown exceptions.
     */
    private static void failure(final DisposeDataListener listener, final OkHttpException exception) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(exception);
            }
        });
    }

    /**
     * What a successful answer is handed on as.
     */
    private enum Kind { SIMPLE, CANCEL, KEY_LIST, TOKEN }

    /**
     * operation names the gateway action, data becomes the envelope's data field, and kind decides
     * what a successful resData is wrapped in; nothing is returned, and each result reaches
     * listener later.
     */
    private static void post(String operation, Object data, final Kind kind, final DisposeDataListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("operation", operation);
        // Gson turns data into a tree, so it nests as an object in the envelope rather than as a
        // quoted string; a Map from params becomes an object with its keys.
        body.add("data", new Gson().toJsonTree(data));
        // The context's base URL wins; AuthCache's is read only when the context has none.
        String baseUrl = ContextCache.getInstance().getBaseUrl();
        if (baseUrl == null) {
            baseUrl = AuthCache.getInstance().getBaseUrl();
        }
        // Credentials are read from AuthCache at call time rather than kept here.
        String authorization = AuthCache.getInstance().getAuthorization();
        String appId = AuthCache.getInstance().getAppId();
        Request request;
        try {
            // OkHttp rejects null header values, hence the empty-string fallbacks; if both base
            // URLs were null the URL would start with the text null, and the builder would throw
            // into the catch below.
            request = new Request.Builder().url(baseUrl + QuaririaSdkConfig.getSdkServerPath())
                    .header("Authorization", authorization == null ? "" : authorization)
                    .header("appId", appId == null ? "" : appId)
                    .post(RequestBody.create(JSON, body.toString())).build();
        } catch (RuntimeException e) {
            // Code 4000 with the exception's own message; String.valueOf keeps a null message from
            // throwing and gives the text null.
            failure(listener, new OkHttpException(4000, String.valueOf(e.getMessage())));
            return;
        }
        // enqueue returns at once; exactly one of onFailure or onResponse runs later on an OkHttp
        // thread.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("RequestCenter", "request failed: " + e);
                // The IOException itself only goes to the log; the listener gets the fixed
                // description for 4000.
                failure(listener, new OkHttpException(4000, QuaririaErrorCode.getErrorCodeDes(4000)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whole into a string, which consumes it; a missing body counts
                // as empty text.
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes the error code, with the raw body as the message,
                    // before any JSON parsing.
                    failure(listener, new OkHttpException(response.code(), text));
                    return;
                }
                JsonObject answer;
                try {
                    // Gson returns null for empty text and throws for malformed JSON; both end as
                    // null here.
                    answer = new Gson().fromJson(text, JsonObject.class);
                } catch (RuntimeException e) {
                    answer = null;
                }
                // A body that parses but has no code is as unusable as one that does not parse, so
                // both give 3003 with the raw text; for example, text {"message":"x"} fails here.
                if (answer == null || !answer.has("code")) {
                    failure(listener, new OkHttpException(3003, text));
                    return;
                }
                int code = answer.get("code").getAsInt();
                // An absent or JSON-null message becomes an empty string rather than null.
                String message = answer.has("message") && !answer.get("message").isJsonNull()
                        ? answer.get("message").getAsString() : "";
                // Any nonzero gateway code is passed on as is with the gateway's message, so code
                // 5 with message x gives OkHttpException(5, "x").
                if (code != 0) {
                    failure(listener, new OkHttpException(code, message));
                    return;
                }
                // resData may be absent; null is then handed on to the wrappers or the decryptor.
                String resData = answer.has("resData") && !answer.get("resData").isJsonNull()
                        ? answer.get("resData").getAsString() : null;
                // CANCEL and KEY_LIST keep resData as sent; SIMPLE and TOKEN fall to the default
                // branch and are decrypted first.
                switch (kind) {
                    case CANCEL:
                        success(listener, new KeyCancelResponse(resData));
                        break;
                    case KEY_LIST:
                        success(listener, new KeySharedQuerryResponse(resData));
                        break;
                    default:
                        String clearJson = ResponseDecryptor.getInstance().decrypt(resData);
                        // For TOKEN only, an authorization field in the decrypted JSON is saved
                        // through InitBusiness before success is posted, so the listener runs
                        // after the save.
                        if (kind == Kind.TOKEN && clearJson != null) {
                            JsonObject token = new Gson().fromJson(clearJson, JsonObject.class);
                            if (token != null && token.has("authorization")) {
                                InitBusiness.saveAuthorization(token.get("authorization").getAsString());
                            }
                        }
                        // code is always 0 here; the wrapper gets both the raw envelope text and
                        // the decrypted JSON, which may be null.
                        success(listener, new SimpleResponse(code, text, clearJson));
                        break;
                }
            }
        });
    }

    /**
     * Builds a map from alternating key and value arguments whose keys are Strings; an odd count
     * throws ArrayIndexOutOfBoundsException and a repeated key keeps its last value, so
     * params("vin", v, "csr", c) gives {vin=v, csr=c}.
     */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * The only operation of Kind TOKEN, and so the only one whose answer updates the stored
     * authorization.
     */
    public static void requestTokenData(Object request, DisposeDataListener listener) {
        post("requestTokenData", request, Kind.TOKEN, listener);
    }

    public static void requestActivate(Object request, DisposeDataListener listener) {
        post("requestActivate", request, Kind.SIMPLE, listener);
    }

    public static void requestActState(Object request, DisposeDataListener listener) {
        post("requestActState", request, Kind.SIMPLE, listener);
    }

    public static void requestActAuth(Object request, DisposeDataListener listener) {
        post("requestActAuth", request, Kind.SIMPLE, listener);
    }

    /**
     * Only this operation uses CANCEL, so its resData reaches KeyCancelResponse undecrypted.
     */
    public static void requestKeyCancel(Object request, DisposeDataListener listener) {
        post("requestKeyCancel", request, Kind.CANCEL, listener);
    }

    public static void requestKeyReLoad(Object request, DisposeDataListener listener) {
        post("requestKeyReLoad", request, Kind.SIMPLE, listener);
    }

    public static void requestKeyStatus(Object request, DisposeDataListener listener) {
        post("requestKeyStatus", request, Kind.SIMPLE, listener);
    }

    /**
     * The list is nested under certIdList, and Gson writes it as a JSON array.
     */
    public static void requestCertState(List<String> certIdList, DisposeDataListener listener) {
        post("requestCertState", params("certIdList", certIdList), Kind.SIMPLE, listener);
    }

    public static void requestKeyLoad(Object request, DisposeDataListener listener) {
        post("requestKeyLoad", request, Kind.SIMPLE, listener);
    }

    public static void downloadSharedKpre(String keyId, DisposeDataListener listener) {
        post("downloadSharedKpre", params("keyId", keyId), Kind.SIMPLE, listener);
    }

    /**
     * KEY_LIST answers, here and for owned keys below, go to KeySharedQuerryResponse with resData
     * undecrypted.
     */
    public static void requestSharedKeyList(Object request, DisposeDataListener listener) {
        post("requestSharedKeyList", request, Kind.KEY_LIST, listener);
    }

    public static void requestOwnedSecureKeys(Object request, DisposeDataListener listener) {
        post("requestOwnedSecureKeys", request, Kind.KEY_LIST, listener);
    }

    public static void freezeOrThawSharedKey(Object request, DisposeDataListener listener) {
        post("freezeOrThawSharedKey", request, Kind.SIMPLE, listener);
    }

    /**
     * The request object is nested under key beside the code, rather than sent as the data itself
     * like most operations.
     */
    public static void requestKeyShare(Object request, String code, DisposeDataListener listener) {
        post("requestKeyShare", params("key", request, "code", code), Kind.SIMPLE, listener);
    }

    public static void requestKeyRevoke(Object request, DisposeDataListener listener) {
        post("requestKeyRevoke", request, Kind.SIMPLE, listener);
    }

    public static void requestRTCTime(Object request, DisposeDataListener listener) {
        post("requestRTCTime", request, Kind.SIMPLE, listener);
    }

    public static void downloadKpre(String vin, DisposeDataListener listener) {
        post("downloadKpre", params("vin", vin), Kind.SIMPLE, listener);
    }

    /**
     * certTypes are sent as a JSON array of numbers.
     */
    public static void downloadRootOEMCertificate(List<Integer> certTypes, DisposeDataListener listener) {
        post("downloadRootOEMCertificate", params("certTypes", certTypes), Kind.SIMPLE, listener);
    }

    public static void downloadSeRootCertWithCSR(String csr, DisposeDataListener listener) {
        post("downloadSeRootCertWithCSR", params("csr", csr), Kind.SIMPLE, listener);
    }

    public static void downloadVehicleAndDeviceCertsWithDVCSR(String vin, String sid, String csr, DisposeDataListener listener) {
        post("downloadVehicleAndDeviceCertsWithDVCSR", params("vin", vin, "sid", sid, "csr", csr), Kind.SIMPLE, listener);
    }

    public static void downloadVehicleAndDeviceCertsWithDeviceCSR(String vin, String csr, DisposeDataListener listener) {
        post("downloadVehicleAndDeviceCertsWithDeviceCSR", params("vin", vin, "csr", csr), Kind.SIMPLE, listener);
    }

    public static void getBleCalibrateData(Object request, DisposeDataListener listener) {
        post("getBleCalibrateData", request, Kind.SIMPLE, listener);
    }

    public static void requestVehicleBleInfo(Object request, DisposeDataListener listener) {
        post("requestVehicleBleInfo", request, Kind.SIMPLE, listener);
    }

    public static void requestNfcSign(Object request, DisposeDataListener listener) {
        post("requestNfcSign", request, Kind.SIMPLE, listener);
    }

    public static void querySimCardInfo(String deviceId, DisposeDataListener listener) {
        post("querySimCardInfo", params("deviceId", deviceId), Kind.SIMPLE, listener);
    }

    public static void queryNfcKeyInfo(String keyId, String cardId, DisposeDataListener listener) {
        post("queryNfcKeyInfo", params("keyId", keyId, "cardId", cardId), Kind.SIMPLE, listener);
    }

    public static void queryDeviceCardState(String deviceId, DisposeDataListener listener) {
        post("queryDeviceCardState", params("deviceId", deviceId), Kind.SIMPLE, listener);
    }

    public static void requestSimKeyOperation(String keyId, String deviceId, int type, String simCardId,
                                              DisposeDataListener listener) {
        // int arguments such as type are boxed into the map and sent as JSON numbers.
        post("requestSimKeyOperation", params("keyId", keyId, "deviceId", deviceId, "type", type,
                "simCardId", simCardId), Kind.SIMPLE, listener);
    }

    public static void updateNfcKey(String keyId, String operation, String cardId, DisposeDataListener listener) {
        post("updateNfcKey", params("keyId", keyId, "operation", operation, "cardId", cardId), Kind.SIMPLE, listener);
    }

    public static void requestNfcKeyBinding(String keyId, String deviceId, String cardId, DisposeDataListener listener) {
        post("requestNfcKeyBinding", params("keyId", keyId, "deviceId", deviceId, "cardId", cardId), Kind.SIMPLE,
                listener);
    }

    /**
     * operation and status are ints here, unlike updateNfcKey, where operation is a String.
     */
    public static void reportNfcKeyOperation(String keyId, int operation, String cardId, int status, String channel,
                                             DisposeDataListener listener) {
        post("reportNfcKeyOperation", params("keyId", keyId, "operation", operation, "cardId", cardId,
                "status", status, "channel", channel), Kind.SIMPLE, listener);
    }

    public static void queryNfcBusinessInfo(String keyId, String cardId, DisposeDataListener listener) {
        post("queryNfcBusinessInfo", params("keyId", keyId, "cardId", cardId), Kind.SIMPLE, listener);
    }

    public static void requestNfcKeyDelete(String keyId, String cardId, DisposeDataListener listener) {
        post("requestNfcKeyDelete", params("keyId", keyId, "cardId", cardId), Kind.SIMPLE, listener);
    }

    public static void requestNfcKeyPersonalize(String keyId, String passId, int state, String walletData,
                                                String cardId, DisposeDataListener listener) {
        post("requestNfcKeyPersonalize", params("keyId", keyId, "passId", passId, "state", state,
                "walletData", walletData, "cardId", cardId), Kind.SIMPLE, listener);
    }

    public static void queryNfcPassData(String keyId, String appletId, DisposeDataListener listener) {
        post("queryNfcPassData", params("keyId", keyId, "appletId", appletId), Kind.SIMPLE, listener);
    }

    public static void queryNfcPassSign(String passId, DisposeDataListener listener) {
        post("queryNfcPassSign", params("passId", passId), Kind.SIMPLE, listener);
    }

    public static void queryNfcPersonalizeInfo(String appletId, DisposeDataListener listener) {
        post("queryNfcPersonalizeInfo", params("appletId", appletId), Kind.SIMPLE, listener);
    }

    public static void queryPhysicalCards(String vin, DisposeDataListener listener) {
        post("queryPhysicalCards", params("vin", vin), Kind.SIMPLE, listener);
    }

    public static void reportLossPhysicalCard(String vin, DisposeDataListener listener) {
        post("reportLossPhysicalCard", params("vin", vin), Kind.SIMPLE, listener);
    }

    public static void cancelReportLossPhysicalCard(String vin, DisposeDataListener listener) {
        post("cancelReportLossPhysicalCard", params("vin", vin), Kind.SIMPLE, listener);
    }

    public static void requestStrategy(Object request, DisposeDataListener listener) {
        post("requestStrategy", request, Kind.SIMPLE, listener);
    }

    /**
     * Like most operations, the request is sent as data unchanged and the answer is decrypted as
     * SIMPLE.
     */
    public static void getVehicleModel(Object request, DisposeDataListener listener) {
        post("getVehicleModel", request, Kind.SIMPLE, listener);
    }

    /**
     * The virtual key code comes from its own service at the given URL, which answers
     * {"data": {"code": ...}} in plain JSON.
     */
    public static void getVirtualCode(String url, Object request, final DisposeDataListener listener) {
        // No Authorization or appId headers and no envelope: the request object itself is the
        // body.
        Request httpRequest;
        try {
            httpRequest = new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, new Gson().toJson(request))).build();
        } catch (RuntimeException e) {
            // Same 4000 handling as post when the URL or body is rejected.
            failure(listener, new OkHttpException(4000, String.valueOf(e.getMessage())));
            return;
        }
        CLIENT.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike post, the listener gets the IOException's own message.
                failure(listener, new OkHttpException(4000, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                VirtualCodeResponse answer = null;
                try {
                    // Parsed before the status check; Gson's null for empty text and any parse
                    // error both leave answer null.
                    answer = new Gson().fromJson(text, VirtualCodeResponse.class);
                } catch (RuntimeException ignored) {
                    // handled below as a failure
                }
                // A non-2xx status fails even when the body parses, using the HTTP status and the
                // raw text.
                if (!response.isSuccessful() || answer == null) {
                    failure(listener, new OkHttpException(response.code(), text));
                } else {
                    // The parsed answer is passed on as is; its inner code is not checked here.
                    success(listener, answer);
                }
            }
        });
    }
}
