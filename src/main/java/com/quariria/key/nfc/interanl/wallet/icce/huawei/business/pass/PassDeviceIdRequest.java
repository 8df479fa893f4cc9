/*
 * Looks up the wallet-assigned device id for a pass through queryDeviceId and returns it as the
 * Response data, alongside the parsed return code and message. A null reply maps to code 997.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass;

import com.huawei.wallet.hmspass.service.WalletPassApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.HuaweiWalletPassRepository;

/**
 * 请求车钥匙ID
 */
public final class PassDeviceIdRequest {
    private final String passId;

    /**
     * @param passId 车钥匙ID
     */
    public PassDeviceIdRequest(String passId) {
        this.passId = passId;
    }


    /**
     * @return 钱包pass id
     */
    public final Response<String> queryDeviceId() {
        WalletPassApiResponse response = HuaweiWalletPassRepository.getInstance().queryDeviceId(passId);
        if (response == null) {
            return new Response<>(997, "钱包接口超时");
        }
        // getPassDeviceId is passed through unchanged, so whatever the wallet reports becomes the
        // data. A non-numeric return code makes parseInt throw before any Response is built.
        return new Response<>(Integer.parseInt(response.getReturnCode()), response.getReturnRes(), response.getPassDeviceId());
    }
}
