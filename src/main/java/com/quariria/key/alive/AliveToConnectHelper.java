/*
 * Decides whether a keep-alive wake-up should start a vehicle connection, and lets a widget force
 * a disconnect. Both look up the VehicleConnector that BusinessRegistry holds for the VIN, after
 * rejecting an empty VIN or an uninitialized SDK.
 */
package com.quariria.key.alive;

import android.content.Context;
import android.text.TextUtils;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.components.implementation.log.LogUtils;

public class AliveToConnectHelper {

    private static final String TAG = "AliveToConnectHelper";

    /**
     * Returns true when the vehicle is already connected or an automatic connection was started.
     * Returns false for an empty VIN, an uninitialized SDK, a missing vehicle property, or a
     * property whose VIN differs from the argument.
     */
    public static boolean tryToConnect(Context context, String vin) {
        LogUtils.d(TAG, "保活服务唤醒的自动连接 " + vin);
        if (TextUtils.isEmpty(vin)) {
            return false;
        }

        if (!InitBusiness.isInitialized()) {
            LogUtils.d(TAG, "未安全初始化，保活服务唤醒的行为不连接");
            return false;
        }

        QuaririaVehicleProperty iVehicleProperty = ((VehicleConnector) BusinessRegistry.getConnectors().get(vin)).getVehicleProperty();
        if (iVehicleProperty == null) {
            LogUtils.d(TAG, "数据不完成，保活服务唤醒的行为不连接");
            return false;
        }

        if (((VehicleConnector) BusinessRegistry.getConnectors().get(vin)).isConnected()) {
            LogUtils.d(TAG, "车辆已经连接，保活服务唤醒的行为不连接");
            return true;
        }

        //insure vin
        if (vin.equalsIgnoreCase(iVehicleProperty.getVin())) {
            LogUtils.d(TAG, "保活服务唤醒的连接正在进行...");
            ((VehicleConnector) BusinessRegistry.getConnectors().get(vin)).autoConnectVehicle(iVehicleProperty);
            return true;
        }

        return false;
    }

    public static void tryToDisConnect(Context context, String vin){
        LogUtils.d(TAG, "widget尝试主动断开车辆");
        if (TextUtils.isEmpty(vin)) {
            LogUtils.d(TAG, "vin is null，widget尝试主动断开车辆失败");
            return;
        }

        if (!InitBusiness.isInitialized()) {
            LogUtils.d(TAG, "未安全初始化，widget尝试主动断开车辆失败");
            return;
        }

        ((VehicleConnector) BusinessRegistry.getConnectors().get(vin)).disconnectVehicle(vin);
    }
}
