/*
 * Makes sure the certificates a vehicle key needs are present. Missing ones are fetched from the
 * server and handed to CertInstaller. Each public entry point checks CertificateValidator first.
 * When the ROOT/OEM set (types 1 to 3) is missing, it downloads that set and re-enters itself, so
 * later steps run only after a fresh check. Type 5 and type 6 certificates come from a CSR built
 * by DKTAHelper, sent Base64-encoded, and the JSON reply is parsed into CertItemBean items.
 * Failures reach the caller's QuaririaCallback as QuaririaException: 3003 for an empty or
 * unparsable reply, the HTTP error code for transport failures.
 */
package com.quariria.key.cert;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quariria.key.business.DeviceInfoReporter;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.bean.CertItemBean;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.crypto.result.Result2;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.sdk.SDKInfo;
import com.quariria.key.security.certificate.model.CertInfo;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.SPHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches PKI certificates from the server and passes them to CertInstaller. Every path
 * ends in exactly one callback call, either onSuccess or onError.
 */
public final class CertDownloader {

    /**
     * Log tag for this class only; VehicleInfoUploadListener logs under CertConstants.TAG instead.
     */
    private static final String TAG = "PKICertDownloader";

    /**
     * 检查ROOT、VEHICLE-OEM和SE-ROOT证书，缺少时下载并安装
     */
    public final void ensureCertificates(String vin, final QuaririaCallback callback) {

        // 如果全部证书都有了，则直接返回，不需要检查后续了
        if (CertificateValidator.isCertificateValid(vin)
                && CertificateValidator.isType5Valid(vin)) {
            // Both checks passed, so success is reported at once without any network request.
            LogUtils.d(TAG, "已有SE-ROOT, ROOT, VEHICLE-OEM Cert");
            callback.onSuccess();
            return;
        }
        // 先确认rootCA是否有效，然后再检查其他的证书
        if (!CertificateValidator.isCertificateValid(vin)) {
            LogUtils.d(TAG, "没有ROOT, VEHICLE-OEM Cert，准备下载...");
            // After types 1 to 3 install, ensureCertificates runs again and both checks are
            // redone. With ROOT now valid, the next pass either succeeds or falls through to the
            // type 5 branch.
            downloadRootOemCerts(vin, new QuaririaCallback() {
                @Override
                public void onSuccess() {
                    ensureCertificates(vin, callback);
                }

                @Override
                public void onError(QuaririaException error) {
                    callback.onError(error);
                }
            });

        } else if (!CertificateValidator.isType5Valid(vin)) {
            // Type 5 (SE-ROOT) is attempted only when the ROOT/OEM set is already valid, because
            // this branch is the else of that check.
            CertInfo type5CertInfo = new CertInfo();
            StringBuilder builder = new StringBuilder();
            // The subject text takes the form M.brand.model.token-prefix. Dots are stripped from
            // brand and model so they cannot create extra fields. For example, brand "Ab.c", model
            // "X1" and hex text "0a1b2c3d..." give "M.Abc.X1.0a1b2c3d".
            String hexStr = ByteTools.hexBytes2String(DKTAHelper.getInstance().getSdkToken().getBytes());
            // Keeps the first eight characters of the hex text; a shorter string would make
            // substring throw.
            hexStr = hexStr.substring(0, 8);
            builder.append("M.").append(SDKInfo.getPhoneBrand().replace(".", ""))
                    .append(".").append(SDKInfo.getPhoneModel().replace(".", ""))
                    .append(".").append(hexStr);
            type5CertInfo.certificateInfo = builder.toString();
            LogUtils.e(TAG, "生成SeRoot CertificateInfo==" + type5CertInfo.certificateInfo);
            LogUtils.e(TAG, "没有SERoot证书，准备下载");
            // The 5 selects the certificate type of the CSR. On failure the helper's own code is
            // passed on and no request is sent.
            Result2 result2 = DKTAHelper.getInstance().generateCSR(vin, 5, type5CertInfo);
            if (!result2.isSuccess()) {
                callback.onError(new QuaririaException(result2.getCode()));
                return;
            }
            byte[] csrBytes = (byte[]) result2.getData();
            // NO_WRAP keeps the Base64 text on one line with no embedded newlines.
            String csr = Base64.encodeToString(csrBytes, Base64.NO_WRAP);
            RequestCenter.downloadSeRootCertWithCSR(csr, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    SimpleResponse response = (SimpleResponse) responseObj;
                    String json = response.getClearJson();
                    LogUtils.v(TAG, "SE-ROOT证书初始化下载结果：" + json);
                    // TextUtils.isEmpty covers both null and empty, and either becomes error 3003.
                    if (TextUtils.isEmpty(json)) {
                        callback.onError(new QuaririaException(3003));
                        return;
                    }
                    try {
                        Type type = new TypeToken<CertItemBean>() {
                        }.getType();
                        Gson gson = new GsonBuilder().create();
                        // The SE-ROOT reply is a single object rather than an array, so it is
                        // wrapped in a one-element list to match installCertificates.
                        CertItemBean body = gson.fromJson(json, type);
                        List<CertItemBean> list = new ArrayList<>();
                        list.add(body);
                        CertInstaller.installCertificates(vin, list, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(new QuaririaException(3003, e.getMessage()));
                    }
                }

                @Override
                public void onFailure(OkHttpException error) {
                    error.printStackTrace();
                    // A transport failure keeps the HTTP layer's own error code and text.
                    callback.onError(new QuaririaException(error.getErrorCode(), error.toString()));
                }
            });
        }

    }

    /**
     * 缺少ROOT、VEHICLE_OEM证书时先下载，然后下载用户证书
     */
    public final void downloadCertificates(final String vin, final KeyStatusBean keyStatusBean, final QuaririaCallback callback) {
        // Falls back to ContextCache when InitBusiness has no context yet, because the network
        // check below needs one.
        Context context = InitBusiness.getContext();
        if (null == context) {
            ContextCache.init();
            context = ContextCache.getContext();
        }
        boolean netConnected = NetTool.isNetOK(context);
        // Unlike ensureCertificates, this path checks connectivity first and fails fast with 4000
        // before any request is made.
        if (!netConnected) {
            //网络不可用
            LogUtils.e(TAG, "证书不全且没有可用网络，连接失败...");
            callback.onError(new QuaririaException(4000));
            return;
        }
        // 先确认rootCA是否有效，然后再检查其他的证书
        if (!CertificateValidator.isCertificateValid(vin)) {
            LogUtils.e(TAG, "缺少ROOT、VEHICLE_OEM证书，开始下载...");
            // After the ROOT/OEM install the method re-enters itself, so the network and validity
            // checks both run again before user certificates are requested.
            downloadRootOemCerts(vin, new QuaririaCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.d(TAG, "ROOT、VEHICLE_OEM证书，下载成功...");
                    downloadCertificates(vin, keyStatusBean, callback);
                }

                @Override
                public void onError(QuaririaException error) {
                    callback.onError(error);
                }
            });
            // This return stops the user-certificate step from running while the ROOT/OEM download
            // is still pending.
            return;
        }
        // 开始正式下载证书
        CertificateInfoProvider infoProvider = new CertificateInfoProvider();
        infoProvider.getQuaririaCertificateInfo(vin, keyStatusBean, new CertificateInfoProvider.CertificateInfoCallback() {

            @Override
            public void onSuccess(CertInfo info) {
                LogUtils.d(TAG, "ROOT、VEHICLE_OEM证书存在，开始下载用户证书...");
                downloadCertsWithDeviceCsr(vin, info, new QuaririaCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(QuaririaException error) {
                        callback.onError(error);
                    }
                });
            }

            @Override
            public void onError(QuaririaException error) {
                callback.onError(error);
            }
        });
    }

    /**
     * 下载类型为1、2、3的证书并安装
     */
    private void downloadRootOemCerts(String vin, final QuaririaCallback callback) {
        // Asks for certificate types 1, 2 and 3 in a single request.
        final List<Integer> codes = new ArrayList<>();
        codes.add(1);
        codes.add(2);
        codes.add(3);
        RequestCenter.downloadRootOEMCertificate(codes, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                SimpleResponse response = (SimpleResponse) responseObj;
                String json = response.getClearJson();
                LogUtils.v(TAG, "VEHICLE-OEM、ROOT 证书初始化下载结果：" + json);
                if (TextUtils.isEmpty(json)) {
                    callback.onError(new QuaririaException(3003));
                    return;
                }
                try {
                    Type type = new TypeToken<List<CertItemBean>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    List<CertItemBean> list = gson.fromJson(json, type);
                    // Gson returns null for a JSON null literal, and that case is reported as
                    // 3003.
                    if (null == list) {
                        callback.onError(new QuaririaException(3003));
                        return;
                    }
                    // 把类型为1的证书放到第一位
                    int pos = 0;
                    // Finds the first type 1 item; pos stays 0 when there is none or it is already
                    // first. For example, types [2, 3, 1] give pos 2, and the swap yields [1, 3,
                    // 2], which also changes the order of the other items.
                    for (int index = 0; index < list.size(); index++) {
                        if (list.get(index).getCertType() == 1) {
                            pos = index;
                            break;
                        }
                    }
                    // The pos != 0 test skips the swap for an empty list and when type 1 is
                    // already first, so installCertificates receives type 1 before the others.
                    if (pos < list.size() && pos != 0) {
                        Collections.swap(list, pos, 0);
                    }
                    CertInstaller.installCertificates(vin, list, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(new QuaririaException(3003, e.getMessage()));
                }
            }

            @Override
            public void onFailure(OkHttpException error) {
                LogUtils.e(TAG, error.toString());
                callback.onError(new QuaririaException(error.getErrorCode(), error.toString()));
            }
        });
    }

    /**
     * 根据DVCSR签发车端和手机端证书
     */
    public final void downloadCertsWithDvcsr(String vin, byte[] sid, CertInfo info, final QuaririaCallback callback) {
        // Uses the same type 6 CSR as downloadCertsWithDeviceCsr, but sends it to the DVCSR
        // endpoint together with the Base64 form of sid.
        Result2 certResult = DKTAHelper.getInstance().generateCSR(vin, 6, info);
        if (!certResult.isSuccess()) {
            callback.onError(new QuaririaException(certResult.getCode()));
            return;
        }
        byte[] CSR = (byte[]) certResult.getData();
        RequestCenter.downloadVehicleAndDeviceCertsWithDVCSR(vin, Base64.encodeToString(sid, Base64.NO_WRAP), Base64.encodeToString(CSR, Base64.NO_WRAP), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                SimpleResponse response = (SimpleResponse) responseObj;
                String json = response.getClearJson();
                LogUtils.v(TAG, "签发车端和手机端证书结果：" + json);
                if (TextUtils.isEmpty(json)) {
                    callback.onError(new QuaririaException(3003));
                    return;
                }
                try {
                    Type type = new TypeToken<List<CertItemBean>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    List<CertItemBean> list = gson.fromJson(json, type);
                    if (list != null) {
                        for (CertItemBean bean : list) {
                            // For each type 6 item with a valid slot number, the slot is stored in
                            // SPHelper under a key made of vin followed by the vin of the cached
                            // authorization. A later matching item overwrites an earlier one.
                            if (bean.getCertType() == 6 && bean.isValidNo()) {
                                LogUtils.d(TAG, "62 operation, update key slot NO:" + bean.getKeySlotNO());
                                SPHelper.getIns(InitBusiness.getContext()).setKeySlotNo(vin + AuthCache.getInstance().getAuthorization(InitBusiness.getContext()).getVin(), bean.getKeySlotNO() + "");
                            }
                        }
                    }
                    CertInstaller.installCertificates(vin, list, callback);

                } catch (Exception e) {
                    LogUtils.e(TAG, "签发车端和手机端证书错误：" + e.toString());
                    e.printStackTrace();
                    // Unlike the other parsers, this one drops the exception message, so only 3003
                    // reaches the caller.
                    callback.onError(new QuaririaException(3003));
                }
            }

            @Override
            public void onFailure(OkHttpException error) {
                LogUtils.e(TAG, "签发车端和手机端证书错误：" + error.toString());
                callback.onError(new QuaririaException(error.getErrorCode(), error.toString()));
            }
        });
    }


    /**
     * 根据DeviceCSR下载车端和手机端证书并安装
     */
    public final void downloadCertsWithDeviceCsr(final String vin, final CertInfo info, final QuaririaCallback callback) {
        // A CSR failure returns before both the certificate request and the device report below,
        // so neither is sent.
        Result2 certResult = DKTAHelper.getInstance().generateCSR(vin, 6, info);
        if (!certResult.isSuccess()) {
            callback.onError(new QuaririaException(certResult.getCode()));
            return;
        }
        byte[] CSR = (byte[]) certResult.getData();
        RequestCenter.downloadVehicleAndDeviceCertsWithDeviceCSR(vin, Base64.encodeToString(CSR, Base64.NO_WRAP), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                SimpleResponse response = (SimpleResponse) responseObj;
                String json = response.getClearJson();
                LogUtils.v(TAG, "根据DeviceCSR下载车端和手机端证书结果：" + json);
                if (TextUtils.isEmpty(json)) {
                    callback.onError(new QuaririaException(3003));
                    return;
                }
                try {
                    Type type = new TypeToken<List<CertItemBean>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    List<CertItemBean> list = gson.fromJson(json, type);
                    if (list != null) {
                        for (CertItemBean bean : list) {
                            // Uses the same key-slot bookkeeping as downloadCertsWithDvcsr, with
                            // the same composite key.
                            if (bean.getCertType() == 6 && bean.isValidNo()) {
                                LogUtils.d(TAG, "64 operation: update key slot NO:" + bean.getKeySlotNO());
                                SPHelper.getIns(InitBusiness.getContext()).setKeySlotNo(vin + AuthCache.getInstance().getAuthorization(InitBusiness.getContext()).getVin(), bean.getKeySlotNO() + "");
                            }
                        }
                    }
                    CertInstaller.installCertificates(vin, list, callback);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(new QuaririaException(3003));
                }
            }

            @Override
            public void onFailure(OkHttpException error) {
                callback.onError(new QuaririaException(error.getErrorCode(), error.toString()));
            }
        });
        //上报mac address
        DeviceInfoReporter.report(vin, new QuaririaCallback() {
            @Override
            public void onSuccess() {
                LogUtils.i(this, "mac address request success");
            }

            @Override
            public void onError(QuaririaException error) {
                LogUtils.i(this, "mac address request failure");
            }
        });
    }
}
