package com.quariria.key.compat.stone.business.callback;

import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.exception.QuaririaException;

import java.util.ArrayList;

/**
 * The stages of a vehicle command as the car reports them, and whether its raw answer is wanted;
 * each stage does nothing unless overridden, and raw answers are not wanted.
 */
public class VehicleSendCallback {
    public void onSendSuccess(QuaririaVehicleCommandResponse response) {
    }

    public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException exception) {
    }

    public void onExecuting(QuaririaVehicleCommandResponse response) {
    }

    public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
    }

    public void onExecuteSuccessWithWarnings(QuaririaVehicleCommandResponse response, ArrayList<Integer> warnings) {
    }

    public void onExecuteFail(QuaririaVehicleCommandResponse response, QuaririaException exception) {
    }

    public void onReceiveCommandRawData(byte[] rawData, QuaririaException exception) {
    }

    public void onReceiveCommandRawData(String vin, byte[] rawData, QuaririaException exception) {
    }

    public boolean isEnableCommandRawDataReturn() {
        return false;
    }

    public boolean isEnableCommandRawDataReturn(String vin) {
        return false;
    }
}
