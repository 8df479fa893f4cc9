/*
 * Sends the pass id, applet AID and card number to the repository's deletePass in that order. It
 * returns the wallet's parsed return code and message with no payload argument, and a null reply
 * is treated as a timeout with code 997.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass;

import com.huawei.wallet.hmspass.service.WalletPassApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.HuaweiWalletPassRepository;

public final class PassUpdateRequest {
    private final String passId;
    private final String appletAid;
    private final String cardNo;

    /**
     * @param passId    车钥匙ID
     * @param appletAid 车钥匙小程序的AID
     * @param cardNo    卡号
     */
    public PassUpdateRequest(String passId, String appletAid, String cardNo) {
        this.passId = passId;
        this.appletAid = appletAid;
        this.cardNo = cardNo;
    }


    /**
     * @return 钱包响应数据
     */
    public final Response<Object> execute() {
        // The three strings are passed positionally, so an argument order mixed up at construction
        // reaches the repository without any check.
        WalletPassApiResponse response = HuaweiWalletPassRepository.getInstance().deletePass(passId, appletAid, cardNo);
        if (response == null) {
            return new Response<>(997, "钱包接口超时");
        }
        // Integer.parseInt requires a numeric return code and throws NumberFormatException
        // otherwise.
        return new Response<>(Integer.parseInt(response.getReturnCode()), response.getReturnRes());
    }
}
