package com.quariria.key.listener;

import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.exception.QuaririaException;

import java.util.ArrayList;

/**
 * The course of a vehicle command: sent, executing, executed or failed. Every method does nothing
 * unless overridden.
 */
public class VehicleCommandListener implements VehicleCommandSendListener {
    @Override
    public void onSendSuccess(QuaririaVehicleCommandResponse response) {
    }

    @Override
    public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException exception) {
    }

    public void onExecuting(QuaririaVehicleCommandResponse response) {
    }

    public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
    }

    /**
     * Executed, with warnings from the car; by default reported as executed.
     */
    public void onExecuteSuccessWithWarnings(QuaririaVehicleCommandResponse response, ArrayList<Integer> warnings) {
        onExecuteSuccess(response);
    }

    public void onExecuteFail(QuaririaVehicleCommandResponse response, QuaririaException exception) {
    }

    /**
     * Whether the car's raw answer is handed on through onReceiveCommandRawData.
     */
    public boolean isEnableCommandRawDataReturn() {
        return false;
    }

    public void onReceiveCommandRawData(byte[] rawData, QuaririaException exception) {
    }
}
