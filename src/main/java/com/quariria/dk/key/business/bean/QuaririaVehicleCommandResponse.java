package com.quariria.dk.key.business.bean;

/**
 * The car's answer to a command, as this API shows the key SDK's answer: the ECU id is the VIN,
 * the value the command's, the reason the car's one reason byte.
 */
public class QuaririaVehicleCommandResponse {
    private final com.quariria.key.business.bean.QuaririaVehicleCommandResponse response;

    public QuaririaVehicleCommandResponse(com.quariria.key.business.bean.QuaririaVehicleCommandResponse response) {
        this.response = response;
    }

    public String getEcuId() {
        return response.getVin();
    }

    public int getCommand() {
        return response.getCommandCode();
    }

    public byte getTag() {
        return response.getCommandTag();
    }

    public byte[] getValue() {
        return response.getCommandValue();
    }

    public byte[] getReason() {
        return new byte[]{response.getReason()};
    }

    public long getResult() {
        return response.getResult();
    }
}
