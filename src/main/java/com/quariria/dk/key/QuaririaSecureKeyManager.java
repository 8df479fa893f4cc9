/*
 * Wraps the key SDK's static facade in an older instance API that names cars by key id instead of
 * VIN and turns callbacks into int reasons. downloadSecureKey fills the keys map, and every later
 * lookup depends on it: vinOf turns a key id into the VIN passed to the facade, and keyIdOf turns
 * the VINs in facade events back into key ids. Calls made before a download or after logout
 * therefore reach the facade with an empty VIN. Commands are matched to their results through the
 * waitingCommands queue, which sendVehicleCommand and the executions listener share.
 */
package com.quariria.dk.key;

import com.quariria.dk.key.business.bean.QuaririaCalibrateLocation;
import com.quariria.dk.key.business.bean.QuaririaSecureKey;
import com.quariria.dk.key.callback.QuaririaCalibrateListener;
import com.quariria.dk.key.callback.QuaririaDownloadSecureKeyListener;
import com.quariria.dk.key.callback.QuaririaGetProfileListener;
import com.quariria.dk.key.callback.QuaririaGetSecureKeysListener;
import com.quariria.dk.key.callback.QuaririaInitListener;
import com.quariria.dk.key.callback.QuaririaSetProfileListener;
import com.quariria.dk.key.config.log.QuaririaLogLevel;
import com.quariria.dk.key.listener.QuaririaConnectVehicleListener;
import com.quariria.dk.key.listener.QuaririaSecureKeyListener;
import com.quariria.dk.key.listener.QuaririaSendVehicleCommandListener;
import com.quariria.dk.key.listener.QuaririaVersionInfoListener;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.KeyBusiness;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.business.command.VehicleCommandSender;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaGetProfilesCallback;
import com.quariria.key.callback.QuaririaKeysCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.QuaririaVersionInfo;
import com.quariria.key.config.log.QuaririaLogListener;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCommandListener;
import com.quariria.key.listener.VehicleConnectListener;
import com.quariria.key.util.QuaririaDeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The SDK's older instance API, which addresses keys by key id and reports int reasons (0 for
 * success, else the key SDK's error code): every call goes to the key SDK's facade with the car
 * of that key. The key ids are those downloadSecureKey listed.
 */
public class QuaririaSecureKeyManager {
    /**
     * Single eager instance; the key map and the command queue live in it, so all callers must go
     * through getInstance.
     */
    private static final QuaririaSecureKeyManager INSTANCE = new QuaririaSecureKeyManager();
    /**
     * Listed keys by key id, in the order the gateway returned them; replaced on each successful
     * download and emptied by logout.
     */
    private final Map<String, com.quariria.key.business.bean.QuaririaSecureKey> keys = new LinkedHashMap<>();
    /**
     * VIN of the latest status event, used to name the car in leave-car warnings, which carry no
     * VIN; null until a status arrives, so earlier warnings come with a null key id.
     */
    private String statusVin;
    /** The commands sent and not yet carried out, oldest first; executions answer them in turn. */
    private final Queue<VehicleCommandListener> waitingCommands = new ConcurrentLinkedQueue<>();
    /**
     * It answers the head of the queue; polling removes that command, so each execution answers
     * one command, and an execution that arrives with nothing waiting is dropped.
     */
    private final VehicleCommandListener executions = new VehicleCommandListener() {
        @Override
        public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
            VehicleCommandListener answer = waitingCommands.poll();
            if (answer != null) {
                answer.onExecuteSuccess(response);
            }
        }

        @Override
        public void onExecuteFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
            VehicleCommandListener answer = waitingCommands.poll();
            if (answer != null) {
                answer.onExecuteFail(response, e);
            }
        }
    };

    public static QuaririaSecureKeyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Initializes the key SDK for the app id and the user it last signed in.
     */
    public void initSecureKey(String appId, final QuaririaInitListener listener) {
        // The cached user's id, mobile, base URL and authorization token go into the init
        // configuration; the listener gets 0 on success or the exception's error code.
        AuthCache user = AuthCache.getInstance().store(InitBusiness.getContext());
        com.quariria.key.QuaririaSecureKeyManager.init(InitBusiness.getContext(), new QuaririaInitConfiguration()
                .setAppId(appId).setUserId(user.getUserId()).setMobile(user.getMobile())
                .setBaseUrl(user.getBaseUrl()).setAppToken(user.getAuthorization()), new QuaririaCallback() {
            @Override
            public void onSuccess() {
                listener.onInit(0);
            }

            @Override
            public void onError(QuaririaException e) {
                listener.onInit(e.getErrorCode());
            }
        });
    }

    public int getInitializationStatus() {
        return com.quariria.key.QuaririaSecureKeyManager.getInitializationStatus();
    }

    /**
     * The user's own keys, of every style, that are valid on the key gateway.
     */
    public void downloadSecureKey(String appId, final QuaririaDownloadSecureKeyListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyStyle", 7);
        params.put("keyStatus", 2);
        KeyBusiness.queryOwnedKeys(params, new QuaririaKeysCallback() {
            @Override
            public void onSuccess(List<com.quariria.key.business.bean.QuaririaSecureKey> secureKeys, boolean hasMore) {
                List<QuaririaSecureKey> list = new ArrayList<>();
                // Cleared only on success, so a failed download keeps the keys listed before; with
                // duplicate key ids the map keeps the last one while the returned list still holds
                // both.
                keys.clear();
                for (com.quariria.key.business.bean.QuaririaSecureKey key : secureKeys) {
                    keys.put(key.getKeyId(), key);
                    list.add(new QuaririaSecureKey(key));
                }
                listener.onDownloadSecureKey(list, 0);
            }

            @Override
            public void onError(QuaririaException e) {
                listener.onDownloadSecureKey(null, e.getErrorCode());
            }
        });
    }

    /**
     * The key, when this phone holds the key data of its car; else null.
     */
    public QuaririaSecureKey queryLocalKey(String keyId) {
        com.quariria.key.business.bean.QuaririaSecureKey key = keys.get(keyId);
        // hasKeyData is asked by VIN, so a key counts as local when this phone holds data for its
        // car.
        return key != null && DKTAHelper.getInstance().hasKeyData(key.getVin()) ? new QuaririaSecureKey(key) : null;
    }

    public void getSecureKeys(QuaririaGetSecureKeysListener listener) {
        List<QuaririaSecureKey> list = new ArrayList<>();
        // Goes in download order and leaves out keys whose car has no local data; before any
        // download the list is empty, and the reason is still 0.
        for (String keyId : keys.keySet()) {
            QuaririaSecureKey key = queryLocalKey(keyId);
            if (key != null) {
                list.add(key);
            }
        }
        listener.onGetSecureKeys(list, 0);
    }

    public void connectVehicle(String keyId) {
        com.quariria.key.QuaririaSecureKeyManager.connectVehicle(vinOf(keyId));
    }

    public int getVehicleConnectionStatus(String keyId) {
        return com.quariria.key.QuaririaSecureKeyManager.getVehicleConnectionStatus(vinOf(keyId));
    }

    public void disconnectVehicle(String keyId) {
        com.quariria.key.QuaririaSecureKeyManager.disconnectVehicle(vinOf(keyId));
    }

    /**
     * The car's events by key id; the leave-car warnings come with the car whose status they were
     * read from.
     */
    public void setConnectionListener(final QuaririaConnectVehicleListener listener) {
        // Replaces the facade's connect listener; each event's VIN is turned back into a key id,
        // which is null for a car that no listed key belongs to.
        com.quariria.key.QuaririaSecureKeyManager.setVehicleConnectListener(new VehicleConnectListener() {
            @Override
            public void onConnected(String vin) {
                listener.onConnectVehicleSuccess(keyIdOf(vin));
            }

            @Override
            public void onConnectFail(String vin, QuaririaException e) {
                listener.onFailToConnectVehicle(keyIdOf(vin), e.getErrorCode());
            }

            @Override
            public void onDisconnect(String vin, QuaririaException e) {
                // A disconnect that comes without an exception is reported as reason 0.
                listener.onDisconnectVehicle(keyIdOf(vin), e == null ? 0 : e.getErrorCode());
            }

            @Override
            public void onReceiveVehicleStatus(String vin, byte[] status) {
                // Remembered before forwarding, so the warnings that follow are tagged with this
                // car.
                statusVin = vin;
                listener.onReceiveVehicleStatusData(keyIdOf(vin), status);
            }

            @Override
            public void onReceiveWarningsWhenLeaveCar(List<Integer> warnings) {
                listener.onReceiveVehicleWarning(keyIdOf(statusVin), warnings);
            }

            @Override
            public void onReceiveVehicleInfo(String vin, Map<String, ?> info) {
                // Copied into a map typed String to Object from the facade's wildcard-typed one.
                listener.onReceiveVehicleInfo(keyIdOf(vin), new HashMap<String, Object>(info));
            }

            @Override
            public void onReceiveDataFromPeripheral(String vin, byte[] data) {
                listener.onReceiveDataFromPeripheral(keyIdOf(vin), data);
            }

            @Override
            public void onCalibrateRequest(String vin) {
                listener.onReceiveCalibrationRequest(keyIdOf(vin));
            }
        });
    }

    /**
     * One answer per command: when the car has carried it out, or the first failure (the key SDK
     * tells the send stage to the command's listener and the execution to the common one, which
     * hands each execution to the oldest command still waiting, as the car carries them out in turn).
     */
    public void sendVehicleCommand(QuaririaVehicleCommand command, final QuaririaSendVehicleCommandListener listener) {
        // One answer object per command; the queue stores its identity, and remove finds it by
        // that identity because it does not override equals.
        VehicleCommandListener answer = new VehicleCommandListener() {
            @Override
            public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                // Removing it keeps a command that never reached the car from absorbing a later
                // execution; after an execution it has already been polled, and remove finds
                // nothing.
                waitingCommands.remove(this);
                listener.onSendVehicleCommand(new com.quariria.dk.key.business.bean.QuaririaVehicleCommandResponse(response),
                        e.getErrorCode());
            }

            @Override
            public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
                listener.onSendVehicleCommand(new com.quariria.dk.key.business.bean.QuaririaVehicleCommandResponse(response), 0);
            }

            @Override
            public void onExecuteFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                // An execution failure is reported the same way as a send failure, with the
                // exception's error code.
                onSendFail(response, e);
            }
        };
        // Queued before sending, so an execution that comes back at once still finds it. Example:
        // A then B are sent; the first execution answers A and the next answers B; if B's send
        // fails, B leaves the queue and the next execution goes to the command after it.
        waitingCommands.add(answer);
        // Set on every send, which also takes the facade's command listener back from any other
        // listener set in the meantime.
        com.quariria.key.QuaririaSecureKeyManager.setVehicleCommandListener(executions);
        VehicleCommandSender.getInstance().sendCommand(command, answer);
    }

    public void setProfile(final String keyId, Map<Integer, Boolean> profiles, final QuaririaSetProfileListener listener) {
        // The key id is echoed back to the listener with 0 or the error code.
        com.quariria.key.QuaririaSecureKeyManager.setProfile(vinOf(keyId), profiles, new QuaririaCallback() {
            @Override
            public void onSuccess() {
                listener.onSetProfile(keyId, 0);
            }

            @Override
            public void onError(QuaririaException e) {
                listener.onSetProfile(keyId, e.getErrorCode());
            }
        });
    }

    public void queryProfile(final String keyId, final QuaririaGetProfileListener listener) {
        // On failure the listener gets a null profile map with the error code.
        com.quariria.key.QuaririaSecureKeyManager.queryProfiles(vinOf(keyId), new QuaririaGetProfilesCallback() {
            @Override
            public void onSuccess(Map<Integer, Boolean> profiles) {
                listener.onGetProfile(keyId, profiles, 0);
            }

            @Override
            public void onError(QuaririaException e) {
                listener.onGetProfile(keyId, null, e.getErrorCode());
            }
        });
    }

    /**
     * The SDK's log lines, "tag: message", at their level.
     */
    public void setCommonListener(final QuaririaSecureKeyListener listener) {
        // Replaces the SDK's log listener; each level maps to the QuaririaLogLevel of the same
        // name.
        LogUtils.setLogListener(new QuaririaLogListener() {
            @Override
            public void i(String tag, String msg) {
                listener.onReceiveLog(tag + ": " + msg, QuaririaLogLevel.INFO);
            }

            @Override
            public void d(String tag, String msg) {
                listener.onReceiveLog(tag + ": " + msg, QuaririaLogLevel.DEBUG);
            }

            @Override
            public void w(String tag, String msg) {
                listener.onReceiveLog(tag + ": " + msg, QuaririaLogLevel.WARN);
            }

            @Override
            public void v(String tag, String msg) {
                listener.onReceiveLog(tag + ": " + msg, QuaririaLogLevel.VERBOSE);
            }

            @Override
            public void e(String tag, String msg) {
                listener.onReceiveLog(tag + ": " + msg, QuaririaLogLevel.ERROR);
            }

            @Override
            public void f(String tag, String msg) {
                listener.onReceiveLog(tag + ": " + msg, QuaririaLogLevel.FATAL);
            }
        });
    }

    public void logout() {
        // Keys are cleared first, so afterwards every key id maps to an empty VIN and events carry
        // null key ids.
        keys.clear();
        com.quariria.key.QuaririaSecureKeyManager.logout();
    }

    public void getVersionInfo(String keyId, QuaririaVersionInfoListener listener) {
        // Answers synchronously, on the caller's thread, with reason 0.
        listener.onGetVersionInfo(QuaririaVersionInfo.getInstance(), 0);
    }

    public String getDeviceId() {
        // Uses the same InitBusiness context that initSecureKey reads the cached user with.
        return QuaririaDeviceUtils.getDeviceId(InitBusiness.getContext());
    }

    /**
     * The key SDK calibrates with the car's BLE modules wherever the phone lies; the result names
     * the location asked for.
     */
    public void calibrate(String keyId, final QuaririaCalibrateLocation location, final QuaririaCalibrateListener listener) {
        com.quariria.key.QuaririaSecureKeyManager.calibrateWithMultipleBle(vinOf(keyId), new QuaririaCallback() {
            @Override
            public void onSuccess() {
                listener.onCalibrateResult(0, location);
            }

            @Override
            public void onError(QuaririaException e) {
                listener.onCalibrateResult(e.getErrorCode(), location);
            }
        });
    }

    /**
     * The car of a listed key; "" (which the key SDK refuses) for a key id it has not listed.
     */
    private String vinOf(String keyId) {
        com.quariria.key.business.bean.QuaririaSecureKey key = keys.get(keyId);
        return key == null ? "" : key.getVin();
    }

    /**
     * Linear search over the listed keys; when two keys share a VIN the first in download order
     * wins, and an unknown or null VIN gives null.
     */
    private String keyIdOf(String vin) {
        for (com.quariria.key.business.bean.QuaririaSecureKey key : keys.values()) {
            if (key.getVin().equals(vin)) {
                return key.getKeyId();
            }
        }
        return null;
    }
}
