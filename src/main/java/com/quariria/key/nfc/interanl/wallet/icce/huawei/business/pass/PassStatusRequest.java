/*
 * Queries the state of a pass for a given wallet device id through queryPassStatus. It returns the
 * SDK's WalletPassStatus as the Response data, together with the parsed return code and message.
 * Both ids are handed to the repository exactly as given to the constructor, and a null reply is
 * mapped to code 997.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass;

import com.huawei.wallet.hmspass.service.WalletPassApiResponse;
import com.huawei.wallet.hmspass.service.WalletPassStatus;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.HuaweiWalletPassRepository;

/**
 * 查询Pass状态请求
 */
public final class PassStatusRequest {
    private final String passId;
    private final String deviceId;

    /**
     * @param passId   车钥匙ID
     * @param deviceId 钱包分配的编号
     */
    public PassStatusRequest(String passId, String deviceId) {
        this.passId = passId;
        this.deviceId = deviceId;
    }


    /**
     * @return {@link com.huawei.wallet.hmspass.service.WalletPassStatus}
     */
    public final Response<WalletPassStatus> queryStatus() {
        WalletPassApiResponse response = HuaweiWalletPassRepository.getInstance().queryPassStatus(passId, deviceId);
        if (response == null) {
            return new Response<>(997, "钱包接口超时");
        }
        // getPassStatus is returned as is, while a non-numeric return code makes parseInt throw
        // NumberFormatException.
        return new Response<>(Integer.parseInt(response.getReturnCode()), response.getReturnRes(), response.getPassStatus());
    }
}
