/*
 * Lists the park-out state machine stages, each with an int code read through getValue. Codes 0 to
 * 9 follow declaration order, but PARK_OUT_COMPLETE is 99 and PARK_OUT_STOP is 100, so for those
 * two the code differs from ordinal().
 */
package com.quariria.key.park.internal.rpa.parkout.state;

/**
 * 泊出状态机枚举
 */
public enum ParkOutState {
    /**
     * 初始化
     */
    PARK_OUT_INIT(0),
    /**
     * 泊车指令执行中
     */
    PARK_OUT_COMMAND_EXECUTING(1),
    /**
     * 泊车指令执行成功
     */
    PARK_OUT_COMMAND_SUCCESS(2),
    /**
     * 泊车指令取消
     */
    PARK_OUT_COMMAND_CANCEL(3),
    /**
     * 等待选择方向信号
     */
    PARK_OUT_WAIT_FOR_SELECT_DIRECTION_SIGNAL(4),
    /**
     * 等待APP设置方向
     */
    PARK_OUT_WAIT_APP_SET_DIRECTION(5),
    /**
     * 方向已选择
     */
    PARK_OUT_DIRECTION_SELECTED(6),
    /**
     * 进入自检
     */
    PARK_OUT_START_SELF_CHECKING(7),
    /**
     * 自检成功
     */
    PARK_OUT_CHECK_SUCCESS(8),
    /**
     * 泊出引导中
     */
    PARK_OUT_GUIDANCE(9),
    /**
     * 泊出完成
     */
    PARK_OUT_COMPLETE(99),
    /**
     * 泊出停止
     */
    PARK_OUT_STOP(100);

    private final int value;

    ParkOutState(int value) {
        this.value = value;
    }

    /**
     * Returns the fixed code, not the ordinal.
     */
    public final int getValue() {
        return value;
    }
}
