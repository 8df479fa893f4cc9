/*
 * Starts the car's valet parking by sending one vehicle command built from the VIN and a
 * three-byte payload, then turns its outcome into an AvpResponse for the callback. The response is
 * OK when the car executed the command; otherwise it carries the exception's code and message, for
 * both an execution failure and a send failure.
 */
package com.quariria.key.park.internal.avp.subbusiness;

import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.compat.stone.business.callback.VehicleSendCallback;
import com.quariria.key.compat.stone.business.command.VehicleCommandSender;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.avp.callback.AvpResponse;
import com.quariria.key.park.avp.callback.QuaririaAvpApiCallback;
import com.quariria.key.park.internal.avp.exception.QuaririaAvpErrorCode;

/**
 * Wakes the car's valet parking with a vehicle command (tag 0x26, as park-out's is 0x25): OK
 * once the car carried it out, else the command's error.
 */
public class AvpStarter {
    public void start(String vin, final QuaririaAvpApiCallback callback) {
        // Each start builds a new sender, so two quick calls send two commands. The timeout value
        // of 30 is passed to the command builder as it is.
        new VehicleCommandSender()
                .setCommand(new QuaririaVehicleCommand.Builder().setVin(vin)
                        .initWithData(new byte[]{0x26, 0x01, 0x01}).setTimeout(30).create())
                .setListener(new VehicleSendCallback() {
                    @Override
                    public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
                        callback.onResult(new AvpResponse(QuaririaAvpErrorCode.OK));
                    }

                    @Override
                    public void onExecuteFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                        // Both failure paths read e, so they depend on the sender passing a
                        // non-null exception; the response argument is not read.
                        callback.onResult(new AvpResponse(e.getErrorCode(), e.getErrorMsg()));
                    }

                    @Override
                    public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                        callback.onResult(new AvpResponse(e.getErrorCode(), e.getErrorMsg()));
                    }
                })
                .send();
    }
}
