/*
 * Fetches personalisation data for the car key applet. The aid, card number and session token go
 * into a RequestPersonalizeBean, Gson turns it into JSON for requestPersonalize, and
 * parsePersonalize converts the wallet reply back into a WalletPersonalizeWrapper. There are three
 * outcomes: code 997 when the reply is null, code 20000 when no wrapper can be obtained from the
 * response string, and otherwise the wallet's own code and message with the wrapper as data.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass;

import com.google.gson.Gson;
import com.huawei.wallet.hmspass.service.WalletPassApiResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.HuaweiWalletPassRepository;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.bean.RequestPersonalizeBean;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.bean.WalletPersonalizeWrapper;

/**
 * 请求钱包个人化数据
 */
public final class PassPersonalizeRequest {
    private final String aid;
    private final String cardNo;
    private final String sessionToken;

    /**
     * @param aid 车钥匙
     * @param cardNo nfc卡号
     * @param sessionToken SessionToken
     */
    public PassPersonalizeRequest(String aid,String cardNo,String sessionToken) {
        this.aid = aid;
        this.cardNo = cardNo;
        this.sessionToken = sessionToken;
    }


    /**
     * @return 钱包个人化数据
     */
    public final Response<WalletPersonalizeWrapper> personalize() {
        final RequestPersonalizeBean requestPersonalizeBean =
                new RequestPersonalizeBean(aid, cardNo, sessionToken);
        final String param = new Gson().toJson(requestPersonalizeBean);
        WalletPassApiResponse response =
                HuaweiWalletPassRepository.getInstance().requestPersonalize(param);
        return parsePersonalize(response);
    }

    /**
     * Parse exceptions are caught and logged rather than thrown, so the caller sees them only as
     * code 20000 with an empty message and no data.
     */
    private Response<WalletPersonalizeWrapper> parsePersonalize(WalletPassApiResponse response) {
        if(response == null) {
            return new Response<>(997, "钱包接口超时");
        }
        // The wrapper starts as null so that both a Gson exception and a JSON string that Gson
        // maps to null fall into the same 20000 branch below.
        WalletPersonalizeWrapper walletPersonalizeWrapper = null;
        try {
            final String jsonStr = response.getResponseStr();
            walletPersonalizeWrapper = new Gson().fromJson(jsonStr, WalletPersonalizeWrapper.class);
        } catch (Exception exception) {
            LogUtils.e(this, exception.getMessage());
        }
        Response<WalletPersonalizeWrapper> walletResponse;
        if (walletPersonalizeWrapper == null) {
            LogUtils.i(this, "向钱包请求个人化数据失败");
            // The wallet's return code is not read on this path, so a failed parse hides whatever
            // code the wallet actually sent.
            walletResponse = new Response<>(20000, "", null);
        } else {
            // The return code is parsed only once the body has produced a wrapper. A non-numeric
            // code still throws NumberFormatException here, because this line is outside the try
            // block.
            walletResponse = new Response<>(Integer.parseInt(response.getReturnCode()),
                    response.getReturnRes(),
                    walletPersonalizeWrapper);
        }
        return walletResponse;
    }
}
