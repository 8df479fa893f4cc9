/*
 * One shared instance routes each car's parking BLE traffic, keeping registered remote and valet
 * parking businesses and per-VIN senders in concurrent maps keyed by VIN. Incoming data is told
 * apart by its first byte, matched against the tags of the park info and challenge response
 * classes, parsed, and handed to the car's valet business if one is registered, else to its remote
 * one. A disconnect reaches both businesses and resets the car's sender.
 */
package com.quariria.key.park.internal.ble;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleChallengeInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleParkInfoResponse;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.park.internal.avp.AvpBusiness;
import com.quariria.key.park.internal.ble.sender.BleParkingDataSender;
import com.quariria.key.park.internal.rpa.RpaBusiness;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The parking businesses of each car: what the car sends for parking (its status pushes and its
 * challenges) goes to the car's valet parking when the app opened it for that car, else to its
 * remote parking; what they send goes out one message at a time. For valet parking a status push
 * starts with its kind (1 the car's status, 2 its route) and a challenge with its request id and
 * public key flag.
 */
public final class ParkingBleManager {
    private static final ParkingBleManager INSTANCE = new ParkingBleManager();
    /**
     * ConcurrentHashMap rejects null keys and values, so registering with a null VIN or null
     * business throws.
     */
    private final Map<String, RpaBusiness> rpaBusinesses = new ConcurrentHashMap<>();
    private final Map<String, AvpBusiness> avpBusinesses = new ConcurrentHashMap<>();
    /**
     * Holds one sender per VIN, created on first send; this class never removes a sender and only
     * resets it on disconnect.
     */
    private final Map<String, BleParkingDataSender> senders = new ConcurrentHashMap<>();

    public static ParkingBleManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later registration for the same VIN replaces the earlier business.
     */
    public void registerRpa(String vin, RpaBusiness business) {
        rpaBusinesses.put(vin, business);
    }

    public void registerAvp(String vin, AvpBusiness business) {
        avpBusinesses.put(vin, business);
    }

    public AvpBusiness getAvpBusiness(String vin) {
        return avpBusinesses.get(vin);
    }

    /**
     * Sends a parking message to the car; a message the car does not answer needs no receive
     * callback.
     */
    public <T> void send(String vin, IBaseProtocol request, BleWriteCallback writeCallback,
                         ReceiveCallback<T> receiveCallback) {
        // ConcurrentHashMap's computeIfAbsent creates the sender at most once per VIN, even when
        // sends run concurrently.
        BleParkingDataSender sender = senders.computeIfAbsent(vin, BleParkingDataSender::new);
        // When no receive callback is given, an empty one is passed, so the sender always gets a
        // non-null callback.
        sender.send(request, writeCallback, receiveCallback != null ? receiveCallback : new ReceiveCallback<T>() {
            @Override
            public void onFail(BleException exception) {
            }

            @Override
            public void onReceive(T data, BleWholeProtocol wholeProtocol) {
            }
        });
    }

    public void onDataReceive(String vin, byte[] data) {
        AvpBusiness avp = avpBusinesses.get(vin);
        RpaBusiness rpa = rpaBusinesses.get(vin);
        // Returns early unless some business is registered for the VIN and the data has a first
        // byte to read a tag from.
        if ((avp == null && rpa == null) || data == null || data.length == 0) {
            LogUtils.d("ParkingBleManager", vin + " parking data with no parking business");
            return;
        }
        BleWholeProtocol protocol = new BleWholeProtocol();
        try {
            // The first byte is the message tag; data matching neither tag falls through and is
            // dropped without a log.
            if (data[0] == BleWholeProtocol.tagOf(BleVehicleParkInfoResponse.class)) {
                protocol.byte2proto(data, BleVehicleParkInfoResponse.class, vin);
                BleVehicleParkInfoResponse push = (BleVehicleParkInfoResponse) protocol.getProto();
                // Remote parking gets the whole parsed push, while valet parking gets the push
                // split into a kind byte and a body.
                if (avp == null) {
                    rpa.onReceiveVehicleInfo(push, vin);
                    return;
                }
                // For example, push data 02 0A 00 64 has kind 2, so the body 0A 00 64 goes to
                // onReceiveParkingRoute; any kind other than 2 goes to onReceiveParkingInfo.
                byte[] body = Arrays.copyOfRange(push.getData(), 1, push.getData().length);
                if (push.getData()[0] == 2) {
                    avp.onReceiveParkingRoute(body);
                } else {
                    avp.onReceiveParkingInfo(body);
                }
            } else if (data[0] == BleWholeProtocol.tagOf(BleVehicleChallengeInfoResponse.class)) {
                protocol.byte2proto(data, BleVehicleChallengeInfoResponse.class, vin);
                byte[] challenge = ((BleVehicleChallengeInfoResponse) protocol.getProto()).getData();
                // Remote parking always gets request id 1, flag 1 and the whole challenge. Valet
                // parking takes them from the challenge instead: for 05 01 AA BB it gets request
                // id 5, flag 1 and random AA BB.
                if (avp == null) {
                    rpa.onReceiveVehicleChallengeInfo(1, 1, challenge);
                } else {
                    avp.onReceiveVehicleChallengeInfo(challenge[0], challenge[1],
                            Arrays.copyOfRange(challenge, 2, challenge.length));
                }
            }
        } catch (BleException e) {
            // A parse failure is logged and the message is dropped, so neither business sees it.
            LogUtils.e("ParkingBleManager", "parking data unreadable: " + e);
        }
    }

    /**
     * The valet business is told first, then the sender is reset, then the remote business is
     * told; both businesses are told when both are registered.
     */
    public void onVehicleDisconnect(String vin) {
        AvpBusiness avp = avpBusinesses.get(vin);
        if (avp != null) {
            avp.onVehicleDisConnected();
        }
        BleParkingDataSender sender = senders.get(vin);
        if (sender != null) {
            sender.reset();
        }
        RpaBusiness rpa = rpaBusinesses.get(vin);
        if (rpa != null) {
            rpa.onVehicleDisConnected();
        }
    }
}
