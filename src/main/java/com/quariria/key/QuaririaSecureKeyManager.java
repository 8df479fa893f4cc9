package com.quariria.key;

import android.content.Context;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.KeyBusiness;
import com.quariria.key.business.KeyManager;
import com.quariria.key.business.KeyShareService;
import com.quariria.key.business.activate.BusinessTaskRegistry;
import com.quariria.key.business.bean.QuaririaSharedSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.calibrate.multi.MultiCalibration;
import com.quariria.key.business.command.VehicleCommandSender;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.business.personalize.PersonalizeManager;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaGetProfilesCallback;
import com.quariria.key.callback.QuaririaKeyEnabledStateCallback;
import com.quariria.key.callback.QuaririaKeysCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.log.QuaririaLogListener;
import com.quariria.key.global.ConnectGlobalDelegate;
import com.quariria.key.listener.VehicleCommandListener;
import com.quariria.key.listener.VehicleConnectListener;

import java.util.List;
import java.util.Map;

/**
 * The key SDK's facade for the host app: each call hands on to the SDK part that does the work.
 */
public class QuaririaSecureKeyManager {

    public static void setLogListener(QuaririaLogListener listener) {
        LogUtils.setLogListener(listener);
    }

    public static void enableLog(boolean enable) {
        LogUtils.enableLog(enable);
    }

    public static void init(Context context, QuaririaInitConfiguration configuration, QuaririaCallback callback) {
        InitBusiness.getInstance().init(context, configuration, callback);
    }

    /**
     * 0 when the SDK is initialized, 1 otherwise.
     */
    public static int getInitializationStatus() {
        return InitBusiness.getInitStatus();
    }

    /**
     * Disconnects every car and forgets the user's authorization; the next use needs init again.
     */
    public static void logout() {
        for (String vin : BusinessRegistry.getInstance().getVins()) {
            if (BusinessRegistry.getInstance().get(vin).isConnected()) {
                BusinessRegistry.getInstance().get(vin).disconnectVehicle(vin);
            }
        }
        AuthCache.getInstance().updateAuthorization("");
        AuthCache.getInstance().setAuthTime(0L);
        InitBusiness.resetInitState();
    }

    /**
     * The callback gets 0 when the key is enabled, 1 when not.
     */
    public static void getSecureKeyEnabledState(String vin, QuaririaKeyEnabledStateCallback callback) {
        BusinessTaskRegistry.getInstance().get(vin).checkKeyEnabledState(vin, callback);
    }

    public static void enableSecureKey(String vin, String ven, QuaririaCallback callback) {
        BusinessTaskRegistry.getInstance().get(vin)
                .activateVehicle(new QuaririaVehicleProperty().setVin(vin).setVen(ven), callback);
    }

    public static void disableSecureKey(String vin, QuaririaCallback callback) {
        KeyManager.getInstance().removeVehicleKey(vin, callback);
    }

    public static void setVehicleConnectListener(VehicleConnectListener listener) {
        ConnectGlobalDelegate.getInstance().setListener(listener);
    }

    /**
     * 0 connected, 1 not connected, 3001 connecting.
     */
    public static int getVehicleConnectionStatus(String vin) {
        return BusinessRegistry.getInstance().get(vin).checkConnectState(vin);
    }

    public static int connectVehicle(String vin) {
        return BusinessRegistry.getInstance().get(vin).connectVehicle(new QuaririaVehicleProperty().setVin(vin));
    }

    public static int disconnectVehicle(String vin) {
        return BusinessRegistry.getInstance().get(vin).disconnectVehicle(vin);
    }

    public static void setVehicleCommandListener(VehicleCommandListener listener) {
        VehicleCommandSender.getInstance().setCommandListener(listener);
    }

    /**
     * The results go to the vehicle command listener.
     */
    public static void sendVehicleCommand(QuaririaVehicleCommand command) {
        VehicleCommandSender.getInstance().sendCommand(command, null);
    }

    public static int calibrateWithMultipleBle(String vin, QuaririaCallback callback) {
        return MultiCalibration.getInstance().calibrate(vin, callback);
    }

    public static void queryProfiles(String vin, QuaririaGetProfilesCallback callback) {
        PersonalizeManager.getInstance().queryProfiles(vin, callback);
    }

    public static void setProfile(String vin, Map<Integer, Boolean> profiles, QuaririaCallback callback) {
        PersonalizeManager.getInstance().setProfile(vin, profiles, callback);
    }

    public static void shareSecureKey(QuaririaSharedSecureKey key, QuaririaCallback callback) {
        KeyShareService.shareKey(key, callback);
    }

    /**
     * The keys shared from the cars: styleMask and statusMask are bit sets of the styles and
     * states wanted; the page number goes to the gateway as given.
     */
    public static void getSharedSecureKeys(List<String> vins, int styleMask, int statusMask, int pageNo,
                                           QuaririaKeysCallback callback) {
        KeyBusiness.querySharedKeysByVin(vins, styleMask, statusMask, pageNo, callback);
    }

    /**
     * The keys shared with this user for the cars, masks as for getSharedSecureKeys.
     */
    public static void getOwnedSecureKeys(List<String> vins, int styleMask, int statusMask, int pageNo,
                                          QuaririaKeysCallback callback) {
        KeyBusiness.queryOwnedKeysByVin(vins, styleMask, statusMask, pageNo, callback);
    }

    /**
     * Downloads a key shared with this user, with the code its owner's grant sent.
     */
    public static void downloadSharedSecureKey(String keyId, String authCode, QuaririaCallback callback) {
        KeyBusiness.downloadKey(keyId, authCode, 1, null, callback);
    }

    public static void revokeSharedSecureKey(String keyId, String vin, QuaririaCallback callback) {
        KeyShareService.revokeKey(keyId, vin, callback);
    }
}
