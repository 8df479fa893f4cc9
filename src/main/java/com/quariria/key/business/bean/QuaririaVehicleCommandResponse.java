/*
 * Created empty; init then copies the car, the command code, the tag and the value from the
 * command being answered. Result, reason and data are filled in afterwards through their setters.
 */
package com.quariria.key.business.bean;

/**
 * The car's answer to a command: the command it answers, its result and reason codes and any
 * data the car sent back.
 */
public class QuaririaVehicleCommandResponse {
    private String vin;
    private int commandCode;
    /**
     * Tag and result start at -1 rather than 0, so a response read before init or setResult shows
     * -1; reason starts at 0.
     */
    private byte commandTag = -1;
    private byte[] commandValue;
    private byte result = -1;
    private byte reason;
    private byte[] data;

    public QuaririaVehicleCommandResponse init(QuaririaVehicleCommand command) {
        vin = command.getVin();
        commandCode = command.getCommandCode();
        commandTag = command.getCommandTag();
        // The command's value array is shared with this response, not copied.
        commandValue = command.getValue();
        return this;
    }

    public String getVin() {
        return vin;
    }

    public int getCommandCode() {
        return commandCode;
    }

    public byte getCommandTag() {
        return commandTag;
    }

    public byte[] getCommandValue() {
        return commandValue;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public byte getReason() {
        return reason;
    }

    public void setReason(byte reason) {
        this.reason = reason;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
