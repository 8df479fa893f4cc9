/*
 * Models a command sent to a vehicle and turns it into bytes in one of three forms, chosen in this
 * order. The first is a predefined command code looked up through CommandTool, the second a
 * tag-length-value frame built from tag and value, and the third the raw value. Instances come
 * only from Builder, whose create picks the matching private constructor and copies ecuId and
 * timeout.
 */
package cn.com.galvebex.skc.entity;

import com.quariria.key.config.vehiclecommand.CommandTool;
import com.quariria.key.tools.ByteTools;

/**
 * 发给车端的命令类
 */
public class DSPSDKVehicleCommand {
    /**
     * 标识符
     */
    private byte tag = -1;
    /**
     * 数值内容
     */
    private byte[] value;
    /**
     * 超时时间
     */
    private int timeout;
    /**
     * 发送给车端数据的车架号
     */
    private String ecuId;
    /**
     * 依据功能定义好的命令
     */
    private int command;

    /**
     * 内容
     */
    public byte[] getValue() {
        // Code mode ignores tag and value, and the bytes are rebuilt from CommandTool's hex string
        // on every call.
        if (command > 0) {
            return ByteTools.hexStringToBytes(CommandTool.getValue(command));
        } else {
            // tag is a signed byte, so only 1 to 127 select framing; the default -1 and the values
            // 0x80 to 0xFF fall through to raw mode.
            if (tag > 0) {
                if (value == null || value.length == 0) {
                    // An empty or null value is replaced in the field itself, so the frame always
                    // carries at least one value byte.
                    value = new byte[]{0x00};
                }
                int length = value.length;
                byte[] tagCode = new byte[2 + length];
                tagCode[0] = tag;
                // Example: tag 0x05 with value {0x01, 0x02} gives {0x05, 0x02, 0x01, 0x02}; the
                // (byte) cast keeps only the low 8 bits of the length.
                tagCode[1] = (byte) length;
                System.arraycopy(value, 0, tagCode, 2, value.length);
                return tagCode;
            } else {
                // Raw mode returns the stored array itself, which may be null.
                return value;
            }
        }
    }

    /**
     * 获取车架号
     */
    public String getEcuId() {
        return ecuId;
    }

    /**
     * 获取命令标识符
     */
    public byte getCommandTag() {
        // Returns the first byte that getValue yields, which in tag mode is the tag itself, or 0
        // when that result is null or empty.
        return getValue() != null && getValue().length > 0 ? getValue()[0] : 0;
    }

    /**
     * 获取该命令的超时时间
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * 获取依据功能定义好的命令
     */
    public int getCommand() {
        return command;
    }

    /**
     * 构造函数
     */
    private DSPSDKVehicleCommand() {
    }

    /**
     * 构造函数
     */
    private DSPSDKVehicleCommand(int code) {
        this.command = code;
    }

    /**
     * 构造函数
     *
     * @param tag   车身控制的功能定义
     */
    private DSPSDKVehicleCommand(byte tag, byte[] value) {
        command = -1;
        this.tag = tag;
        this.value = value;
    }

    /**
     * 构造函数
     *
     * @param value 车身控制的功能定义
     */
    private DSPSDKVehicleCommand(byte[] value) {
        command = -1;
        this.value = value;
    }

    /**
     * 设置超时时间
     */
    private void setTimeout(int timeout) {
        this.timeout = timeout;
    }


    /**
     * 设置车架号
     */
    private void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    public static class Builder {
        /**
         * 内容
         */
        private byte[] data;
        /**
         * 超时时间
         */
        private int timeout;
        /**
         * 标识符
         */
        private byte tag = -1;
        /**
         * 车辆ECU
         */
        private String ecuId;
        /**
         * 依据功能定义好的命令
         */
        private int code;

        public Builder setEcuId(String ecuId) {
            this.ecuId = ecuId;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }


        public Builder initWithCode(int code) {
            this.code = code;
            // The timeout comes from CommandTool for this code, so a setTimeout call must come
            // after initWithCode to override it.
            timeout = CommandTool.getTimeout(code);
            return this;
        }

        public Builder initWithTag(byte tag) {
            this.tag = tag;
            return this;
        }

        public Builder initWithData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public DSPSDKVehicleCommand create() {
            DSPSDKVehicleCommand vehicleCommand;
            // A positive code takes priority, and tag and data are then dropped; code defaults to
            // 0, so without initWithCode the tag or the data decides the mode.
            if (code > 0) {
                vehicleCommand = new DSPSDKVehicleCommand(code);
            } else {
                if (tag > 0) {
                    vehicleCommand = new DSPSDKVehicleCommand(tag, data);
                } else {
                    vehicleCommand = new DSPSDKVehicleCommand(data);
                }
            }
            vehicleCommand.setEcuId(ecuId);
            vehicleCommand.setTimeout(timeout);
            return vehicleCommand;
        }
    }
}
