/*
 * Supplies a key manager that performs no key operations. It reports itself supported but never
 * ready, and it completes init by calling the callback's onSuccess at once. It builds a plain
 * TaResultMapper. All the management methods, and requestSession, return null. readKey,
 * packageCommand, requestAuth, parseSessionResult and parseCommand return successful results
 * holding fixed or echoed data.
 */
package com.quariria.key.noop;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quariria.key.h.callback.ResultCallback;
import com.quariria.key.security.certificate.model.CertInfo;
import com.quariria.key.secure.keystore.BaseKeyManager;
import com.quariria.key.secure.keystore.KeyRequest;
import com.quariria.key.secure.keystore.SdkResult;
import com.quariria.key.secure.keystore.TaResultMapper;
import com.quariria.key.secure.keystore.option.KeyStatusOptions;

/**
 * 空操作Key管理器
 * 
 * 特点：
 * - 不进行实际的密钥操作
 * - 业务透传接口直接返回成功
 * - 其余接口返回null
 */
public final class NoOpKeyManager extends BaseKeyManager {
    
    @Override
    public final boolean isSupported() {
        return true; // 总是支持
    }
    
    @Override
    public final boolean isReady(Context context) {
        // isReady stays false even after init succeeds, because init changes no state.
        return false; // 空实现，总是未初始化
    }
    
    @Override
    public final void init(Context context, ResultCallback callback) {
        // 空实现，直接成功
        callback.onSuccess();
    }
    
    @Override
    public final TaResultMapper createResultMapper() {
        // 空实现使用基础映射器
        return new TaResultMapper();
    }
    
    @Override
    public final SdkResult getKeyDetails(byte[] keyInfo, CertInfo certInfo) {
        // Callers must handle a null result from this method and from the other management methods
        // that follow.
        return null;
    }

    @Override
    public final SdkResult getKeyStatus(byte[] keyInfo, int certPosition) {
        return null;
    }

    @Override
    public final SdkResult getKeyStatusWithOptions(byte[] keyInfo, int keyId, KeyStatusOptions certInfo) {
        return null;
    }

    @Override
    public final SdkResult storeKey(byte[] keyInfo, KeyRequest request) {
        return null;
    }
    
    @Override
    public final SdkResult getKeyInfo(byte[] keyInfo) {
        return null;
    }

    @Override
    public final SdkResult deleteKey(@NonNull Context context, byte[] keyInfo) {
        return null;
    }

    @Override
    public final SdkResult verifyKey(byte[] keyInfo) {
        return null;
    }

    @Override
    public final SdkResult updateKey(byte[] keyInfo, byte[] updateData) {
        return null;
    }

    @Override
    public final SdkResult resetKey(byte[] keyInfo, byte[] resetData) {
        return null;
    }

    @Override
    public final SdkResult lockKey(byte[] keyInfo, byte[] lockData) {
        return null;
    }

    @Override
    public final SdkResult unlockKey(byte[] keyInfo, byte[] unlockData) {
        return null;
    }
    
    // 业务透传接口的空操作实现
    @Override
    public final SdkResult readKey(byte[] keyInfo) {
        // Always succeeds with a single zero byte as data, whatever keyInfo holds.
        SdkResult result = new SdkResult();
        result.setSuccess(true);
        result.setData(new byte[1]);
        return result;
    }
    
    @Override
    public final SdkResult packageCommand(byte[] keyInfo, byte[] inputData) {
        SdkResult result = new SdkResult();
        result.setSuccess(true);
        // The input is echoed unchanged as the packaged command, including when it is null.
        result.setData(inputData);
        return result;
    }
    
    @Override
    public final SdkResult requestAuth(byte[] keyInfo) {
        SdkResult result = new SdkResult();
        result.setSuccess(true);
        // An empty array is returned as success, whereas the TA version turns an empty part into a
        // failure.
        result.setData(new byte[0]);
        return result;
    }
    
    @Override
    public final SdkResult requestSession(byte[] keyInfo, byte[] inputData) {
        // Returns null, unlike the other pass-through methods in this class.
        return null;
    }
    
    @Override
    public final SdkResult parseSessionResult(byte[] keyInfo, byte[] inputData) {
        SdkResult result = new SdkResult();
        result.setSuccess(true);
        // Echoes inputData, where the TA version sets Boolean.TRUE.
        result.setData(inputData);
        return result;
    }
    
    @Override
    public final SdkResult parseCommand(byte[] keyInfo, byte[] inputData) {
        SdkResult result = new SdkResult();
        result.setSuccess(true);
        // Null input is treated as empty, which produces the two bytes 00 00.
        if (inputData == null) inputData = new byte[0];
        // 按TLV格式封装：标记0x00、长度、数据
        byte[] res = new byte[inputData.length+2];
        byte[] status = {0x00};
        // The length takes one byte, the same layout GemaltoKeyManager.parseTlv reads. For
        // example, input AA BB CC gives 00 03 AA BB CC, which parseTlv would flatten back to AA BB
        // CC.
        byte[] len = {(byte)inputData.length};
        System.arraycopy(status,0,res,0,1);
        System.arraycopy(len,0,res,1,1);
        System.arraycopy(inputData,0,res,2,inputData.length);
        result.setData(res);
        return result;
    }
}
