/*
 * Carries one binding string for a vehicle setting change; it starts null, since the class has
 * only the default constructor.
 */
package com.galnovex.gtmc.common.entity;

/**
 * 车辆设置banding绑定／左侧边栏更新车辆信息
 */
public class VehicleSettingBindingEvent {

    private String mSettingBinding;

    public String getmSettingBinding() {
        return mSettingBinding;
    }

    public void setmSettingBinding(String mSettingBinding) {
        this.mSettingBinding = mSettingBinding;
    }
}
