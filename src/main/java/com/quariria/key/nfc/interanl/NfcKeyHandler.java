/*
 * Base for NFC key handlers. It declares the four key operations and supplies two helpers for
 * them: a prerequisite check and a wrapper that moves results to the main thread.
 * DefaultNfcKeyHandler runs the check first and returns a failing response through the wrapper.
 */
package com.quariria.key.nfc.interanl;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.global.InitProvider;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.tools.NetTool;

import java.util.Map;

public abstract class NfcKeyHandler {

    public abstract void canAddKey(Map<String, String> params, QuaririaNfcCallback callback);

    public abstract void enableKey(Map<String, String> params, QuaririaNfcCallback callback);

    public abstract void deleteKey(Map<String, String> params, QuaririaNfcCallback callback);

    public abstract void getKeyInfo(Map<String, String> params, QuaririaNfcCallback callback);

    /**
     * 检查初始化的结果和网络状态，有异常时返回对应错误码
     */
    protected NfcApiResponse checkPrerequisites() {
        NfcApiResponse response = new NfcApiResponse();
        // 是否初始化
        if (!InitBusiness.isInitialized()) {
            response.setCode(20007);
            return response;
        }
        // 检查网络
        if (!NetTool.isNetOK(InitProvider.getAppContext())) {
            response.setCode(20006);
            return response;
        }
        return response;
    }

    /**
     * 回调回主线程
     */
    protected final QuaririaNfcCallback wrapCallback(QuaririaNfcCallback externalCallback) {
        return new MainThreadCallback(externalCallback);
    }


}
