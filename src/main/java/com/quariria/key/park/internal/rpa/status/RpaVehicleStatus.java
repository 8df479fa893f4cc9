/*
 * Holds one decoded snapshot of remote-parking vehicle state as plain public int fields.
 * RpaVehicleStatusParser.getVehicleStatus sets every field from a bit group of the status payload.
 * There are no setters or checks, so each field holds whatever range its bit mask allows.
 */
package com.quariria.key.park.internal.rpa.status;

public class RpaVehicleStatus {
    public int trunkStatus; //行李舱状态
    public int bonnetStatus;    //前舱状态
    public int rrDoorStatus;    //后右车门状态
    public int rlDoorStatus;    //后左车门状态
    public int passengerDoorStatus;//副驾车门状态
    public int driverDoorStatus;//主驾车门状态
    /**
     * Bits 6-7 of payload byte 0, so 0 to 3.
     */
    public int keyPositionStatus;

    public int passengerLockStatus;//副驾lock状态
    public int driverDoorLockStatus;//主驾lock状态
    /**
     * Bits 4-5 of payload byte 0, so 0 to 3.
     */
    public int bcmKeyStatus;
    public int sunRoofStatus;   //天窗状态
    public int rrWindowStatus;  //后右车窗状态
    public int rlWindowStatus;  //后左车窗状态
    public int frWindowStatus;  //前右车窗
    public int flWindowStatus;  //前左车窗

    public int gearInfo; //档位信息
    public int vcuReadyStatus;  //车辆ready状态
    public int chargingGunStatus; //充电枪状态

    public int frontCameraStatus;   // 各个摄像头状态
    public int leftCameraStatus;   
    public int rightCameraStatus;   
    public int rearCameraStatus;   
    public int epbStatus;   //电提刹车
    
    public int remoteParkingMode; //remote parking mode
    public int remoteParkingEnable;
    public int shortPressSupport;
    public int apaActFuncInd;
    public int apaStatus;
    public int apaAuthStatus;
    public int apaRecoverInd;
    public int apaQuitInd;//退出原因
    public int apaDriverRequest;//驾驶员请求
}
