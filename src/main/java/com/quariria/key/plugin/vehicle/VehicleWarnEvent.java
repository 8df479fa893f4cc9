package com.quariria.key.plugin.vehicle;

/**
 * 车辆警告事件
 */
class VehicleWarnEvent {
    //未锁车
    static final int UN_DOOR_LOCKED = 1;
    //车门未关
    static final int UN_DOOR_CLOSED = 2;
    //后备箱未关
    static final int UN_TRUNK_CLOSED = 3;
    //天窗未关
    static final int UN_SKYLIGHT_CLOSED = 4;
    //车窗未关
    static final int UN_WINDOWS_CLOSED = 5;
    //断电
    static final int POWER_FAILURE = 6;
    //发动机盖未关闭
    static final int UN_HOOD_CLOSED = 7;
    //未连接充电枪
    static final int UN_CHARGER_LOCKED = 8;
}
