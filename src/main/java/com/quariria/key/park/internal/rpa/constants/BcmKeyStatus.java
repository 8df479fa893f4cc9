/*
 * Key-status value that the parking-in handshake requires the vehicle to report.
 */
package com.quariria.key.park.internal.rpa.constants;

public class BcmKeyStatus {
    public static final int BCM_KEY_STATUS_ON = 0x2;
}
