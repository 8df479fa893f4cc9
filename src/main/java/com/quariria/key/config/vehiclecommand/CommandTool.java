package com.quariria.key.config.vehiclecommand;

import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.config.vehiclecommand.bean.CommandBean;
import com.quariria.key.config.vehiclecommand.special.SpecialCommand;

/**
 * A command code's hex command word, time-out and analytics event: special commands from
 * SpecialCommand (by GATT version), the others from the current car model's command list.
 */
public class CommandTool {
    private static final int DEFAULT_TIMEOUT = 10;

    public static String getValue(int code) {
        String special = SpecialCommand.getValue(code, SDKConfigManager.getGattVersion());
        if (special != null && !special.isEmpty()) {
            return special;
        }
        CommandBean bean = QuaririaCommandPool.getInstance().getCommandByEncode(code);
        return bean == null ? "" : bean.getValue();
    }

    public static int getTimeout(int code) {
        CommandBean bean = QuaririaCommandPool.getInstance().getCommandByEncode(code);
        return bean == null || bean.getTimeout() <= 0 ? DEFAULT_TIMEOUT : bean.getTimeout();
    }

    public static String getEventId(int code) {
        CommandBean bean = QuaririaCommandPool.getInstance().getCommandByEncode(code);
        return bean == null || bean.getEventId() == null ? "" : bean.getEventId();
    }
}
