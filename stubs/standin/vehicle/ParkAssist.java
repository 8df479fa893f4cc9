/*
 * Stand-in for a car's parking controller, a device not in this code; part of VehicleStandIn.
 * While it parks it pushes its parking status five times a second and follows the phone's
 * parking messages (BleParkDataSyncRequest); the phone's check request brings its challenge,
 * which answered right passes the phone. A cancel from the phone, or its parking device going
 * inactive, ends it.
 * Remote parking (RPA): the status is the 12 bytes RpaVehicleStatusParser reads; passed (auth
 * status 2) and, parking out, given the direction, it enables remote parking (the self-check);
 * it moves while the phone's button is held (pausing while it is not) and parks after ten moves;
 * parked in, it stands by with its power off.
 * Valet parking (AVP, woken by its command): the status push is kind 1 and the bytes
 * VehicleInfoParser reads, its route (two paths) kind 2; passed, it stands by; given a path it
 * checks it, drives it while the button is held (20 m a push), stands by at the space and powers
 * off.
 */
package standin.vehicle;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleChallengeInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleParkInfoResponse;

import java.security.SecureRandom;
import java.util.Arrays;

final class ParkAssist {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The valet parking paths the car offers: id, then length in metres (two bytes). */
    private static final byte[] ROUTE = {1, 0, 120, 2, 0, (byte) 200};
    private final VehicleStandIn car;
    /** "in", "out", "avp", or null while it does not park. */
    private volatile String mode;
    private int apaStatus;
    private int actFunc;
    private int auth;
    private int driverRequest;
    private int remoteEnable;
    private int remoteMode;
    private int moved;
    private boolean powerOn;
    private boolean held;
    private byte[] challenge;
    private int avpStatus;
    private int pathMatch;
    private int routeLeft;

    ParkAssist(VehicleStandIn car) {
        this.car = car;
    }

    /** The driver asks the car to park in (and gets out): it offers parking in to the phone. */
    synchronized void offerParkIn() {
        start("in");
        actFunc = 1;
    }

    /** The phone's park-out command: the car gets ready and waits for the phone. */
    synchronized void startParkOut() {
        start("out");
    }

    /** The phone's valet parking command: the car wakes and waits for the phone. */
    synchronized void startValet() {
        start("avp");
    }

    private void start(String parking) {
        mode = parking;
        powerOn = true;
        apaStatus = 2;
        actFunc = 0;
        auth = 0;
        driverRequest = 0;
        remoteEnable = 0;
        remoteMode = 0;
        moved = 0;
        held = false;
        challenge = null;
        avpStatus = 0;
        pathMatch = 0;
        routeLeft = 0;
        Thread pushes = new Thread(() -> {
            try {
                while (parking.equals(mode)) {
                    car.push(VehicleStandIn.message(BleVehicleParkInfoResponse.class, (byte) 0, status()));
                    Thread.sleep(200);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "park assist " + car.vin);
        pushes.setDaemon(true);
        pushes.start();
    }

    synchronized void onSync(IBaseProtocol sync) {
        if (mode == null) {
            return;
        }
        int checkRequest = (Byte) VehicleStandIn.value(sync, "rpaCheckRequest");
        int deviceStatus = (Byte) VehicleStandIn.value(sync, "rpaDeviceStatus");
        int direction = (Byte) VehicleStandIn.value(sync, "direction");
        if ((Byte) VehicleStandIn.value(sync, "cancelBtnStatus") == 1 || deviceStatus == 0) {
            mode = null;
            return;
        }
        held = (Byte) VehicleStandIn.value(sync, "rpaBtnStatus") == 1 && deviceStatus == 2;
        if (checkRequest == 1 && challenge == null) {
            challenge = new byte[3];
            RANDOM.nextBytes(challenge);
            if ("avp".equals(mode)) {
                car.push(VehicleStandIn.message(BleVehicleChallengeInfoResponse.class, (byte) 0,
                        new byte[]{challenge[0], 0, challenge[1], challenge[2]}));
                car.push(VehicleStandIn.message(BleVehicleParkInfoResponse.class, (byte) 0, kind(2, ROUTE)));
                return;
            }
            car.push(VehicleStandIn.message(BleVehicleChallengeInfoResponse.class, (byte) 0, challenge.clone()));
            if ("in".equals(mode)) {
                actFunc = 5;
            } else {
                driverRequest = 0x0E;
            }
        }
        if ("avp".equals(mode)) {
            onValetSync(direction);
            return;
        }
        if ("out".equals(mode) && direction > 0 && actFunc == 0) {
            driverRequest = 0;
            actFunc = 6 + direction;
        }
        if (auth == 2 && actFunc >= 5) {
            remoteEnable = 1;
        }
        if (held && remoteEnable == 1 && apaStatus == 2) {
            apaStatus = 3;
        }
    }

    private void onValetSync(int path) {
        if (avpStatus == 1 && path > 0 && pathMatch == 0) {
            avpStatus = 2;
            for (int i = 0; i < ROUTE.length; i += 3) {
                if (ROUTE[i] == path) {
                    pathMatch = 1;
                    routeLeft = ((ROUTE[i + 1] & 0xff) << 8) | (ROUTE[i + 2] & 0xff);
                }
            }
            pathMatch = pathMatch == 1 ? 1 : 2;
        }
        if (held && avpStatus == 2 && pathMatch == 1) {
            avpStatus = 3;
        }
    }

    synchronized void onChallengeAnswer(IBaseProtocol answer) {
        byte[] echoed = {(Byte) VehicleStandIn.value(answer, "answerMsgId"),
                (byte) ((Short) VehicleStandIn.value(answer, "answerSerialCode") >> 8),
                (byte) (short) (Short) VehicleStandIn.value(answer, "answerSerialCode")};
        if (challenge != null && Arrays.equals(challenge, echoed)
                && (Byte) VehicleStandIn.value(answer, "rpaResponse") == 0) {
            auth = 2;
            if ("avp".equals(mode)) {
                avpStatus = 1;
            }
        }
    }

    private static byte[] kind(int kind, byte[] body) {
        byte[] push = new byte[body.length + 1];
        push[0] = (byte) kind;
        System.arraycopy(body, 0, push, 1, body.length);
        return push;
    }

    /** The parking status of this moment, as the car pushes it; moving while held. */
    private synchronized byte[] status() {
        if ("avp".equals(mode)) {
            return kind(1, valetStatus());
        }
        if (apaStatus == 3 && held && ++moved >= 10) {
            apaStatus = 4;
            remoteMode = "out".equals(mode) ? 1 : 0;
        } else if (apaStatus == 4 && "in".equals(mode) && ++moved >= 12) {
            apaStatus = 1;
            powerOn = false;
        }
        boolean locked = !Integer.valueOf(1).equals(car.status.get("doorUnlocked"));
        byte[] data = new byte[12];
        data[0] = (byte) ((powerOn ? 2 : 0) << 4 | open("sunroofOpen"));
        data[1] = (byte) ((locked ? 0xC0 : 0) | open("trunkOpen"));
        data[2] = (byte) (open("windowOpen") * 0x55);
        data[3] = (byte) (4 << 4 | (powerOn ? 1 : 0) << 3);
        data[6] = (byte) (remoteMode << 6 | remoteEnable << 5 | actFunc);
        data[7] = (byte) (apaStatus << 4 | auth << 2);
        data[8] = (byte) ((apaStatus == 3 && !held ? 1 : 0) << 5);
        data[9] = (byte) driverRequest;
        return data;
    }

    /** 1 when the car keeps this item (see VehicleStandIn's vehicle status) open, else 0. */
    private int open(String item) {
        return Integer.valueOf(1).equals(car.status.get(item)) ? 1 : 0;
    }

    private byte[] valetStatus() {
        if (avpStatus == 3 && held) {
            routeLeft = Math.max(0, routeLeft - 20);
            avpStatus = routeLeft == 0 ? 4 : 3;
        } else if (avpStatus == 4) {
            avpStatus = 1;
        } else if (avpStatus == 1 && routeLeft == 0 && pathMatch == 1) {
            powerOn = false;
        }
        boolean moving = avpStatus == 3 && held;
        return new byte[]{(byte) avpStatus, (byte) (powerOn ? 1 : 0), (byte) (moving ? 4 : 1), (byte) (moving ? 5 : 0),
                (byte) (routeLeft >> 8), (byte) routeLeft, (byte) pathMatch, (byte) (avpStatus == 3 && !held ? 1 : 0),
                0, 0, 0, 0};
    }
}
