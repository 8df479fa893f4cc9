/*
 * Decodes a raw remote-parking status payload into a new RpaVehicleStatus by shifting and masking
 * single bits and small bit groups out of bytes 0-4 and 6-9.
 */
package com.quariria.key.park.internal.rpa.status;

public class RpaVehicleStatusParser {

    /**
     * Reads up to payload[9], so the array needs at least 10 bytes or Java throws
     * ArrayIndexOutOfBoundsException; a null payload throws NullPointerException.
     */
    public static RpaVehicleStatus getVehicleStatus(byte[] payload) {
        RpaVehicleStatus vehicleStatus = new RpaVehicleStatus();
        // Shifting a byte sign-extends it, but the mask keeps only the wanted bits: payload[0] =
        // (byte) 0xC5 gives keyPositionStatus 3, bcmKeyStatus 0 and sunRoofStatus 5.
        vehicleStatus.keyPositionStatus = (payload[0] >> 6) & 0x03;
        vehicleStatus.bcmKeyStatus = (payload[0] >> 4) & 0x03;
        vehicleStatus.sunRoofStatus = payload[0] & 0x0f;

        // Byte 1 holds one flag per bit, bit 0 first: 0x21 sets trunkStatus and driverDoorStatus
        // to 1 and the rest to 0.
        vehicleStatus.trunkStatus = payload[1] & 0x01;
        vehicleStatus.bonnetStatus = (payload[1] >> 1) & 0x01;
        vehicleStatus.rrDoorStatus = (payload[1] >> 2) & 0x01;
        vehicleStatus.rlDoorStatus = (payload[1] >> 3) & 0x01;
        vehicleStatus.passengerDoorStatus = (payload[1] >> 4) & 0x01;
        vehicleStatus.driverDoorStatus = (payload[1] >> 5) & 0x01;
        vehicleStatus.passengerLockStatus = (payload[1] >> 6) & 0x01;
        vehicleStatus.driverDoorLockStatus = (payload[1] >> 7) & 0x01;

        vehicleStatus.rrWindowStatus = payload[2] & 0x03;
        vehicleStatus.rlWindowStatus = (payload[2] >> 2) & 0x03;
        vehicleStatus.frWindowStatus = (payload[2] >> 4) & 0x03;
        vehicleStatus.flWindowStatus = (payload[2] >> 6) & 0x03;

        vehicleStatus.gearInfo = (payload[3] >> 4) & 0x0f;

        vehicleStatus.vcuReadyStatus = (payload[3] >> 3) & 0x01;
        vehicleStatus.chargingGunStatus = payload[3] & 0x03;

        vehicleStatus.frontCameraStatus = (payload[4] >> 7) & 0x01;
        vehicleStatus.leftCameraStatus = (payload[4] >> 6) & 0x01;
        vehicleStatus.rightCameraStatus = (payload[4] >> 5) & 0x01;
        vehicleStatus.rearCameraStatus = (payload[4] >> 4) & 0x01;

        vehicleStatus.epbStatus = payload[4] & 0x07;

        vehicleStatus.remoteParkingMode = (payload[6] >> 6) & 0x03;
        vehicleStatus.remoteParkingEnable = (payload[6] >> 5) & 0x01;
        vehicleStatus.shortPressSupport = (payload[6] >> 4) & 0x01;
        vehicleStatus.apaActFuncInd = payload[6] & 0x0f;
        vehicleStatus.apaStatus = (payload[7] >> 4) & 0x07;
        vehicleStatus.apaAuthStatus = (payload[7] >> 2) & 0x03;
        vehicleStatus.apaRecoverInd = (payload[8] >> 5) & 0x07;
        vehicleStatus.apaQuitInd = payload[8] & 0x1f;
        vehicleStatus.apaDriverRequest = payload[9] & 0x1f;
        return vehicleStatus;
    }

}
