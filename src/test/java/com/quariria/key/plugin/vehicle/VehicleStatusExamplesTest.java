package com.quariria.key.plugin.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The vehicle status plugin, as a host would call it with the car's status bytes (5 header bytes,
 * then the payload): the status read, and the leave-car warnings it raises.
 */
public class VehicleStatusExamplesTest {
    private final CustomVehicleStatusInfoTransfer plugin = new CustomVehicleStatusInfoTransfer();

    private static byte[] status(int doors, int windows) {
        byte[] bytes = new byte[5 + 25];
        bytes[5 + 9] = (byte) doors;
        bytes[5 + 23] = (byte) windows;
        return bytes;
    }

    @Test
    public void anUnlockedDoorAndAnOpenWindowAreWarnedOfALockedClosedCarIsNot() {
        assertTrue(plugin.getWarnItemList(status(0x0C, 0)).isEmpty());
        assertEquals(Arrays.asList(VehicleWarnEvent.UN_DOOR_LOCKED, VehicleWarnEvent.UN_WINDOWS_CLOSED),
                plugin.getWarnItemList(status(0x08, 0x20)));
        assertTrue(plugin.getWarnItemList(new byte[12]).isEmpty());
    }
}
