/*
 * Stand-in for the Huawei wallet pass SDK's pass status (the wallet is another program on the
 * phone; its SDK is not served here): the status code of a pass.
 */
package com.huawei.wallet.hmspass.service;

public class WalletPassStatus {
    private final String status;

    public WalletPassStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
