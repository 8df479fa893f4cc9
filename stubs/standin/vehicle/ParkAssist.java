/*
 * Stand-in for a car's remote park assist (RPA), a device not in this code; part of
 * VehicleStandIn. While it parks it pushes its parking status (BleVehicleParkInfoResponse, the
 * 12 bytes RpaVehicleStatusParser reads) five times a second and follows the phone's parking
 * messages (BleParkDataSyncRequest): the phone's check request brings its challenge, answered
 * right it passes the phone (auth status 2) and, with the park-out direction chosen, enables
 * remote parking (the self-check); it moves while the phone's button is held (pausing while it
 * is not) and parks after ten moves; parked in, it stands by with its power off. A cancel from
 * the phone, or its parking device going inactive once parked, ends it.
 */
package standin.vehicle;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleChallengeInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleParkInfoResponse;
import com.quariria.key.ble.bean.send.BleChallengeRequest;

import java.security.SecureRandom;

final class ParkAssist {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final VehicleStandIn car;
    /** "in", "out", or null while it does not park. */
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
        if ((Byte) VehicleStandIn.value(sync, "cancelBtnStatus") == 1
                || (deviceStatus == 0 && apaStatus != 2 && apaStatus != 3)) {
            mode = null;
            return;
        }
        if (checkRequest == 1 && challenge == null) {
            challenge = new byte[3];
            RANDOM.nextBytes(challenge);
            car.push(VehicleStandIn.message(BleVehicleChallengeInfoResponse.class, (byte) 0, challenge.clone()));
            if ("in".equals(mode)) {
                actFunc = 5;
            } else {
                driverRequest = 0x0E;
            }
        }
        if ("out".equals(mode) && direction > 0 && actFunc == 0) {
            driverRequest = 0;
            actFunc = 6 + direction;
        }
        if (auth == 2 && actFunc >= 5) {
            remoteEnable = 1;
        }
        held = (Byte) VehicleStandIn.value(sync, "rpaBtnStatus") == 1 && deviceStatus == 2;
        if (held && remoteEnable == 1 && apaStatus == 2) {
            apaStatus = 3;
        }
    }

    synchronized void onChallengeAnswer(IBaseProtocol answer) {
        byte[] echoed = {(Byte) VehicleStandIn.value(answer, "answerMsgId"),
                (byte) ((Short) VehicleStandIn.value(answer, "answerSerialCode") >> 8),
                (byte) (short) (Short) VehicleStandIn.value(answer, "answerSerialCode")};
        if (challenge != null && java.util.Arrays.equals(challenge, echoed)
                && (Byte) VehicleStandIn.value(answer, "rpaResponse") == 0) {
            auth = 2;
        }
    }

    /** The parking status of this moment, as the car pushes it; moving while held. */
    private synchronized byte[] status() {
        if (apaStatus == 3 && held && ++moved >= 10) {
            apaStatus = 4;
            remoteMode = "out".equals(mode) ? 1 : 0;
        } else if (apaStatus == 4 && "in".equals(mode) && ++moved >= 12) {
            apaStatus = 1;
            powerOn = false;
        }
        boolean locked = !Integer.valueOf(1).equals(car.status.get("doorUnlocked"));
        byte[] data = new byte[12];
        data[0] = (byte) ((powerOn ? 2 : 0) << 4);
        data[1] = (byte) (locked ? 0xC0 : 0);
        data[3] = (byte) (4 << 4 | (powerOn ? 1 : 0) << 3);
        data[6] = (byte) (remoteMode << 6 | remoteEnable << 5 | actFunc);
        data[7] = (byte) (apaStatus << 4 | auth << 2);
        data[8] = (byte) ((apaStatus == 3 && !held ? 1 : 0) << 5);
        data[9] = (byte) driverRequest;
        return data;
    }
}
