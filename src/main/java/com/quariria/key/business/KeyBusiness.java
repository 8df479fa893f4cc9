/*
 * Queries the vehicle keys a user has shared with others or owns, freezes or thaws a shared key,
 * and downloads a key onto the device, each through an asynchronous RequestCenter call whose
 * listener reports to a caller-supplied callback. Every public entry point first rejects a null
 * callback by throwing, then reports an uninitialized SDK as code 1010. The query methods also
 * report a bad network as 4000. Query responses are decrypted, parsed as JSON, mapped from
 * VirtualkeyBean to QuaririaSecureKey with style and status normalized, and paired with a
 * more-pages flag from hasMorePages. downloadKey stores policy-1 keys through DKTAHelper, while
 * policies 2 and 3 run a chained sequence of certificate checks, certificate generation and
 * certificate download.
 */
package com.quariria.key.business;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.guard.runtime.dex.loader.ClassLoaderHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.digitalkey.SharedKeyState;
import com.quariria.key.business.core.OfflineUsageCache;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeysCallback;
import com.quariria.key.cert.CertDownloader;
import com.quariria.key.cert.CertificateInfoProvider;
import com.quariria.key.compat.stone.business.bean.VirtualkeyBean;
import com.quariria.key.components.dependence.analytics.reporter.AnalyticsReporter;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.bean.SharedKeyKpreResponseBean;
import com.quariria.key.components.implementation.http.request.FreezeOrThawSharedKeyRequest;
import com.quariria.key.components.implementation.http.request.KeyLoadRequest;
import com.quariria.key.components.implementation.http.request.KpreHelper;
import com.quariria.key.components.implementation.http.request.OwnedKeyQueryRequest;
import com.quariria.key.components.implementation.http.request.SharedKeyQueryRequest;
import com.quariria.key.components.implementation.http.response.KeySharedQuerryResponse;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.DigitalKeyBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.crypto.ResponseDecryptor;
import com.quariria.key.crypto.security.SecurityDetector;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.security.certificate.model.CertInfo;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.StringUtils;
import org.bouncycastle.util.encoders.Hex;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KeyBusiness {

    /**
     * Log tag used by the shared-key branch of downloadKey; the other methods log with the class
     * or listener object instead.
     */
    static final String TAG = "O0000Oo";

    /**
     * 查询车主分享他人的钥匙
     *
     * @param params   查询参数
     * @param callback 查询结果
     */
    public static void querySharedKeys(HashMap<String, Object> params, final QuaririaKeysCallback callback) {
        // A missing callback cannot be reported through itself, so it is thrown as an exception
        // rather than turned into an error code.
        if (callback == null) {
            throw new IllegalArgumentException("You must set callback");
        }
        if (!InitBusiness.isInitialized()) {
            callback.onError(new QuaririaException(1010));
            return;
        }
        // The network check uses InitBusiness's context, so it runs only after the initialization
        // check above has passed.
        if (!NetTool.isNetOK(InitBusiness.getContext())) {
            callback.onError(new QuaririaException(4000));
            return;
        }
        // buildQueryParams rewrites the caller's map in place, turning keyStyle and keyStatus into
        // lists and filling paging defaults, so the caller's HashMap is changed after this call.
        SharedKeyQueryRequest request = new SharedKeyQueryRequest(buildQueryParams(params));
        RequestCenter.requestSharedKeyList(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The cast relies on requestSharedKeyList delivering a KeySharedQuerryResponse; a
                // response without a data block is reported as 3003.
                KeySharedQuerryResponse.DataBean data = ((KeySharedQuerryResponse) responseObj).getData();
                if (data == null) {
                    callback.onError(new QuaririaException(3003));
                    return;
                }
                String encryptStr = data.getResData();
                // resData holds the encrypted payload; once decrypted it is expected to be a JSON
                // object with a result array and the paging fields pageNo, pageSize and
                // totalCount.
                String decryptStr = ResponseDecryptor.getInstance().decrypt(encryptStr);
                JsonObject responseBean = new Gson().fromJson(decryptStr, JsonObject.class);
                // Gson yields null for null or empty input, so a payload that fails to decrypt to
                // text falls through to the 9999 error below.
                if (responseBean != null) {
                    JsonArray resultArr = responseBean.getAsJsonArray("result");
                    if (resultArr != null) {
                        LogUtils.d(KeyBusiness.class, "key " + "Query keys success");
                        List<VirtualkeyBean> secureKeyList = new Gson()
                                .fromJson(resultArr.toString(), new TypeToken<List<VirtualkeyBean>>() {
                                }.getType());
                        // Null entries in the result array are skipped, so the returned list can
                        // be shorter than the server's array.
                        List<QuaririaSecureKey> keyList = new ArrayList<>();
                        for (VirtualkeyBean secureKey : secureKeyList) {
                            if (secureKey != null) {
                                QuaririaSecureKey key = new QuaririaSecureKey();
                                key.setVin(secureKey.getVin());
                                // The same hex kpre string is kept twice, once as a long via
                                // KpreHelper and once as raw bytes.
                                key.setKpre(KpreHelper.transStringKpreToLong(secureKey.getKpre()));
                                key.setKpreArray(ByteTools.hexStringToBytes(secureKey.getKpre()));
                                key.setReceiverMobile(secureKey.getRecMobileNo());
                                key.setStartTimestamp(secureKey.getStartDate());
                                key.setEndTimestamp(secureKey.getEndDate());
                                key.setLongitude(secureKey.getParkingLng());
                                key.setLatitude(secureKey.getParkingLat());
                                key.setKeyId(secureKey.getKeyId());
                                key.setOwnerUserId(secureKey.getOwnerUserId());
                                key.setOwnerMobile(secureKey.getOwnerMobileNo());
                                key.setCreateTimestamp(secureKey.getCreateDate());
                                // Only the single-bit styles 1, 2 and 4 are kept; any other value,
                                // such as 0, 3 or 8, is stored as 1.
                                int style = secureKey.getStyle();
                                switch (style) {
                                    case 1:
                                    case 2:
                                    case 4:
                                        key.setStyle(style);
                                        break;
                                    default:
                                        key.setStyle(1);
                                }
                                // The server sends a status index from 0 to 6, which becomes a
                                // one-bit flag matching the mask accepted by toStatusList. For
                                // example, index 3 becomes 1 << 3 = 8. Any index outside 0 to 6 is
                                // stored as 1, which is the same flag as index 0.
                                int status = secureKey.getStatus();
                                switch (status) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                        status = 1 << status;
                                        key.setStatus(status);
                                        break;
                                    default:
                                        key.setStatus(1);
                                        break;
                                }
                                key.setExt(secureKey.getExt());
                                key.setLicenseNumber(secureKey.getLicenseNo());
                                keyList.add(key);
                            }
                        }
                        // The more-pages flag is computed from the top-level decrypted object, not
                        // from the result array.
                        callback.onSuccess(keyList, hasMorePages(responseBean));
                        return;
                    }
                }
                // Reached when decryption gives no JSON object or the object has no result array.
                callback.onError(new QuaririaException(9999));
            }

            @Override
            public void onFailure(OkHttpException e) {
                // Transport and server failures keep their own error code and message.
                callback.onError(new QuaririaException(e.getErrorCode(), e.getErrorMessage()));
            }
        });
    }

    /**
     * 查询车主分享他人的钥匙
     *
     * @param vinList            车架号列表
     * @param requestStyle       请求钥匙类型
     * @param requestStatus      请求钥匙状态
     * @param requestPageNo      请求页码
     * @param quaririaKeysCallback 查询结果返回
     */
    public static void querySharedKeysByVin(List<String> vinList, int requestStyle, int requestStatus, int requestPageNo,
            final QuaririaKeysCallback quaririaKeysCallback) {
        if (quaririaKeysCallback == null) {
            throw new IllegalArgumentException("You must set callback");
        }
        if (!InitBusiness.isInitialized()) {
            quaririaKeysCallback.onError(new QuaririaException(1010));
            return;
        }
        if (!NetTool.isNetOK(InitBusiness.getContext())) {
            quaririaKeysCallback.onError(new QuaririaException(4000));
            return;
        }
        // requestStyle and requestStatus are bitmasks. For example, style 5 gives [1, 4], and
        // status 6 (bits 1 and 2) gives status indices [1, 2].
        List<Integer> styleList = toStyleList(requestStyle);
        List<Integer> statusList = toStatusList(requestStatus);
        // An empty list means the mask had no recognised bit. For example, style 8 gives an empty
        // list and is rejected here with the same invalid-vin message as a missing vin list.
        if (vinList == null || vinList.isEmpty() || statusList.isEmpty() || styleList.isEmpty()) {
            quaririaKeysCallback.onError(new QuaririaException(3000, "invalid input \"vin\""));
            return;
        }
        // Unlike querySharedKeys, no params map is built; the page number is passed as given and
        // the page size is left to the request class.
        SharedKeyQueryRequest request = new SharedKeyQueryRequest(vinList, styleList, statusList, requestPageNo);
        RequestCenter.requestSharedKeyList(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // From here on, response handling matches querySharedKeys: decrypt, parse the
                // result array, normalise style and status, and compute the more-pages flag.
                KeySharedQuerryResponse.DataBean data = ((KeySharedQuerryResponse) responseObj).getData();
                if (data == null) {
                    quaririaKeysCallback.onError(new QuaririaException(3003));
                    return;
                }
                String encryptStr = data.getResData();
                String decryptStr = ResponseDecryptor.getInstance().decrypt(encryptStr);
                JsonObject responseBean = new Gson().fromJson(decryptStr, JsonObject.class);
                if (responseBean != null) {
                    JsonArray resultArr = responseBean.getAsJsonArray("result");
                    if (resultArr != null) {
                        LogUtils.d(KeyBusiness.class, "key " + "Query keys success");
                        List<VirtualkeyBean> secureKeyList = new Gson()
                                .fromJson(resultArr.toString(), new TypeToken<List<VirtualkeyBean>>() {
                                }.getType());
                        List<QuaririaSecureKey> keyList = new ArrayList<>();
                        for (VirtualkeyBean secureKey : secureKeyList) {
                            if (secureKey != null) {
                                QuaririaSecureKey key = new QuaririaSecureKey();
                                key.setVin(secureKey.getVin());
                                key.setKpre(KpreHelper.transStringKpreToLong(secureKey.getKpre()));
                                key.setKpreArray(ByteTools.hexStringToBytes(secureKey.getKpre()));
                                key.setReceiverMobile(secureKey.getRecMobileNo());
                                key.setStartTimestamp(secureKey.getStartDate());
                                key.setEndTimestamp(secureKey.getEndDate());
                                key.setLongitude(secureKey.getParkingLng());
                                key.setLatitude(secureKey.getParkingLat());
                                key.setKeyId(secureKey.getKeyId());
                                key.setOwnerUserId(secureKey.getOwnerUserId());
                                key.setOwnerMobile(secureKey.getOwnerMobileNo());
                                key.setCreateTimestamp(secureKey.getCreateDate());
                                int style = secureKey.getStyle();
                                switch (style) {
                                    case 1:
                                    case 2:
                                    case 4:
                                        key.setStyle(style);
                                        break;
                                    default:
                                        key.setStyle(1);
                                }
                                int status = secureKey.getStatus();
                                // Same index-to-bit mapping as in querySharedKeys; for example,
                                // index 6 becomes 64, and index 7 becomes 1.
                                switch (status) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                        status = 1 << status;
                                        key.setStatus(status);
                                        break;
                                    default:
                                        key.setStatus(1);
                                        break;
                                }
                                key.setExt(secureKey.getExt());
                                key.setLicenseNumber(secureKey.getLicenseNo());
                                keyList.add(key);
                            }
                        }
                        quaririaKeysCallback.onSuccess(keyList, hasMorePages(responseBean));
                        return;
                    }
                }
                quaririaKeysCallback.onError(new QuaririaException(9999));
            }

            @Override
            public void onFailure(OkHttpException e) {
                quaririaKeysCallback.onError(new QuaririaException(e.getErrorCode(), e.getErrorMessage()));
            }
        });
    }

    /**
     * 查询车主自己拥有的钥匙
     *
     * @param params   查询条件
     * @param callback 查询结果
     */
    public static void queryOwnedKeys(HashMap<String, Object> params, final QuaririaKeysCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("You must set callback");
        }

        if (!InitBusiness.isInitialized()) {
            callback.onError(new QuaririaException(1010));
            return;
        }
        if (!NetTool.isNetOK(InitBusiness.getContext())) {
            callback.onError(new QuaririaException(4000));
            return;
        }
        // The request is built before the reflective step below, but it is sent only if that step
        // completes without throwing.
        OwnedKeyQueryRequest request = new OwnedKeyQueryRequest(buildQueryParams(params));

        // Load a class by reflection and invoke its O00000o(Context, callback) method
        try {
            // The class to instantiate is chosen by ClassLoaderHelper from three arguments
            // computed here from platform calls and constants. It is created through its
            // no-argument constructor.
            Object target;
            try {
                target = ((Class<?>) ClassLoaderHelper.loadClass((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                        477 - android.os.Process.getGidForName(""), TextUtils.lastIndexOf("", '0', 0, 0) + 27))
                        .getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable e) {
                // Reflection wraps failures raised inside the constructor or method, so the
                // underlying cause is rethrown when present; otherwise the reflective error itself
                // is rethrown.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // If InitBusiness has no context, the cached context is used instead, so the method
            // below always receives a context from one of these two sources.
            Context context = InitBusiness.getContext();
            if (context == null) {
                context = ContextCache.getInstance().getContext();
            }
            try {
                // The argument order must match the looked-up signature (Context,
                // SecurityCheckCallback); the callback slot is deliberately passed as null.
                Object[] args = new Object[2];
                args[1] = null;
                args[0] = context;
                char classKey = (char) (TextUtils.indexOf("", '0', 0) + 1);
                int classIndex = Color.red(0) + 478;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                ((Class<?>) ClassLoaderHelper.loadClass(classKey, classIndex,
                        27 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)))
                        .getMethod("O00000o", Context.class, SecurityDetector.SecurityCheckCallback.class)
                        .invoke(target, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            // Any throwable from either reflective step leaves queryOwnedKeys unchecked. In that
            // case the owned-key request is never sent and the caller's callback is never invoked.
            throw rethrowUnchecked(thrown);
        }
        // Owned keys use the same response format as shared keys, so parsing and mapping match
        // querySharedKeys.
        RequestCenter.requestOwnedSecureKeys(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // A missing data block is reported as 3003; a payload with no result array is
                // reported as 9999 further down.
                KeySharedQuerryResponse.DataBean data = ((KeySharedQuerryResponse) responseObj).getData();
                if (data == null) {
                    callback.onError(new QuaririaException(3003));
                    return;
                }
                String encryptStr = data.getResData();
                String decryptStr = ResponseDecryptor.getInstance().decrypt(encryptStr);
                JsonObject responseBean = new Gson().fromJson(decryptStr, JsonObject.class);
                if (responseBean != null) {
                    JsonArray resultArr = responseBean.getAsJsonArray("result");
                    if (resultArr != null) {
                        LogUtils.d(KeyBusiness.class, "key " + "Query keys success");
                        List<VirtualkeyBean> secureKeyList = new Gson()
                                .fromJson(resultArr.toString(), new TypeToken<List<VirtualkeyBean>>() {
                                }.getType());
                        List<QuaririaSecureKey> keyList = new ArrayList<>();
                        for (VirtualkeyBean secureKey : secureKeyList) {
                            if (secureKey != null) {
                                QuaririaSecureKey key = new QuaririaSecureKey();
                                key.setVin(secureKey.getVin());
                                key.setKpre(KpreHelper.transStringKpreToLong(secureKey.getKpre()));
                                key.setKpreArray(ByteTools.hexStringToBytes(secureKey.getKpre()));
                                key.setReceiverMobile(secureKey.getRecMobileNo());
                                key.setStartTimestamp(secureKey.getStartDate());
                                key.setEndTimestamp(secureKey.getEndDate());
                                key.setLongitude(secureKey.getParkingLng());
                                key.setLatitude(secureKey.getParkingLat());
                                key.setKeyId(secureKey.getKeyId());
                                key.setOwnerUserId(secureKey.getOwnerUserId());
                                key.setOwnerMobile(secureKey.getOwnerMobileNo());
                                key.setCreateTimestamp(secureKey.getCreateDate());
                                int style = secureKey.getStyle();
                                switch (style) {
                                    case 1:
                                    case 2:
                                    case 4:
                                        key.setStyle(style);
                                        break;
                                    default:
                                        key.setStyle(1);
                                }
                                int status = secureKey.getStatus();
                                // Status indices 0 to 6 become flags 1 to 64; anything else is
                                // stored as 1.
                                switch (status) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                        status = 1 << status;
                                        key.setStatus(status);
                                        break;
                                    default:
                                        key.setStatus(1);
                                        break;
                                }
                                key.setExt(secureKey.getExt());
                                key.setLicenseNumber(secureKey.getLicenseNo());
                                keyList.add(key);
                            }
                        }
                        // The callback receives the mapped keys together with whether totalCount
                        // exceeds pageNo times pageSize.
                        callback.onSuccess(keyList, hasMorePages(responseBean));
                        return;
                    }
                }
                callback.onError(new QuaririaException(9999));
            }

            @Override
            public void onFailure(OkHttpException e) {
                callback.onError(new QuaririaException(e.getErrorCode(), e.getErrorMessage()));
            }
        });
    }

    /**
     * 查询车主自己拥有的钥匙
     *
     * @param vinList            车架号列表
     * @param requestStyle       请求钥匙类型
     * @param requestStatus      请求钥匙状态
     * @param requestPageNo      请求页码
     * @param quaririaKeysCallback 查询结果返回
     */
    public static void queryOwnedKeysByVin(List<String> vinList, int requestStyle, int requestStatus, int requestPageNo,
            final QuaririaKeysCallback quaririaKeysCallback) {
        if (quaririaKeysCallback == null) {
            throw new IllegalArgumentException("You must set callback");
        }
        if (!InitBusiness.isInitialized()) {
            quaririaKeysCallback.onError(new QuaririaException(1010));
            return;
        }
        if (!NetTool.isNetOK(InitBusiness.getContext())) {
            quaririaKeysCallback.onError(new QuaririaException(4000));
            return;
        }
        // Same mask decoding as querySharedKeysByVin; a mask without recognised bits yields an
        // empty list and is rejected just below.
        List<Integer> styleList = toStyleList(requestStyle);
        List<Integer> statusList = toStatusList(requestStatus);
        if (vinList == null || vinList.isEmpty() || statusList.isEmpty() || styleList.isEmpty()) {
            // Rejected inputs are reported with code 3000 and a message meaning "query parameter
            // error".
            quaririaKeysCallback.onError(new QuaririaException(3000, "查询参数异常"));
            return;
        }
        OwnedKeyQueryRequest request = new OwnedKeyQueryRequest(vinList, styleList, statusList, requestPageNo);

        // Load a class by reflection and invoke its O00000o(Context, callback) method
        try {
            Object target;
            try {
                // Same pattern as queryOwnedKeys: ClassLoaderHelper picks the class from three
                // arguments computed from platform calls and constants, and the class is
                // instantiated through its no-argument constructor.
                target = ((Class<?>) ClassLoaderHelper.loadClass((char) (ViewConfiguration.getLongPressTimeout() >> 16),
                        ExpandableListView.getPackedPositionGroup(0L) + 478, 26 - View.MeasureSpec.getMode(0)))
                        .getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Context context = InitBusiness.getContext();
            if (context == null) {
                context = ContextCache.getInstance().getContext();
            }
            try {
                // As in queryOwnedKeys, the method is called with the resolved context and a null
                // SecurityCheckCallback.
                Object[] args = new Object[2];
                args[1] = null;
                args[0] = context;
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                char classKey = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
                int classIndex = (KeyEvent.getMaxKeyCode() >> 16) + 478;
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                ((Class<?>) ClassLoaderHelper.loadClass(classKey, classIndex,
                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 26))
                        .getMethod("O00000o", Context.class, SecurityDetector.SecurityCheckCallback.class)
                        .invoke(target, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            // A failure here stops the method before the request is sent, and the callback is
            // never invoked.
            throw rethrowUnchecked(thrown);
        }
        // Response handling matches queryOwnedKeys.
        RequestCenter.requestOwnedSecureKeys(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                KeySharedQuerryResponse.DataBean data = ((KeySharedQuerryResponse) responseObj).getData();
                if (data == null) {
                    quaririaKeysCallback.onError(new QuaririaException(3003));
                    return;
                }
                String encryptStr = data.getResData();
                String decryptStr = ResponseDecryptor.getInstance().decrypt(encryptStr);
                JsonObject responseBean = new Gson().fromJson(decryptStr, JsonObject.class);
                if (responseBean != null) {
                    JsonArray resultArr = responseBean.getAsJsonArray("result");
                    if (resultArr != null) {
                        LogUtils.d(KeyBusiness.class, "key " + "Query keys success");
                        List<VirtualkeyBean> secureKeyList = new Gson()
                                .fromJson(resultArr.toString(), new TypeToken<List<VirtualkeyBean>>() {
                                }.getType());
                        List<QuaririaSecureKey> keyList = new ArrayList<>();
                        for (VirtualkeyBean secureKey : secureKeyList) {
                            if (secureKey != null) {
                                QuaririaSecureKey key = new QuaririaSecureKey();
                                key.setVin(secureKey.getVin());
                                key.setKpre(KpreHelper.transStringKpreToLong(secureKey.getKpre()));
                                key.setKpreArray(ByteTools.hexStringToBytes(secureKey.getKpre()));
                                key.setReceiverMobile(secureKey.getRecMobileNo());
                                key.setStartTimestamp(secureKey.getStartDate());
                                key.setEndTimestamp(secureKey.getEndDate());
                                key.setLongitude(secureKey.getParkingLng());
                                key.setLatitude(secureKey.getParkingLat());
                                key.setKeyId(secureKey.getKeyId());
                                key.setOwnerUserId(secureKey.getOwnerUserId());
                                key.setOwnerMobile(secureKey.getOwnerMobileNo());
                                key.setCreateTimestamp(secureKey.getCreateDate());
                                int style = secureKey.getStyle();
                                switch (style) {
                                    case 1:
                                    case 2:
                                    case 4:
                                        key.setStyle(style);
                                        break;
                                    default:
                                        key.setStyle(1);
                                }
                                int status = secureKey.getStatus();
                                // Index-to-flag mapping as in the other queries; for example,
                                // index 0 becomes 1 and index 5 becomes 32.
                                switch (status) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                        status = 1 << status;
                                        key.setStatus(status);
                                        break;
                                    default:
                                        key.setStatus(1);
                                        break;
                                }
                                key.setExt(secureKey.getExt());
                                key.setLicenseNumber(secureKey.getLicenseNo());
                                keyList.add(key);
                            }
                        }
                        quaririaKeysCallback.onSuccess(keyList, hasMorePages(responseBean));
                        return;
                    }
                }
                quaririaKeysCallback.onError(new QuaririaException(9999));
            }

            @Override
            public void onFailure(OkHttpException e) {
                quaririaKeysCallback.onError(new QuaririaException(e.getErrorCode(), e.getErrorMessage()));
            }
        });
    }

    /**
     * Converts caller-style query parameters into request fields. A null map is replaced by a new
     * one; otherwise the caller's map is changed and returned. For example, an empty map becomes
     * vinList [], styleList [1], statusList [2], pageSize 10, pageNo 1, pageFlag true, startTime 0
     * and endTime 0.
     */
    private static HashMap<String, Object> buildQueryParams(HashMap<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // A null vinList is replaced with an empty list. An empty list is sent as-is, unlike the
        // ByVin variants, which reject it.
        if (params.get("vinList") == null) {
            params.put("vinList", new ArrayList<String>());
        }
        int keyStyle = 1;
        if (params != null && (params.get("keyStyle") instanceof Integer)) {
            int tempKeyStyle = (Integer) params.get("keyStyle");
            keyStyle = tempKeyStyle;
        }
        // keyStyle is removed even when it was not an Integer, so a Long or String value is
        // silently dropped and the default style 1 is used.
        params.remove("keyStyle");
        List<Integer> styleList = toStyleList(keyStyle);
        params.put("styleList", styleList);

        // The default status mask 4 has only bit 2 set, so toStatusList gives [2].
        int keyStatus = 4;
        if (params != null && (params.get("keyStatus") instanceof Integer)) {
            int tempKeyStatus = (Integer) params.get("keyStatus");
            keyStatus = tempKeyStatus;
        }
        params.remove("keyStatus");
        List<Integer> statusList = toStatusList(keyStatus);
        params.put("statusList", statusList);
        // The defaults are added only when the key is absent, so an explicit null value is kept as
        // null.
        if (!params.containsKey("pageSize")) {
            params.put("pageSize", 10);
        }
        if (!params.containsKey("pageNo")) {
            params.put("pageNo", 1);
        }
        // Because pageNo defaults to 1, pageFlag is false only when the caller supplied a pageNo
        // that is not an Integer, such as a Long or a String.
        int pageNo = -1;
        if (params != null && (params.get("pageNo") instanceof Integer)) {
            pageNo = (Integer) params.get("pageNo");
        }

        params.put("pageFlag", pageNo == -1 ? false : true);
        // The timestamps are read only when they are Long values; an Integer timestamp is ignored
        // and becomes 0. The keys are then renamed to startTime and endTime.
        long startTime = 0;
        if (params != null && (params.get("startTimestamp") instanceof Long)) {
            startTime = (Long) params.get("startTimestamp");
        }
        params.put("startTime", startTime);
        params.remove("startTimestamp");
        long endTime = 0;
        if (params != null && (params.get("endTimestamp") instanceof Long)) {
            endTime = (Long) params.get("endTimestamp");
        }
        params.put("endTime", endTime);
        params.remove("endTimestamp");
        return params;
    }

    /**
     * Only bits 1, 2 and 4 count. For example, 7 gives [1, 2, 4], 6 gives [2, 4], and 0 or 8 gives
     * an empty list.
     */
    private static List<Integer> toStyleList(int requestStyle) {
        List<Integer> styleList = new ArrayList<>();
        if ((requestStyle & 1) > 0) {
            styleList.add(1);
        }
        if ((requestStyle & 2) > 0) {
            styleList.add(2);
        }
        if ((requestStyle & 4) > 0) {
            styleList.add(4);
        }
        return styleList;
    }

    /**
     * Bit i of the mask, for i from 0 to 6, adds index i. For example, 10 (bits 1 and 3) gives [1,
     * 3], and bits above 6 are ignored. The result uses the same index form that the query
     * responses send in their status field.
     */
    private static List<Integer> toStatusList(int requestStatus) {
        List<Integer> statusList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            int key = (1 << i) & requestStatus;
            if (key > 0) {
                statusList.add(i);
            }
        }
        return statusList;
    }

    /**
     * Reports more pages when the items covered so far, pageNo times pageSize, are fewer than
     * totalCount. For example, page 2 of size 10 with 25 items gives true, because 25 > 20, while
     * 20 items gives false. Missing fields count as 0, so a missing pageNo with any positive
     * totalCount also gives true.
     */
    private static boolean hasMorePages(JsonObject responseBean) {
        if (responseBean == null) {
            return false;
        } else {
            JsonPrimitive pageNo = responseBean.getAsJsonPrimitive("pageNo");
            JsonPrimitive pageSize = responseBean.getAsJsonPrimitive("pageSize");
            JsonPrimitive totalCount = responseBean.getAsJsonPrimitive("totalCount");
            int intPageNo = parseIntOrZero(pageNo);
            int intPageSize = parseIntOrZero(pageSize);
            int intTotalCount = parseIntOrZero(totalCount);
            return intPageNo >= 0 && intPageSize >= 0 && intTotalCount > intPageNo * intPageSize;
        }
    }

    /**
     * Reads the primitive as a string and parses it as an int. A missing field gives 0, and a
     * non-integer value such as "2.5" or "abc" is logged and also gives 0.
     */
    private static int parseIntOrZero(JsonPrimitive value) {
        if (value == null) {
            return 0;
        } else {
            try {
                int ret = Integer.parseInt(value.getAsString());
                return ret;
            } catch (Exception e) {
                LogUtils.e(KeyBusiness.class, new Throwable("数据转换错误", e.getCause()));
                return 0;
            }
        }
    }

    /**
     * 发送 冻结或解冻 钥匙请求
     *
     * @param freezeOrThaw SharedKeyState.FREEZE_SHARED_KEY 时冻结，否则解冻
     */
    public static void freezeOrThawSharedKey(String keyId, SharedKeyState freezeOrThaw, final QuaririaCallback callback) {
        // This method throws a RuntimeException for a null callback, where the other entry points
        // throw IllegalArgumentException.
        if (callback == null) {
            throw new RuntimeException("freezeOrThaw shared key callback is null!");
        }
        if (!InitBusiness.isInitialized()) {
            callback.onError(new QuaririaException(1010));
            return;
        }
        // There is no network check here, unlike the queries. A null or empty keyId is reported as
        // 3000 before any request is sent.
        if (TextUtils.isEmpty(keyId)) {
            callback.onError(new QuaririaException(3000));
            return;
        }

        // The server flag is 1 only for FREEZE_SHARED_KEY; any other state, including null, sends
        // 0, which means thaw.
        FreezeOrThawSharedKeyRequest request = new FreezeOrThawSharedKeyRequest(keyId, freezeOrThaw
                == SharedKeyState.FREEZE_SHARED_KEY ? 1 : 0);
        RequestCenter.freezeOrThawSharedKey(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                LogUtils.d(this, "冻结/解冻钥匙成功！");
                // Success is reported without reading the response body.
                callback.onSuccess();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                LogUtils.e(this, "冻结/解冻钥匙失败：" + failuer.toString());
                // The failure keeps the server's code and message.
                callback.onError(new QuaririaException(failuer.getErrorCode(), failuer.getErrorMessage()));
            }
        });
    }

    /**
     * 获取下载用户的KEY信息任务
     *
     * @param keyId    钥匙ID
     * @param authCode 授权码
     * @param policy   钥匙类型，1、2 或 3
     * @param callback 下载结果
     */
    public static void downloadKey(final String keyId, String authCode, int policy, final CertInfo certInfo, final QuaririaCallback callback) {
        // Policy 1 stores the downloaded key directly through DKTAHelper. Policies 2 and 3 go
        // through the shared-key certificate chain, and only those two use certInfo.
        if (callback == null) {
            throw new IllegalArgumentException("You must set callback");
        }
        LogUtils.d(KeyBusiness.class, "downLoadKey():: keyid =========" + keyId);
        if (!InitBusiness.isInitialized()) {
            callback.onError(new QuaririaException(1010));
            return;
        }
        // The policy is checked before keyId and authCode. A bad policy is therefore reported even
        // when the other inputs are also empty, and each case gets its own 3000 message.
        if (1 != policy && 2 != policy && 3 != policy) {
            callback.onError(new QuaririaException(3000, "invalid input policy"));
            return;
        }

        if (StringUtils.isEmpty(keyId)) {
            callback.onError(new QuaririaException(3000, "invalid input keyId"));
            return;
        }

        if (StringUtils.isEmpty(authCode)) {
            callback.onError(new QuaririaException(3000, "invalid input authCode"));
            return;
        }

        if (policy == 1) {
            // The request carries the SDK token, serial and id from DKTAHelper, alongside the key
            // id and authorisation code.
            String sdkToken = DKTAHelper.getInstance().getSdkToken();
            String sdkSerialHex = DKTAHelper.getInstance().getSdkSerial();
            String deviceId = DKTAHelper.getInstance().getSdkId();
            KeyLoadRequest keyDownLoadRequest = new KeyLoadRequest(keyId, authCode, sdkToken, sdkSerialHex, deviceId);
            RequestCenter.requestKeyLoad(keyDownLoadRequest, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    SimpleResponse response = (SimpleResponse) responseObj;
                    // The download is reported as successful (state 1) as soon as the HTTP call
                    // succeeds, before the payload is parsed or stored.
                    AnalyticsReporter.getInstance().report("001005001", new AnalyticsValue()
                            .put("key_id", keyId).put("state", "1"));
                    String decryptStr = response.getClearJson();
                    // The response already holds clear JSON, so no decryption is needed here; an
                    // empty body is reported as 3003.
                    if (TextUtils.isEmpty(decryptStr)) {
                        callback.onError(new QuaririaException(3003));
                        return;
                    }
                    DigitalKeyBean digitalKeyBean = new Gson().fromJson(decryptStr, DigitalKeyBean.class);
                    LogUtils.d(KeyBusiness.class, "borrow key id===" + digitalKeyBean.getKeyId());
                    LogUtils.d(KeyBusiness.class, "borrow key vck info received");
                    String vin = digitalKeyBean.getVin();
                    LogUtils.d(KeyBusiness.class, "borrow key vin===" + vin);
                    // The hex fields vckInfo, encKey and df are decoded to bytes and stored under
                    // the vin; the result comes from isSuccess on the store call.
                    boolean result = DKTAHelper.getInstance().storeKey(vin, Hex.decode(digitalKeyBean
                            .getVckInfo()), Hex.decode(digitalKeyBean.getEncKey()), Hex.decode(digitalKeyBean.getDf()))
                            .isSuccess();
                    if (result) {
                        LogUtils.d(KeyBusiness.class, "保存借车人钥匙成功");
                        // The callback fires before the offline-usage time is saved for this vin,
                        // so the caller may see success before that cache entry is written.
                        callback.onSuccess();
                        OfflineUsageCache.forVin(vin).setOfflineUsageTime(SDKConfigManager.getOfflineUsageTime()).save();
                    } else {
                        callback.onError(new QuaririaException(9999));
                    }
                    // The MAC address request runs after every parsed response, whether or not the
                    // store succeeded. Its outcome is only logged and never reaches the caller.
                    DeviceInfoReporter.requestMacAddress(vin, new QuaririaCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtils.i(this, "mac address request success");
                        }

                        @Override
                        public void onError(QuaririaException e) {
                            LogUtils.i(this, "mac address request failure");
                        }
                    });
                }

                @Override
                public void onFailure(OkHttpException e) {
                    int errorCode = e.getErrorCode();
                    String errorMessage = e.getErrorMessage();
                    LogUtils.d(KeyBusiness.class, "downLoadKey() onFailure() errorCode:" + errorCode + ",errorMsg:" + errorMessage);
                    // Failures are reported with state 0 and the error code before the error is
                    // passed on.
                    AnalyticsReporter.getInstance().report("001005001", new AnalyticsValue()
                            .put("key_id", keyId).put("state", "0").put("error_code", String.valueOf(errorCode)));
                    callback.onError(new QuaririaException(errorCode, errorMessage));
                }
            });
        } else {
            // For policies 2 and 3, authCode is checked but not sent; only the key id goes into
            // the shared-key kpre download.
            RequestCenter.downloadSharedKpre(keyId, new DisposeDataListener() {
                @Override
                public void onSuccess(Object response) {
                    String json = ((SimpleResponse) response).getClearJson();
                    LogUtils.v(TAG, "获取分享钥匙信息结果：" + (TextUtils.isEmpty(json) ? "empty" : "received"));
                    if (TextUtils.isEmpty(json)) {
                        callback.onError(new QuaririaException(3003));
                        return;
                    }
                    try {
                        Type type = new TypeToken<SharedKeyKpreResponseBean>() {
                        }.getType();
                        // The clear JSON must give a bean with non-empty kpre and vin; a missing
                        // bean or field is reported as 3003.
                        final SharedKeyKpreResponseBean bean = new GsonBuilder().create().fromJson(json, type);
                        if (null == bean) {
                            LogUtils.d(TAG, "下载分享钥匙失败: SharedKeyKpreResponseBean 为空");
                            callback.onError(new QuaririaException(3003));
                            return;
                        }

                        if (TextUtils.isEmpty(bean.kpre)) {
                            LogUtils.d(TAG, "下载分享钥匙失败: kpre 为空");
                            callback.onError(new QuaririaException(3003));
                            return;
                        }
                        if (TextUtils.isEmpty(bean.vin)) {
                            callback.onError(new QuaririaException(3003));
                            LogUtils.d(TAG, "下载分享钥匙失败:Vin为空");
                            return;
                        }

                        final CertInfo info;
                        // The caller's CertInfo, if given, is reused, and its certificateInfo
                        // field is overwritten once generation succeeds.
                        if (certInfo != null) {
                            info = certInfo;
                        } else {
                            info = new CertInfo();
                        }
                        LogUtils.d(this, "check certs by vin:" + bean.vin);
                        // Steps run in this order: ensure the vin's certificates, generate friend
                        // certificate info from the kpre, save the offline-usage time, then
                        // download certificates with the device CSR. Each step starts only from
                        // the previous step's success.
                        new CertDownloader().ensureCertificates(bean.vin, new QuaririaCallback() {
                            @Override
                            public void onSuccess() {
                                LogUtils.d(this, "check certs success! " + "genCertificateInfoByKpre:" + bean.vin);
                                new CertificateInfoProvider().generateFriendCertificateInfo(bean.vin, bean.kpre, new CertificateInfoProvider.CertificateInfoCallback() {
                                    @Override
                                    public void onError(QuaririaException error) {
                                        // Errors from certificate generation keep their original
                                        // code.
                                        callback.onError(error);
                                    }

                                    @Override
                                    public void onSuccess(CertInfo info2) {
                                        // Only the certificateInfo field is copied from the
                                        // generated info into the object passed to the final
                                        // download.
                                        info.certificateInfo = info2.certificateInfo;
                                        OfflineUsageCache.forVin(bean.vin)
                                                .setOfflineUsageTime(SDKConfigManager.getOfflineUsageTime()).save();
                                        // The outer callback is handed on, so the final success or
                                        // error comes from downloadCertsWithDeviceCsr.
                                        new CertDownloader().downloadCertsWithDeviceCsr(bean.vin, info, callback);
                                    }
                                });
                            }

                            @Override
                            public void onError(QuaririaException e) {
                                LogUtils.e(this, "download shared key failed:" + e.toString());
                                // Any certificate-check error is replaced by 3003, so its original
                                // code is lost.
                                callback.onError(new QuaririaException(3003));
                            }
                        });

                    } catch (Exception e) {
                        // Only exceptions thrown synchronously here, such as JSON parse errors,
                        // are caught and turned into 3003; errors raised later inside the
                        // asynchronous certificate callbacks are not caught.
                        e.printStackTrace();
                        callback.onError(new QuaririaException(3003));
                    }
                }

                @Override
                public void onFailure(OkHttpException e) {
                    // Only the error code is passed on; the failure message is dropped, unlike the
                    // other failure handlers.
                    callback.onError(new QuaririaException(e.getErrorCode()));
                }
            });
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic casts are erased, so this cast does no runtime check and a checked exception
        // propagates as-is. T is inferred as RuntimeException at the call site, so no throws
        // clause is needed. The method never returns; callers write throw rethrowUnchecked(...) so
        // the compiler sees that path end.
        throw (T) thrown;
    }
}
