/*
 * Acts as the single public entry point for remote parking on one vehicle. The constructor looks
 * up the RpaBusiness for the vehicle's getVin() value from the ParkingBusinessManager singleton
 * and registers it with the ParkingBleManager singleton under the same value. Every public method
 * then forwards to that one RpaBusiness.
 */
package com.quariria.key.park.rpa;

import android.support.annotation.NonNull;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.park.internal.ble.ParkingBleManager;
import com.quariria.key.park.internal.rpa.ParkingBusinessManager;
import com.quariria.key.park.internal.rpa.RpaBusiness;
import com.quariria.key.park.internal.rpa.config.QuaririaParkConfig;
import com.quariria.key.park.rpa.listener.QuaririaParkListener;

/**
 * 泊车统一入口
 */
public class QuaririaParkManager {

    /**
     * Assigned once in the constructor; the manager keeps no parking state of its own beyond this
     * reference.
     */
    private final RpaBusiness rpaBusiness;

    public QuaririaParkManager(@NonNull QuaririaVehicleProperty vehicleProperty) {
        rpaBusiness = ParkingBusinessManager.getInstance()
            .getParkingBusiness(vehicleProperty.getVin());
        ParkingBleManager.getInstance().registerRpa(vehicleProperty.getVin(), rpaBusiness);
    }

    /**
     * 设置泊车监听
     *
     * @param listener listener
     */
    public void setParkListener(@NonNull QuaririaParkListener listener) {
        rpaBusiness.setParkListener(listener);
    }

    /**
     * 是否处于有效触摸范围
     *
     * @param isEffectivelyTouching true表示满足有效范围，false表示不满足有效范围
     */
    public void setEffectivelyTouching(boolean isEffectivelyTouching) {
        rpaBusiness.setEffectivelyTouching(isEffectivelyTouching);
    }

    /**
     * 设置出泊车的朝向
     *
     * @param direction 朝向
     */
    public void setParkOutDirection(int direction) {
        rpaBusiness.setParkOutDirection(direction);
    }

    /**
     * 终止泊出泊入
     */
    public void cancelPark() {
        rpaBusiness.cancelParking();
    }

    /**
     * 泊入准备
     */
    public void enableParkIn() {
        rpaBusiness.enableParkingIn();
    }

    /**
     * 泊出
     */
    public void parkOut() {
        rpaBusiness.startParkOut();
    }

    /**
     * 查询车端泊车配置
     */
    public QuaririaParkConfig queryVehicleParkConfig() {
        // Returns whatever RpaBusiness reports, without caching or checking it.
        return rpaBusiness.queryVehicleConfig();
    }
}
