/*
 * Adds a pass through the repository's addPass, making one call per execute. The wallet's return
 * code and message are mapped onto a Response with no payload argument, and a null reply is
 * reported as code 997.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass;

import com.huawei.wallet.hmspass.service.WalletPassApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.HuaweiWalletPassRepository;

public final class PassAddRequest {
    private final String passId;

    /**
     * @param passId 车钥匙ID
     */
    public PassAddRequest(String passId) {
        this.passId = passId;
    }


    /**
     * @return 钱包返回的响应数据
     */
    public final Response<Object> execute() {
        WalletPassApiResponse response = HuaweiWalletPassRepository.getInstance().addPass(passId);
        if (response == null) {
            return new Response<>(997, "钱包接口超时");
        }
        // The return code must be a decimal integer string, or parseInt throws
        // NumberFormatException.
        return new Response<>(Integer.parseInt(response.getReturnCode()), response.getReturnRes());
    }
}
