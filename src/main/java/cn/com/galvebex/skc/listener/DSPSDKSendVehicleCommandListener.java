package cn.com.galvebex.skc.listener;

import cn.com.galvebex.skc.entity.DSPSDKVehicleCommandResponse;

/**
 * This is a class, not an interface; the default callback does nothing with the response.
 */
public class DSPSDKSendVehicleCommandListener {
    /**
     * send vehicle command
     * @param commandResponse
     * @param errCode
     */
    public void onSendVehicleCommand(DSPSDKVehicleCommandResponse commandResponse, int errCode) {}
}
