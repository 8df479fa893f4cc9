package com.quariria.key.park.rpa.listener;

import android.support.annotation.NonNull;

import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.internal.rpa.business.exception.QuaririaParkInWarning;

import java.util.List;

/**
 * 泊车结果
 */
public class QuaririaParkListener {

    /**
     * 收到车辆发送的泊车状态
     *
     * @param payload 返回数据
     */
    public void onReceiveParkStatus(byte[] payload) {

    }

    /**
     * 暂停泊车
     *
     * @param exceptions 错误信息列表
     */
    public void onParkPause(@NonNull List<QuaririaException> exceptions) {

    }

    /**
     * 继续泊车
     */
    public void onParkResume() {

    }

    /**
     * 泊车结束
     */
    public void onParkStop(@NonNull List<QuaririaException> exceptions) {

    }

    /**
     * 自检结果
     */
    public void onParkSelfCheckResult(int direction,
        @NonNull List<QuaririaException> exceptions) {

    }

    /**
     * 外界操作车辆导致本次泊车取消
     */
    public void onRevokeParkIn() {

    }

    /**
     * 泊车进入完成
     */
    public void onParkInComplete() {

    }

    /**
     * 泊车进入完成警告
     *
     * @param warnings 警告
     */
    public void onParkInCompleteWarning(@NonNull List<QuaririaParkInWarning> warnings) {

    }

    /**
     * 准备泊车进入
     */
    public void onReceiveParkIn() {

    }

    /**
     * 泊车退出完成
     */
    public void onParkOutComplete() {

    }

    /**
     * 开始泊车退出的命令发送结果
     */
    public void onStartParkOutResult(boolean isSuccess, @NonNull List<QuaririaException> exceptions,QuaririaVehicleCommandResponse response) {

    }

}
