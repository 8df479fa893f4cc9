/*
 * Asks the wallet pass repository for the applet token. The car key AID and NFC card number are
 * packed into a RequestApplet, serialised to JSON with Gson and sent through requestRegister. The
 * wallet reply is mapped onto a Response whose data is the wallet's raw response string. A null
 * reply is treated as a timeout and becomes code 997.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass;

import com.google.gson.Gson;
import com.huawei.wallet.hmspass.service.WalletPassApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.HuaweiWalletPassRepository;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.bean.RequestApplet;

/**
 * 请求小程序token
 */
public final class AppletQueryRequest {
    private final String aid;
    private final String cardNo;

    /**
     * @param aid    车钥匙AID
     * @param cardNo Nfc的Serial number
     */
    public AppletQueryRequest(String aid, String cardNo) {
        this.aid = aid;
        this.cardNo = cardNo;
    }


    /**
     * @return 小程序的Token
     */
    public final Response<String> query() {
        final RequestApplet requestApplet =
                new RequestApplet(aid, cardNo);
        final String mobileParam = new Gson().toJson(requestApplet);
        WalletPassApiResponse response = HuaweiWalletPassRepository.getInstance().requestRegister(mobileParam);
        if (response == null) {
            return new Response<>(997, "钱包接口超时");
        }
        // The wallet's return code string is parsed into the Response code, so a non-numeric code
        // throws NumberFormatException out of query instead of producing a Response.
        return new Response<>(Integer.parseInt(response.getReturnCode()), response.getReturnRes(), response.getResponseStr());
    }
}
