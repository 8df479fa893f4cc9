/*
 * Models a vehicle command that encodes to bytes in one of three forms: a predefined code looked
 * up through CommandTool, a tag-length-value record, or raw payload bytes. Instances come only
 * from the Builder, whose create picks the form by precedence (code, then tag, then raw data) and
 * attaches the VIN and timeout. getValue encodes afresh on every call, and isValid and
 * getCommandTag derive their answers from it.
 */
package com.quariria.key.business.bean;

import android.text.TextUtils;

import com.quariria.key.config.vehiclecommand.CommandTool;
import com.quariria.key.tools.ByteTools;

public class QuaririaVehicleCommand {

    private int commandCode;
    /**
     * -1 marks no tag. Because byte is signed, tags from 0x80 to 0xFF are also not positive and
     * fall through to the raw-payload form.
     */
    private byte commandTag = -1;
    private byte[] commandValue;
    private String vin;
    private int timeout;

    /**
     * 私有化构造函数
     */
    private QuaririaVehicleCommand() {}

    private QuaririaVehicleCommand(int commandCode) {
        this.commandCode = commandCode;
    }

    private QuaririaVehicleCommand(byte tag, byte[] value) {
        this.commandCode = -1;
        this.commandTag = tag;
        this.commandValue = value;
    }

    private QuaririaVehicleCommand(byte[] value) {
        this.commandCode = -1;
        this.commandValue = value;
    }

    private void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private void setVin(String vin) {
        this.vin = vin;
    }

    public byte[] getValue() {
        // 指令码
        if (commandCode > 0) {
            return ByteTools.hexStringToBytes(CommandTool.getValue(commandCode));
        }
        // 指令标签 + 指令长度 + 指令负载
        if (commandTag > 0) {
            // An empty or null payload is replaced by a single zero byte, so the tag form always
            // yields at least three bytes. For example, tag 0x05 with payload {0x11, 0x22} encodes
            // as {0x05, 0x02, 0x11, 0x22}.
            byte[] value = commandValue == null || commandValue.length == 0 ? new byte[] {0}
                            : commandValue;
            byte[] temp = new byte[value.length + 2];
            temp[0] = commandTag;
            // The length byte is a plain cast, so a 300-byte payload records 44, and lengths from
            // 128 to 255 read back negative as signed bytes.
            temp[1] = (byte)value.length;
            System.arraycopy(value, 0, temp, 2, value.length);
            return temp;
        }
        // 全部负载数据
        return commandValue;
    }

    public String getVin() {
        return this.vin;
    }

    /**
     * The VIN, under the older API's name.
     */
    public String getEcuId() {
        return this.vin;
    }

    public byte getCommandTag() {
        // Returns the first encoded byte, or 0 when there is no encoding. For code-based commands
        // this byte comes from the CommandTool value, not from the commandTag field.
        return (getValue() != null && getValue().length > 0) ? getValue()[0] : 0;
    }

    public int getTimeout() {
        return this.timeout;
    }

    /**
     * @return 指令码
     */
    public int getCommandCode() {
        return commandCode;
    }

    public int getCommand() {
        return commandCode;
    }

    /**
     * 指令校验
     */
    public boolean isValid() {
        // Requires a non-empty VIN and non-empty encoded bytes, so a raw-data command built
        // without data fails here.
        return !TextUtils.isEmpty(getVin()) && getValue() != null && getValue().length > 0;
    }

    public static class Builder {
        private byte tag = -1;
        private byte[] data;
        private String vin;
        private int code;
        private int timeout;

        public Builder setVin(String vin) {
            this.vin = vin;
            return this;
        }

        public Builder setEcuId(String ecuId) {
            return setVin(ecuId);
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * 通过编码构造指令
         */
        public Builder initWithCode(int code) {
            this.code = code;
            // Also loads the default timeout for this code, so setTimeout must be called after
            // initWithCode to override it.
            this.timeout = CommandTool.getTimeout(code);
            return this;
        }

        /**
         * 通过标签构造指令
         */
        public Builder initWithTag(byte tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 通过 value 构造指定
         */
        public Builder initWithData(byte[] value) {
            this.data = value;
            return this;
        }

        /**
         * 通过 value 构造指定
         */
        public Builder setData(byte[] value) {
            this.data = value;
            return this;
        }

        public QuaririaVehicleCommand create() {
            QuaririaVehicleCommand command;
            // A positive code wins over any tag or data also set. The tag and raw forms both use
            // data, which may still be null.
            if (code > 0) {
                command = new QuaririaVehicleCommand(code);
            } else if (tag > 0) {
                command = new QuaririaVehicleCommand(tag, data);
            } else {
                command = new QuaririaVehicleCommand(data);
            }
            command.setVin(vin);
            command.setTimeout(timeout);
            return command;
        }
    }
}
