/*
 * Stand-in for the Huawei wallet pass SDK (the wallet is another program on the phone; its SDK is
 * not served here): a wallet of passes in memory, each added (status 1, -1 for none) and deleted;
 * its device id; register and personalise requests answered with a new applet id and token.
 */
package com.hw.passsdk;

import android.content.Context;

import com.huawei.wallet.hmspass.service.WalletPassApiResponse;
import com.huawei.wallet.hmspass.service.WalletPassStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WalletPassApi {
    /**
     * Passes live only in this process's memory and vanish when it ends, whereas the Huawei wallet
     * keeps them in its own app.
     */
    private static final Map<String, String> PASSES = new HashMap<>();
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public WalletPassApi(Context context) {
    }

    private static WalletPassApiResponse answer(String code, String text) {
        WalletPassApiResponse response = new WalletPassApiResponse();
        response.setReturnCode(code);
        response.setReturnRes(text);
        return response;
    }

    /**
     * Answers success for any pass without asking the wallet app whether it can be added.
     */
    public WalletPassApiResponse canAddPass(String passTypeIdentifier, String serialNumber) {
        return answer("0", "success");
    }

    public WalletPassApiResponse requirePassDeviceId(String passTypeIdentifier) {
        WalletPassApiResponse response = answer("0", "success");
        response.setPassDeviceId(DEVICE_ID);
        return response;
    }

    public synchronized WalletPassApiResponse queryPassStatus(String passTypeIdentifier, String serialNumber) {
        WalletPassApiResponse response = answer("0", "success");
        response.setPassStatus(new WalletPassStatus(PASSES.containsKey(serialNumber) ? PASSES.get(serialNumber) : "-1"));
        return response;
    }

    public synchronized WalletPassApiResponse deletePass(String passTypeIdentifier, String serialNumber, String deleteParams) {
        return PASSES.remove(serialNumber) != null ? answer("0", "success") : answer("1", "no such pass");
    }

    public synchronized WalletPassApiResponse addPass(String passData) {
        PASSES.put(passData, "1");
        return answer("0", "success");
    }

    public WalletPassApiResponse requestRegister(String body) {
        WalletPassApiResponse response = answer("0", "success");
        response.setResponseStr(UUID.randomUUID().toString());
        return response;
    }

    public WalletPassApiResponse confirmRegister(String body) {
        return answer("0", "success");
    }

    public WalletPassApiResponse requestPersonalize(String body) {
        WalletPassApiResponse response = answer("0", "success");
        response.setResponseStr("{\"responseBody\":{\"token\":\"" + UUID.randomUUID() + "\"}}");
        return response;
    }

    public WalletPassApiResponse confirmPersonalize(String body) {
        return answer("0", "success");
    }
}
