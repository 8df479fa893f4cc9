/*
 * Chooses the phone-specific NFC key handler from the device maker reported by Hardware and a
 * config loaded once in the constructor. createWalletHandler runs four independent maker checks,
 * each gated on the config's support flag and, for three of them, on protocolVersion. A later
 * matching branch overwrites an earlier choice, and when none matches a FallbackWalletHandler is
 * returned, so the result is never null.
 */
package com.quariria.key.nfc.factory;

import com.quariria.key.nfc.interanl.NfcKeyHandler;
import com.quariria.key.nfc.interanl.config.ConfigLoader;
import com.quariria.key.nfc.interanl.config.ConfigWrapper;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.HuaweiWalletHandler;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.OppoNfcKeyService;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.VivoNfcOperator;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.XiaomiNfcWallet;
import com.quariria.key.nfc.interanl.wallet.unsupported.FallbackWalletHandler;
import com.quariria.key.nfc.interanl.wallet.empty.NullWalletHandler;
import com.quariria.key.util.Hardware;

/**
 * 钱包处理工厂类，根据设备型号及配置生成对应的钱包处理句柄
 */
public final class WalletFactory {
    private final ConfigWrapper.NfcConfig config;
    private final int protocolVersion;

    public WalletFactory() {
        ConfigWrapper.NfcConfig nfcConfig = new ConfigLoader().load();
        this.config = nfcConfig;
        // A missing config gives protocolVersion 0, which fails both version tests, and every
        // branch below also checks config itself, so a failed load ends in the fallback handler.
        this.protocolVersion = nfcConfig != null ? nfcConfig.protocolVersion : 0;
    }

    private boolean isProtocolVersionOne() {
        return protocolVersion == 1;
    }

    private boolean isProtocolVersionTwo() {
        return protocolVersion == 2;
    }

    /**
     * 创建对应机型的钱包句柄
     */
    public final NfcKeyHandler createWalletHandler() {
        NfcKeyHandler walletHandler = null;

        //huawei
        if (Hardware.isHuaWei() && config != null && config.supportHW()) {
            walletHandler = new HuaweiWalletHandler(config.huaweiProperty);
        }
        //xiaomi
        if (Hardware.isXiaoMi()
                && config != null
                && config.supportXM()
                && isProtocolVersionOne()) {
            walletHandler = new XiaomiNfcWallet(config.xiaomiProperty);
        }
        //oppo
        if (Hardware.isOppo() && config != null && config.supportOppo()) {
            if (isProtocolVersionOne()) {
                walletHandler = new OppoNfcKeyService(config.oppoProperty);
            }
            // With protocol version 2 this maker gets a NullWalletHandler rather than the
            // fallback, because walletHandler is then no longer null; any version other than 1 or
            // 2 leaves it to the fallback.
            if (isProtocolVersionTwo()) {
                walletHandler = new NullWalletHandler();
            }
        }
        //vivo
        if (Hardware.isVivo()
                && config != null
                && config.supportVivo()
                && isProtocolVersionOne()) {
            walletHandler = new VivoNfcOperator(config.vivoProperty);
        }
        if (walletHandler == null){
            walletHandler = new FallbackWalletHandler();
        }
        return walletHandler;
    }

}
