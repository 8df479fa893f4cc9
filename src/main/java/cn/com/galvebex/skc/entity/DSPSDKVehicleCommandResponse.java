/*
 * Carries a vehicle's reply to a command: the ecuId, command, tag and value copied from a
 * QuaririaVehicleCommand, plus a result number and raw reason bytes. init builds a fresh response
 * from the command, and setResult and setReason return the response so that calls can be chained.
 */
package cn.com.galvebex.skc.entity;

import com.quariria.key.business.bean.QuaririaVehicleCommand;

/**
 * 发给车端的命令回复类
 */
public class DSPSDKVehicleCommandResponse {

    /**
     * 发送给车端数据的车架号
     */
    private String ecuId;
    /**
     * 依据功能定义好的命令
     */
    private int command;
    /**
     * 标识符
     */
    private byte tag = -1;
    /**
     * 数值内容
     */
    private byte[] value;
    /**
     * 执行结果
     */
    private long result;
    /**
     * 失败的原因，车端提供的错误
     */
    private byte[] reason;

    /**
     * 发送给车端数据的车架号
     */
    public String getEcuId() {
        return ecuId;
    }

    public void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    /**
     * 依据功能定义好的命令
     */
    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    /**
     * 标识符
     */
    public byte getTag() {
        return tag;
    }

    public void setTag(byte tag) {
        this.tag = tag;
    }

    /**
     * 数值内容
     */
    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * 执行结果
     */
    public long getResult() {
        return result;
    }

    /**
     * 失败的原因，车端提供的错误
     */
    public byte[] getReason() {
        return reason;
    }

    /**
     * 初始化对车端数据的回复内容
     */
    public DSPSDKVehicleCommandResponse init(QuaririaVehicleCommand command) {
        // init ignores the object it is called on and always returns a new instance; for a null
        // command, that instance keeps its defaults: tag -1, command 0, result 0 and a null value.
        DSPSDKVehicleCommandResponse commandResponse = new DSPSDKVehicleCommandResponse();
        if (command == null) {
            return commandResponse;
        }
        commandResponse.ecuId = command.getEcuId();
        commandResponse.command = command.getCommand();
        commandResponse.tag = command.getCommandTag();
        commandResponse.value = command.getValue();
        return commandResponse;
    }

    /**
     * 设置失败的原因，车端提供的错误
     */
    public DSPSDKVehicleCommandResponse setReason(byte[] reason) {
        this.reason = reason;
        return this;
    }

    /**
     * 执行结果
     */
    public DSPSDKVehicleCommandResponse setResult(long result) {
        // init leaves result unset, so it stays 0 until this setter is called.
        this.result = result;
        return this;
    }
}
