/*
 * Entry point for a vehicle's digital keys: it cancels and downloads keys over the server API, and
 * asks the NFC layer to sign request data. Validity and ownership questions go through
 * KeyStateChecker to either certificate checks or the stored symmetric key. Network calls are
 * asynchronous and report through the callback passed in, except queryKeyStatus, which blocks its
 * caller on a private monitor until StatusQueryTask's listener fills in the response. Key style
 * numbers read from DKTAHelper drive most symmetric-key decisions, and the instance state is used
 * only by signWithNfc.
 */
package com.quariria.key.business.digitalkey;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.business.DeviceInfoReporter;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.KeyManager;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.cert.CertDownloader;
import com.quariria.key.cert.CertificateValidator;
import com.quariria.key.components.dependence.analytics.reporter.AnalyticsReporter;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.ActRequest;
import com.quariria.key.components.implementation.http.request.KeyCancelRequest;
import com.quariria.key.components.implementation.http.request.KeyReLoadRequest;
import com.quariria.key.components.implementation.http.response.KeyCancelResponse;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.DigitalKeyBean;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.crypto.ResponseDecryptor;
import com.quariria.key.crypto.result.Result2;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.security.certificate.model.CertInfo;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.DkNfcManager;
import com.quariria.key.nfc.interanl.dk.response.DkNfcResponse;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.SignDataBean;
import com.quariria.key.tools.StringUtils;
import org.bouncycastle.util.encoders.Hex;

import java.util.HashMap;
import java.util.Map;

public final class DigitalKeyManager {

    /**
     * Parameters forwarded to the NFC sign request; the no-argument constructor leaves this and
     * the alias null, so signWithNfc needs the two-argument constructor.
     */
    private Map<String, String> params;
    private String signKeyAlias;

    public DigitalKeyManager(Map<String, String> params, String alias) {
        // A null map becomes an empty one so the sign request always gets a map; a given map is
        // kept by reference, not copied.
        if (params == null) {
            this.params = new HashMap<>();
        } else {
            this.params = params;
        }
        this.signKeyAlias = alias;
    }

    public DigitalKeyManager() {
    }

    /**
     * Asks the server to cancel the key for this VIN; every outcome ends in callback.onAbort, with
     * true and code 0 only when the decrypted reply has status 1.
     */
    public static void cancelKey(final String vin, final ResultCallback callback) {
        RequestCenter.requestKeyCancel(new KeyCancelRequest(vin), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                KeyCancelResponse.DataBean data = ((KeyCancelResponse) responseObj).getData();
                // The success event is reported as soon as the HTTP call succeeds, before the body
                // is checked, so it can be followed by a failed onAbort.
                AnalyticsValue analyticsValue = new AnalyticsValue().put("vehicle_id", vin)
                        .put("state", "1");
                AnalyticsReporter.getInstance().onEvent("001002001", analyticsValue);
                // A null data object gives 3003 without attempting decryption.
                if (data == null) {
                    callback.onAbort(false, new QuaririaException(3003));
                    return;
                }
                String cryptoKey = data.getResData();
                // The cancel result arrives encrypted in resData and must be decrypted before it
                // can be parsed as JSON.
                String resData = ResponseDecryptor.getInstance().decrypt(cryptoKey);
                KeyCancelResponse.DataBean.ResDataBean cancelBean;
                try {
                    cancelBean = new Gson().fromJson(resData, KeyCancelResponse.DataBean.ResDataBean.class);
                } catch (Exception e) {
                    LogUtils.e(DIGITAL_KEY_MANAGER, "注销钥匙失败 " + e.toString());
                    callback.onAbort(false, new QuaririaException(3003));
                    return;
                }
                if (cancelBean == null) {
                    callback.onAbort(false, new QuaririaException(3003));
                    return;
                }
                // Removal is attempted for both certificate stores even if the first fails;
                // failures are only logged and do not change the result reported to the caller.
                if (cancelBean.getStatus() == 1) {
                    if (DKTAHelper.getInstance() != null) {
                        Result2 result = DKTAHelper.getInstance().deleteSeCertificate(vin);
                        if (result != null && result.isSuccess()) {
                            LogUtils.d(KeyManager.class, "delete device certificate success");
                        } else {
                            LogUtils.e(KeyManager.class, "delete device certificate failed");
                        }
                        Result2 result2 = DKTAHelper.getInstance().deleteLocalCert(vin);
                        if (result2 != null && result2.isSuccess()) {
                            LogUtils.d(KeyManager.class, "delete vehicle certificate success");
                        } else {
                            LogUtils.e(KeyManager.class, "delete vehicle certificate failed");
                        }
                    }
                    // Calibration data is dropped after a confirmed cancel, whether or not the
                    // certificate deletions succeeded.
                    BleCalibrateCache.getInstance().onDelete(InitBusiness.getContext());
                    callback.onAbort(true, new QuaririaException(0));
                } else {
                    callback.onAbort(false, new QuaririaException(3003));
                }
            }

            @Override
            public void onFailure(OkHttpException okHttpException) {
                int errorCode = okHttpException.getErrorCode();
                String errorMessage = okHttpException.getErrorMessage();
                LogUtils.d(DIGITAL_KEY_MANAGER,
                        "注销钥匙失败,错误码:" + errorCode + ",错误消息:" + errorMessage);
                AnalyticsValue analyticsValue = new AnalyticsValue().put("vehicle_id", vin)
                        .put("state", "0")
                        .put("error_code", String.valueOf(errorCode));
                AnalyticsReporter.getInstance().onEvent("001002001", analyticsValue);
                // The HTTP error code and message are passed through unchanged, so callers see
                // server or network codes rather than 3003.
                callback.onAbort(false, new QuaririaException(okHttpException.getErrorCode(), okHttpException.getErrorMessage()));
            }

        });
    }

    private static final String DIGITAL_KEY_MANAGER = "DigitalKeyManager";

    /**
     * 下载临时钥匙
     */
    public static void downloadTempKey(String vin, String recieptCode, final ResultCallback callback) {
        // Activates a temporary key with a receipt code, sending the SDK token, serial and id read
        // from DKTAHelper along with the VIN.
        String sdkToken = DKTAHelper.getInstance().getSdkToken();
        String sdkSerial = DKTAHelper.getInstance().getSdkSerial();
        String sdkId = DKTAHelper.getInstance().getSdkId();
        ActRequest request = new ActRequest(vin, recieptCode, sdkToken, sdkSerial, sdkId);
        RequestCenter.requestActivate(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                SimpleResponse response = (SimpleResponse) responseObj;
                String clearJson = response.getClearJson();
                // the response carries key material, so its content is not logged
                LogUtils.v(DIGITAL_KEY_MANAGER, "activate response received");
                if (TextUtils.isEmpty(clearJson)) {
                    LogUtils.d(DIGITAL_KEY_MANAGER, "下载临时钥匙失败：data is null");
                    callback.onProgress(false, new QuaririaException(3003));
                    return;
                }
                // Malformed JSON, a missing field or bad hex all land in the catch and report
                // 3003; only a failed storeKey reports 9999 with the store result's text.
                Result2 result2 = null;
                try {
                    Gson gson = new Gson();
                    DigitalKeyBean digitalKeyBean = gson.fromJson(clearJson,
                            DigitalKeyBean.class);

                    // The three hex fields are decoded to bytes and written to the secure store in
                    // one call, keyed by VIN.
                    result2 = DKTAHelper.getInstance().storeKey(vin,
                            Hex.decode(digitalKeyBean.getVckInfo()),
                            Hex.decode(digitalKeyBean.getEncKey()),
                            Hex.decode(digitalKeyBean.getDf()));
                } catch (Exception e) {
                    LogUtils.e(DIGITAL_KEY_MANAGER, "下载临时钥匙失败 " + e.toString());
                    callback.onProgress(false, new QuaririaException(3003));
                    return;
                }
                if (result2 != null && result2.isSuccess()) {
                    LogUtils.d(DIGITAL_KEY_MANAGER, "保存临时钥匙成功");
                    // Success and failure both go through onProgress; this method never calls
                    // onResult or onAbort.
                    callback.onProgress(true, new QuaririaException(0));
                } else {
                    String result = result2 == null ? "" : result2.toString();
                    LogUtils.d(DIGITAL_KEY_MANAGER, "保存临时钥匙失败 " + result);
                    callback.onProgress(false, new QuaririaException(9999, "下载钥匙失败 " + result));
                }
            }

            @Override
            public void onFailure(OkHttpException exception) {
                String errorMessage = exception.getErrorMessage();
                int errorCode = exception.getErrorCode();
                LogUtils.d(DIGITAL_KEY_MANAGER, "下载临时钥匙失败,错误码:" + errorCode + ",错误消息:" + errorMessage);
                callback.onProgress(false, new QuaririaException(errorCode, errorMessage));
            }
        });
    }

    /**
     * 检查钥匙有效期状态码
     */
    public static int checkKeyValidityCode(QuaririaVehicleProperty data) {
        // Certificate keys get their code from KeyValidator; others get 0, 1 or 2012 from
        // AesKeyManager.
        if (KeyStateChecker.isCertificateKey(data)) {
            return new KeyValidator().getKeyStatus(data);
        }
        return AesKeyManager.getKeyValidityCode(data);
    }

    public static boolean checkSharedKey(QuaririaVehicleProperty data) {
        return new KeyValidator().isKeyExpiringSoon(data);
    }

    public static boolean hasSharedKey(QuaririaVehicleProperty data) {
        return new KeyValidator().isCertValidOnline(data.getVin());
    }

    /**
     * 重新下载钥匙
     *
     * @param data {@link QuaririaVehicleProperty} 车辆数据
     */
    public static void redownloadKey(QuaririaVehicleProperty data, KeyStatusBean bean, ResultCallback callback) {
        LogUtils.d("DigitalKeyManager", "重新下载钥匙-------");
        // Certificate keys are refreshed by downloading certificates with the status bean from the
        // server. Symmetric keys are re-requested and stored by ReDownloadListener, which also
        // resets offline uses for non-owner keys.
        if (KeyStateChecker.isCertificateKey(data)) {
            KeyValidator validator = new KeyValidator();
            String vin = data.getVin();
            new CertDownloader().downloadCertificates(vin, bean, new CertUpdateCallback(validator, vin, callback));
        } else {
            // The manager instance is handed to the listener so it can test owner style after
            // storing.
            AesKeyManager manager = new AesKeyManager();
            LogUtils.d("AESKeyManager", "重新下载钥匙-------");
            String vin = data.getVin();
            String sdkToken = DKTAHelper.getInstance().getSdkToken();
            String sdkSerial = DKTAHelper.getInstance().getSdkSerial();
            String sdkId = DKTAHelper.getInstance().getSdkId();
            RequestCenter.requestKeyReLoad(new KeyReLoadRequest(vin, sdkToken, sdkSerial, sdkId),
                    new ReDownloadListener(manager, callback, vin));
        }
        // The vehicle info request is started right after the download request, whichever branch
        // ran; its outcome is only logged and never reaches the callback.
        LogUtils.d("DigitalKeyManager", "通过Vin获取车辆信息-------");
        DeviceInfoReporter.requestVehicleInfo(data.getVin(), new QuaririaCallback() {
            @Override
            public void onSuccess() {
                LogUtils.i(this, "mac address request success");
            }

            @Override
            public void onError(QuaririaException exception) {
                LogUtils.i(this, "mac address request failure");
            }
        });
    }

    /**
     * 钥匙是否有效
     *
     * @param vehicleProperty 车辆数据
     */
    public static boolean isKeyValid(@NonNull QuaririaVehicleProperty vehicleProperty) {
        // Certificate keys need both the certificate check and the type 5 check to pass.
        if (KeyStateChecker.isCertificateKey(vehicleProperty)) {
            return CertificateValidator.isCertificateValid(vehicleProperty.getVin()) && CertificateValidator.isType5Valid(vehicleProperty.getVin());
        }
        String vin = vehicleProperty.getVin();
        DKTAHelper helper = DKTAHelper.getInstance();
        // For stored symmetric keys the result is true only when key data exists and the key style
        // is 3.
        if (!helper.hasKeyData(vin)) {
            return false;
        }
        return isGuestKeyType(vin);
    }

    /**
     * 判断是否和本地钥匙匹配
     */
    public static boolean matchesStoredValue(String vin, String keyId) {
        DKTAHelper helper = DKTAHelper.getInstance();
        String localKeyId = helper.getKeyId(vin);
        // Comparison ignores case; keyId must not be null, while a null stored id simply gives
        // false.
        return keyId.equalsIgnoreCase(localKeyId);
    }

    /**
     * 判断是否存在有效钥匙
     */
    public static boolean hasValidKey(@NonNull String vin) {
        // Either an owner-style stored key or a VIN that DKTAHelper reports as valid is enough.
        boolean hasValidLocalAESkey = DKTAHelper.getInstance().hasKeyData(vin) && isOwnerKey(vin);
        boolean hasValidPlaintextKey = DKTAHelper.getInstance().isValidVin(vin);
        return hasValidLocalAESkey || hasValidPlaintextKey;
    }


    /**
     * 查询钥匙状态，阻塞等待服务器返回
     */
    public static KeyStatusResponse queryKeyStatus(String vin) {
        // The monitor is held while the worker thread starts, and the listener must take the same
        // monitor to notify. The notify therefore cannot run until wait has released it, so the
        // signal cannot be lost.
        Object monitor = new Object();
        KeyStatusResponse response = new KeyStatusResponse();
        synchronized (monitor) {
            new Thread(new StatusQueryTask(vin, response, monitor)).start();
            try {
                monitor.wait();
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and marks the response with error code 1; the
                // started request keeps running and may still write into the response later.
                e.printStackTrace();
                response.setErrorCode(1);
            }
        }
        return response;
    }

    /**
     * Turns a server key status into an SDK error code, for example status 4 gives 2002; statuses
     * 1 and 2 and any unknown status give 0.
     */
    public static int mapKeyStatusToError(KeyStatusBean bean) {
        switch (bean.getStatus()) {
            case 0:
                return 2017;
            case 3:
                return 2001;
            case 4:
                return 2002;
            case 5:
                return 2023;
            case 6:
                return 2011;
            case 1:
            case 2:
                return 0;
            default:
                return 0;
        }
    }

    public static boolean isNonFriendKey(QuaririaVehicleProperty data) {
        // For certificate keys, an empty VIN or a missing certificate counts as a friend key;
        // otherwise the key is non-friend unless its subject contains CN=DIGK.FRND.
        if (KeyStateChecker.isCertificateKey(data)) {
            if (StringUtils.isEmpty(data.getVin())) {
                return false;
            }
            CertInfo certInfo = DKTAHelper.getInstance().getCertificate(data.getVin());
            if (certInfo == null) {
                return false;
            } else {
                return !certInfo.subject.contains("CN=DIGK.FRND");
            }
        }
        DKTAHelper helper = DKTAHelper.getInstance();
        String vin = data.getVin();
        // Stored symmetric keys are non-friend only when the key style is 1.
        return helper.getKeyStyle2(vin) == 1;
    }

    private static boolean isOwnerKey(String vin) {
        // Same style-1 test as AesKeyManager.isOwnerKey, kept private here.
        return DKTAHelper.getInstance().getKeyStyle2(vin) == 1;
    }

    /**
     * Reads the key style twice; styles 2 and 4 both count as shared.
     */
    public static boolean isSharedKeyType(String vin) {
        return DKTAHelper.getInstance().getKeyStyle2(vin) == 2
                || DKTAHelper.getInstance().getKeyStyle2(vin) == 4;
    }

    private static boolean isGuestKeyType(String vin) {
        return DKTAHelper.getInstance().getKeyStyle2(vin) == 3;
    }

    /**
     * NFC 请求数据签名
     */
    public final Response<SignDataBean> signWithNfc() {
        // The NFC layer signs the constructor's parameters with the configured key alias, and
        // parseSignResponse then validates the reply.
        DkNfcResponse dkResponse = DkNfcManager.getInstance().requestSign(params, signKeyAlias);
        return parseSignResponse(dkResponse);
    }

    private static Response<SignDataBean> parseSignResponse(DkNfcResponse response) {
        // Every failure collapses into code 20000, whether it is an unsuccessful NFC call, an
        // empty body, bad JSON or an empty signature; success keeps the NFC response's own code.
        if (!response.isSuccess()) {
            return new Response<>(20000);
        }
        String json = response.getServerResult().getClearJson();
        if (TextUtils.isEmpty(json)) {
            return new Response<>(20000);
        }

        SignDataBean netSignBean;
        try {
            netSignBean = new Gson().fromJson(json, SignDataBean.class);
        } catch (Exception e) {
            return new Response<>(20000);
        }
        if (netSignBean == null || TextUtils.isEmpty(netSignBean.getSignData())) {
            return new Response<>(20000);
        } else {
            return new Response<>(response.getCode(), "success", netSignBean);
        }
    }
}
