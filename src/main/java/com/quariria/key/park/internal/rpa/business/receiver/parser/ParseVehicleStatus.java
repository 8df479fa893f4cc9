/*
 * Decodes a raw status frame once, in the constructor, through RpaVehicleStatusParser. It reduces
 * the car's body signals to seven booleans and passes two APA fields through unchanged. The
 * getters only read these fixed results, so a newer frame needs a new instance.
 */
package com.quariria.key.park.internal.rpa.business.receiver.parser;

import com.quariria.key.park.internal.rpa.constants.BcmKeyStatus;
import com.quariria.key.park.internal.rpa.status.RpaVehicleStatus;
import com.quariria.key.park.internal.rpa.status.RpaVehicleStatusParser;

/**
 * What a status frame says of the car's body once it parked: each door, the trunk, the hood, the
 * windows and the sunroof closed (0), both front doors locked (1), the power off.
 */
public class ParseVehicleStatus {
    /**
     * Copied unchanged from the parsed frame. It is public final, so callers read it directly
     * rather than through a getter.
     */
    public final int apaActFuncInd;
    public final int apaStatus;
    private final boolean powerClosed;
    private final boolean doorClosed;
    private final boolean trunkClosed;
    private final boolean hoodClosed;
    private final boolean doorLocked;
    private final boolean windowClosed;
    private final boolean sunroofClosed;

    public ParseVehicleStatus(byte[] status) {
        RpaVehicleStatus vehicle = RpaVehicleStatusParser.getVehicleStatus(status);
        apaActFuncInd = vehicle.apaActFuncInd;
        apaStatus = vehicle.apaStatus;
        // Any key status other than ON counts as power off, including values the constants do not
        // name.
        powerClosed = vehicle.bcmKeyStatus != BcmKeyStatus.BCM_KEY_STATUS_ON;
        // True only when all four doors read 0; one door with any other value makes it false.
        doorClosed = vehicle.driverDoorStatus == 0 && vehicle.passengerDoorStatus == 0
                && vehicle.rlDoorStatus == 0 && vehicle.rrDoorStatus == 0;
        trunkClosed = vehicle.trunkStatus == 0;
        hoodClosed = vehicle.bonnetStatus == 0;
        // Only the two front locks are checked, and rear locks do not affect this flag. A value
        // other than 1 on either front lock counts as unlocked.
        doorLocked = vehicle.driverDoorLockStatus == 1 && vehicle.passengerLockStatus == 1;
        // All four windows must read 0 for the flag to be true.
        windowClosed = vehicle.flWindowStatus == 0 && vehicle.frWindowStatus == 0
                && vehicle.rlWindowStatus == 0 && vehicle.rrWindowStatus == 0;
        sunroofClosed = vehicle.sunRoofStatus == 0;
    }

    public boolean isPowerClosed() {
        return powerClosed;
    }

    public boolean isDoorClosed() {
        return doorClosed;
    }

    public boolean isTrunkClosed() {
        return trunkClosed;
    }

    public boolean isHoodClosed() {
        return hoodClosed;
    }

    public boolean isDoorLocked() {
        return doorLocked;
    }

    public boolean isWindowClosed() {
        return windowClosed;
    }

    public boolean isSunroofClosed() {
        return sunroofClosed;
    }
}
