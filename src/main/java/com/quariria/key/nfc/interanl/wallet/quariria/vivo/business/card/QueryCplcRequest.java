/*
 * Reads the device CPLC through a static call to vivo_nfc_operation_query_cplc, which takes no
 * parameters and so is passed null. The wallet's code, message and result are copied into the
 * returned Response.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.CplcBean;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletApi;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletResponse;

public class QueryCplcRequest {

    private static final String TAG = "O0000Oo0";

    public static Response<CplcBean> execute() {
        VivoWalletResponse response = VivoWalletApi.getInstance().sendRequest("vivo_nfc_operation_query_cplc", null);

        Response<CplcBean> cplcResponse = new Response<>();

        try {
            // A non-CplcBean result throws ClassCastException, which is logged and replaced by
            // code 20000 with no message. A null result casts without error and is passed on as
            // null.
            CplcBean cplcBean = (CplcBean) response.getResult();
            cplcResponse.setCode(response.getCode());
            cplcResponse.setMessage(response.getMessage());
            cplcResponse.setResult(cplcBean);
        } catch (Exception exception) {
            LogUtils.e(TAG, exception.toString());

            cplcResponse.setCode(20000);
        }


        return cplcResponse;
    }
}
