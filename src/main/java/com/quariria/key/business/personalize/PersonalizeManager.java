/*
 * Keeps profile bits per VIN in the SDK's preferences and sends them to the connected car.
 * queryProfiles and setProfile both start from stored, which falls back to all eight bits on.
 * setProfile writes the changed bits before personalize reads them back. personalize packs them
 * after a tag byte and a length byte, then sends them as a PKI or plain control request depending
 * on the car's key policy. The car's result code decides which callback method, if any, runs.
 */
package com.quariria.key.business.personalize;

import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.send.BlePKIVehicleControlRequest;
import com.quariria.key.ble.bean.send.BleVehicleControlRequest;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaGetProfilesCallback;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.config.vehiclecommand.special.SpecialCommand;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.BitTools;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.SPHelper;

import java.util.Map;

/**
 * A car's smart-key profiles: one bit per profile number, kept per VIN ("1" on; until set, every
 * profile is on). They go to the car as the personalization command: its tag (the first byte of
 * SET_PERSONALIZATION's value), the length and the bits packed in bytes.
 */
public final class PersonalizeManager {
    private static final String KEY = "QUARIRIA_PROFILE_";
    /**
     * All eight profiles on. Used whenever the VIN has no stored bits.
     */
    private static final String DEFAULT_PROFILE = "11111111";
    private static final PersonalizeManager INSTANCE = new PersonalizeManager();

    public static PersonalizeManager getInstance() {
        return INSTANCE;
    }

    private static String stored(String vin) {
        String bits = SPHelper.getIns(InitBusiness.getContext()).getValue(KEY + vin, "");
        return bits.isEmpty() ? DEFAULT_PROFILE : bits;
    }

    public void queryProfiles(String vin, QuaririaGetProfilesCallback callback) {
        // Answers from the phone's stored bits only: the car is not asked, and onError is never
        // called here.
        callback.onSuccess(BitTools.bitStringToMap(stored(vin)));
    }

    /**
     * Sets the given profiles, keeps them and sends them to the car.
     */
    public void setProfile(String vin, Map<Integer, Boolean> profiles, QuaririaCallback callback) {
        // Starts from the stored bits, so profiles missing from the map keep their stored values.
        String bits = stored(vin);
        for (Map.Entry<Integer, Boolean> entry : profiles.entrySet()) {
            bits = BitTools.replaceAtAndFill(bits, entry.getKey(), entry.getValue() ? "1" : "0");
        }
        // Saved before sending, so the stored bits change even when the write to the car fails.
        SPHelper.getIns(InitBusiness.getContext()).setValue(KEY + vin, bits);
        personalize(vin, callback);
    }

    /**
     * Sends the kept profiles to the connected car.
     */
    public void personalize(String vin, final QuaririaCallback callback) {
        byte[] profile = BitTools.bitStringToBytes(stored(vin));
        // The layout is tag byte, length byte, then the packed bits. If the eight default bits
        // pack into one byte, value is three bytes: the tag, 1, and that byte.
        byte[] value = new byte[profile.length + 2];
        value[0] = ByteTools.hexStringToBytes(SpecialCommand.getValue(SpecialCommand.SET_PERSONALIZATION,
                SDKConfigManager.getGattVersion()))[0];
        // The cast keeps only the low eight bits of the length.
        value[1] = (byte) profile.length;
        System.arraycopy(profile, 0, value, 2, profile.length);
        // Policies 2 and 3 get the PKI form. BusinessRegistry and BleBroadcastDispatcher must both
        // hold an entry for the VIN, since their results are used directly.
        IBaseProtocol request = KeyStateChecker.isPkiKey(BusinessRegistry.getInstance().get(vin).getVehicleProperty())
                ? new BlePKIVehicleControlRequest(vin, value) : new BleVehicleControlRequest(vin, value);
        BleClient client = BleSessionMultiton.getInstance().get(vin);
        client.sendRequest(((BleBizConnector) BleBroadcastDispatcher.getInstance().get(vin)).getBleDevice(), request,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(BleWriteFailure exception) {
                        // A write failure reports code 3002 and drops the failure detail, unlike
                        // onFail, which wraps the BleException.
                        callback.onError(new QuaririaException(3002));
                    }
                }, new ReceiveCallback<BleBaseResponse>() {
                    @Override
                    public void onFail(BleException exception) {
                        callback.onError(new QuaririaException(exception));
                    }

                    @Override
                    public void onReceive(BleBaseResponse data, BleWholeProtocol wholeProtocol) {
                        // Results 4 and 6 leave the callback uncalled, so the caller hears nothing
                        // for them. Every unlisted result maps to code 5007.
                        switch (data.getResult()) {
                            case 0:
                            case 1:
                            case 5:
                                callback.onSuccess();
                                break;
                            case 4:
                            case 6:
                                break;
                            default:
                                callback.onError(new QuaririaException(5007));
                                break;
                        }
                    }
                });
    }
}
