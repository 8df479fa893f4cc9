/*
 * Builds a dotted certificate-info string for a vehicle key and hands it to a callback. Owner keys
 * are type 1, which is also assumed when no key status is given, and they are built at once with a
 * fixed twelve-F suffix. Other types first download a kpre value over HTTP and parse it with Gson
 * via KpreTypeToken. They then pass it to generateFriendCertificateInfo, which builds the FRND
 * form. Both forms embed the first eight characters of the hex-encoded SDK token. Failures reach
 * the callback as QuaririaException, with code 3003 except for network errors.
 */
package com.quariria.key.cert;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.bean.KpreResponseBean;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.security.certificate.model.CertInfo;
import com.quariria.key.tools.ByteTools;

import java.lang.reflect.Type;

public class CertificateInfoProvider {
    private static final String TAG = "O00000Oo";

    // 获取证书信息
    public final void getQuaririaCertificateInfo(final String vehicleId, KeyStatusBean keyInfo, final CertificateInfoProvider.CertificateInfoCallback callback) {
        try {
            final CertInfo certificateInfo = new CertInfo();
            DKTAHelper.getInstance();
            // first 8 hex characters of the SDK token
            String sdkToken = ByteTools.hexBytes2String(DKTAHelper.getSdkToken().getBytes()).substring(0, 8);
            int type = keyInfo != null ? keyInfo.getType() : 1;
            if (type == 1) {
                LogUtils.d(TAG, "生成车主CertificateInfo...");
                // Example: token prefix ab12cd34 and vehicle V1 give
                // DIGK.OWNR.ab12cd34.V1.FFFFFFFFFFFF.
                certificateInfo.certificateInfo = String.format("DIGK.OWNR.%s.%s.%s", sdkToken, vehicleId, "FFFFFFFFFFFF");
                callback.onSuccess(certificateInfo);
            } else {
                // The download is asynchronous, so the method returns before the callback fires on
                // this path. Exceptions raised later inside the listener are not covered by the
                // outer catch, so the listener handles its own.
                RequestCenter.downloadKpre(vehicleId, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        String simpleClearJson = ((SimpleResponse) o).getClearJson();
                        LogUtils.v(TAG, "获取非车主Kpre结果：" + simpleClearJson);
                        if (TextUtils.isEmpty(simpleClearJson)) { //kpre取下来为空
                            callback.onError(new QuaririaException(3003));
                            return;
                        }
                        try{
                            Type typeToken = new KpreTypeToken().getType();
                            KpreResponseBean kpreResponseBean = new GsonBuilder().create().fromJson(simpleClearJson, typeToken);
                            // A missing or empty kpre is replaced with twelve zeros, so the friend
                            // string always gets a non-empty last field.
                            if (TextUtils.isEmpty(kpreResponseBean.kpre)) {
                                kpreResponseBean.kpre ="000000000000";
                                LogUtils.d(TAG, "分享钥匙KPRE为空，赋默认值:" + kpreResponseBean.kpre);
                            }
                            generateFriendCertificateInfo(vehicleId, kpreResponseBean.kpre, callback);
                        }catch (Exception e){
                            e.printStackTrace();
                            callback.onError(new QuaririaException(3003));

                        }
                    }

                    @Override
                    public void onFailure(OkHttpException exception) {
                        // Network failures keep the HTTP layer's own error code rather than 3003.
                        callback.onError(new QuaririaException(exception.getErrorCode()));
                    }
                });
            }
        } catch (Exception e) {
            // Catches failures from the token lookup or the eight-character substring on either
            // path before any download starts.
            LogUtils.e(TAG, "get error with getQuaririaCertificateInfo:" + e.toString());
            callback.onError(new QuaririaException(3003));
        }
    }

    //生成分享类型的CertificateInfo
    public static void generateFriendCertificateInfo(String vehicleId, String kpre, CertificateInfoProvider.CertificateInfoCallback callback) {
        CertInfo certificateInfo = new CertInfo();
        DKTAHelper.getInstance();
        String sdkToken = ByteTools.hexBytes2String(DKTAHelper.getSdkToken().getBytes()).substring(0, 8);
        certificateInfo.certificateInfo = String.format("DIGK.FRND.%s.%s.%s", sdkToken, vehicleId, kpre);
        LogUtils.d(TAG,"gen certificateInfo:" + certificateInfo.certificateInfo);
        callback.onSuccess(certificateInfo);
    }

    public interface CertificateInfoCallback {
        void onError(QuaririaException exception);

        void onSuccess(CertInfo certInfo);
    }
}
