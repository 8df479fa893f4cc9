/*
 * Started on a new thread by onKeyLoaded for connections outside the connect() flow, and checks
 * the local key against the server's key status. Without a network it returns and does nothing.
 * Three server error codes, or a key state that maps to an error, delete the stored vehicle key
 * through disconnectForInvalidKey. Otherwise it decides whether the local key is stale. If it is,
 * it deletes the key and downloads it again, and KeyUpdateCallback only logs the outcome.
 */
package com.quariria.key.business;

import android.content.Context;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.business.core.OfflineUsageCache;
import com.quariria.key.business.digitalkey.DigitalKeyManager;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.tools.NetTool;

final class ConnectRunnable implements Runnable {
    private VehicleConnector connector;

    ConnectRunnable(VehicleConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void run() {
        LogUtils.i(this.connector, "enter check key sate after connect success");
        // When InitBusiness has no context, ContextCache is prepared and its context is used for
        // the network check.
        Context context = InitBusiness.getContext();
        if (context == null) {
            ContextCache.prepare();
            context = ContextCache.getContext();
        }
        if (!NetTool.isNetOK(context)) {
            LogUtils.d(this.connector, "网络不通，当前不检查钥匙状态");
            return;
        }
        KeyStatusResponse response = DigitalKeyManager.queryKeyStatus(this.connector.getVin());
        int errorCode = response.getErrorCode();
        // Codes 2017, 2002 and 2023 skip all key-state handling and go to the last line, which
        // passes that code to disconnectForInvalidKey. Any other code, including 0, continues with
        // the status bean.
        if (errorCode != 2017 && errorCode != 2002 && errorCode != 2023) {
            KeyStatusBean keyStatusBean = response.getKeyStatusBean();
            if (response.getKeyStatusBean() == null) {
                LogUtils.i(this.connector, "server key status is null, do nothing");
                return;
            }
            // A non-zero mapped error deletes the local key and stops here. Zero lets the update
            // check run.
            int i = DigitalKeyManager.mapKeyStatusToError(keyStatusBean);
            if (i != 0) {
                this.connector.disconnectForInvalidKey(i);
                return;
            }
            // For a shared key type, the offline usage session for this vin is ended before the
            // update check.
            if (DigitalKeyManager.isSharedKeyType(this.connector.getVin())) {
                OfflineUsageCache.forVin(this.connector.getVin()).endSession();
            }
            boolean keyIdMatches = DigitalKeyManager.matchesStoredValue(this.connector.getVin(), keyStatusBean.getKeyId());
            if (this.connector.vehicleProperty == null) {
                this.connector.vehicleProperty = new QuaririaVehicleProperty();
            }
            // needUpdate starts true and is cleared in only two cases. The first is a non-owner
            // key that the server marks current and whose key id matches the stored value. The
            // second is an owner key that the server marks current, where checkSharedKey and
            // hasSharedKey are both false. Example: an owner with needUpdate() false and
            // checkSharedKey true keeps needUpdate true and redownloads.
            boolean needUpdate = true;
            if (!KeyStateChecker.isOwner(this.connector.vehicleProperty)) {
                if (!keyStatusBean.needUpdate() && keyIdMatches) {
                    needUpdate = false;
                }
            } else if (!keyStatusBean.needUpdate()) {
                if (this.connector.vehicleProperty == null) {
                    this.connector.vehicleProperty = new QuaririaVehicleProperty();
                }
                if (!DigitalKeyManager.checkSharedKey(this.connector.vehicleProperty)) {
                    if (this.connector.vehicleProperty == null) {
                        this.connector.vehicleProperty = new QuaririaVehicleProperty();
                    }
                    if (!DigitalKeyManager.hasSharedKey(this.connector.vehicleProperty)) {
                        needUpdate = false;
                    }
                }
            }
            if (needUpdate) {
                LogUtils.i(this.connector, "need update local key");
                DKTAHelper dKTAHelper = DKTAHelper.getInstance();
                String vin = this.connector.getVin();
                if (this.connector.vehicleProperty == null) {
                    this.connector.vehicleProperty = new QuaririaVehicleProperty();
                }
                // The local copy is deleted before the redownload, passing whether the property is
                // an owner key.
                dKTAHelper.deleteVehicle(vin, KeyStateChecker.isOwner(this.connector.vehicleProperty));
                if (this.connector.vehicleProperty == null) {
                    this.connector.vehicleProperty = new QuaririaVehicleProperty();
                }
                DigitalKeyManager.redownloadKey(this.connector.vehicleProperty, keyStatusBean, new KeyUpdateCallback());
                return;
            }
            return;
        }
        this.connector.disconnectForInvalidKey(errorCode);
    }
}
