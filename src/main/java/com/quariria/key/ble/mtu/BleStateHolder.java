/*
 * Negotiates the BLE MTU for one authenticated session and reports the outcome through an
 * MtuCallback. setMTU stores the callback and rejects a null session with error 4009. Otherwise it
 * stores the session and calls execute, which asks the BleManager singleton to set the MTU to
 * SDKConfigManager.getMTUSize() through an inner MtuListener. The listener reports success with
 * code 0. On failure it asks the base class to retry after 300 ms, and it reports error 4015 only
 * when retryDelayed returns false.
 */
package com.quariria.key.ble.mtu;

import com.quariria.key.ble.base.BleAdvertisingBase;
import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.components.dependence.ble.core.callback.MtuChangedCallback;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.DKString;

/**
 * MTU协商
 */
public final class BleStateHolder extends BleAdvertisingBase {
    
    /**
     * Set by setMTU before execute runs, and passed unchanged to BleManager by execute.
     */
    private AuthSession session;
    private MtuCallback callback;
    
    /**
     * 请求MTU协商
     */
    @Override
    public final void execute() {
        MtuListener mtuListener = new MtuListener();
        BleManager.getInstance().setMtu(session, SDKConfigManager.getMTUSize(), mtuListener);
    }
    
    
    /**
     * 保存会话和回调，并直接发起MTU协商
     */
    public final void setMTU(AuthSession authSession, MtuCallback callback) {
        LogUtils.d("BleMTUSetter", "setMTU " + (authSession == null ? "" : DKString.captchaString(authSession.getMac())));
        if(callback == null) {
            throw new IllegalArgumentException("You must set callback");
        }
        this.callback = callback;
        // A null session is reported through the callback rather than thrown, so the callback has
        // to be stored before this check.
        if(authSession == null) {
            getCallback().onResult(false, new QuaririaException(4009));
            return;
        }
        this.session = authSession;
        execute();
    }
    
    /**
     * Returns a fresh no-op MtuCallback while none is stored, so listener events never dereference
     * a null callback.
     */
    public final MtuCallback getCallback() {
        if(callback == null) {
            return new MtuCallback();
        }
        return callback;
    }
    
    @Override
    protected final int getType() {
        return 2;
    }
    
    private class MtuListener extends MtuChangedCallback {
        
        @Override
        public final void onSetMTUFailure(BleWriteFailure exception) {
            LogUtils.d("BleMTUSetter", "onSetMTUFailure, exception:" + exception);
            // 延迟300毫秒重试，已无法重试时返回失败
            if(!retryDelayed(300L)) {
                LogUtils.d("BleMTUSetter", "协商MTU失败，返回结果");
                getCallback().onResult(false, new QuaririaException(4015));
            }else {
                LogUtils.d("BleMTUSetter", "协商MTU失败，重试一次");
            }
        }
        
        @Override
        public final void onMtuChanged(int mtu) {
            LogUtils.i("BleMTUSetter", "MTU协商完成 mtu:" + mtu);
            getCallback().onResult(true, new QuaririaException(0));
        }
    }
}
