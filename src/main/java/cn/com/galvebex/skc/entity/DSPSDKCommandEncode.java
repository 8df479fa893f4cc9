package cn.com.galvebex.skc.entity;

/**
 *  DSP 车控命令编号
 */
public class DSPSDKCommandEncode {
    /**
     * 车辆闭锁
     */
    public static final int DSPSDKCommandCentralLock = 1;
    /**
     * 车辆开锁
     */
    public static final int DSPSDKCommandCentralUnlock = 2;
    /**
     * 寻车 喇叭鸣叫
     */
    public static final int DSPSDKCommandFindCar = 3;
    /**
     * 行李箱 开启
     */
    public static final int DSPSDKCommandTrunk = 4;
    /**
     * 侧窗升降
     */
    public static final int DSPSDKCommandBDWindow = 5;
    /**
     * 右侧滑门
     */
    public static final int DSPSDKCommandRightSideSlidingDoor = 6;
    /**
     * 左侧滑门
     */
    public static final int DSPSDKCommandLeftSideSlidingDoor = 7;
    /**
     * 天窗升降
     */
    public static final int DSPSDKCommandBD = 8;
    /**
     * 预空调
     */
    public static final int DSPSDKCommandPreAC = 9;
}
