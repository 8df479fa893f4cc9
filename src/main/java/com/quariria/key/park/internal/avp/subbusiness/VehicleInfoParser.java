package com.quariria.key.park.internal.avp.subbusiness;

import com.quariria.key.park.internal.avp.subbusiness.bean.AvpVehicleStatus;

/**
 * Reads the car's valet parking status: byte 0 the status, 1 the power, 2 the gear, 3 the speed,
 * 4-5 the distance left, 6 the path match, 7 the pause reason.
 */
public class VehicleInfoParser {
    /** The status read last. */
    public static AvpVehicleStatus info;

    public static AvpVehicleStatus getAvpVehicleStatus(byte[] data) {
        AvpVehicleStatus status = new AvpVehicleStatus();
        status.avpStatus = data[0] & 0xff;
        status.powerStatus = data[1] & 0xff;
        status.gearInfo = data[2] & 0xff;
        status.vehicleSPeed = data[3] & 0xff;
        status.avpResRouteLeg = ((data[4] & 0xff) << 8) | (data[5] & 0xff);
        status.pathMatch = data[6] & 0xff;
        status.recInd = data[7] & 0xff;
        info = status;
        return status;
    }
}
