package cn.com.galvebex.skc;

import androidx.annotation.NonNull;

import cn.com.galvebex.skc.entity.DSPSDKCalibrateLocation;
import cn.com.galvebex.skc.entity.DSPSDKSecureKey;
import cn.com.galvebex.skc.entity.DSPSDKVehicleCommand;
import cn.com.galvebex.skc.entity.DSPSDKVehicleCommandResponse;
import cn.com.galvebex.skc.entity.DSPSDKVersionInfo;
import cn.com.galvebex.skc.listener.DSPSDKCalibrateListener;
import cn.com.galvebex.skc.listener.DSPSDKConnectVehicleListener;
import cn.com.galvebex.skc.listener.DSPSDKDownloadSecureKeyListener;
import cn.com.galvebex.skc.listener.DSPSDKGetProfileListener;
import cn.com.galvebex.skc.listener.DSPSDKGetSecureKeysListener;
import cn.com.galvebex.skc.listener.DSPSDKInitListener;
import cn.com.galvebex.skc.listener.DSPSDKSecureKeyListener;
import cn.com.galvebex.skc.listener.DSPSDKSendVehicleCommandListener;
import cn.com.galvebex.skc.listener.DSPSDKSetProfileListener;
import cn.com.galvebex.skc.listener.DSPSDKVersionInfoListener;
import cn.com.galvebex.skc.util.DSPSDKLogLevel;
import cn.com.galvebex.skc.util.DSPSDKSdkConfig;

import com.quariria.dk.key.QuaririaSecureKeyManager;
import com.quariria.dk.key.business.bean.QuaririaCalibrateLocation;
import com.quariria.dk.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.dk.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.dk.key.callback.QuaririaCalibrateListener;
import com.quariria.dk.key.callback.QuaririaDownloadSecureKeyListener;
import com.quariria.dk.key.callback.QuaririaGetProfileListener;
import com.quariria.dk.key.callback.QuaririaGetSecureKeysListener;
import com.quariria.dk.key.callback.QuaririaInitListener;
import com.quariria.dk.key.callback.QuaririaSetProfileListener;
import com.quariria.key.config.QuaririaVersionInfo;
import com.quariria.dk.key.config.log.QuaririaLogLevel;
import com.quariria.dk.key.listener.QuaririaConnectVehicleListener;
import com.quariria.dk.key.listener.QuaririaSecureKeyListener;
import com.quariria.dk.key.listener.QuaririaSendVehicleCommandListener;
import com.quariria.dk.key.listener.QuaririaVersionInfoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thin adapter over QuaririaSecureKeyManager: every call goes to that singleton, and DSPSDK types
 * are converted to and from Quariria types at this boundary. All methods except calibrate are
 * synchronized on this wrapper, so wrapper calls from different threads run one at a time.
 */
public class DSPSDKSecureKeyManager {

    public static DSPSDKSecureKeyManager instance;

    /**
     * Created lazily on the first call. The method is synchronized so that concurrent first calls
     * still produce a single instance.
     */
    public static synchronized   DSPSDKSecureKeyManager getInstance() {
        if(instance==null){
            instance= new DSPSDKSecureKeyManager();
        }

        return  instance;
    }



    /**
     * The SDK's reason code is passed through untranslated. The listener is dereferenced only when
     * the callback fires.
     */
    public synchronized void initSecureKey(@NonNull String appId, DSPSDKInitListener listener) {
        QuaririaSecureKeyManager.getInstance().initSecureKey(appId, new QuaririaInitListener() {
            @Override
            public void onInit(int reason) {
                listener.onInit(reason);
            }

        });
    }

    /**
     * Status codes come straight from the SDK and are not remapped.
     */
    public synchronized int getInitializationStatus() {
        return QuaririaSecureKeyManager.getInstance().getInitializationStatus();
    }

    public synchronized void downloadSecureKey(@NonNull String appId, DSPSDKDownloadSecureKeyListener listener) {
        QuaririaSecureKeyManager.getInstance().downloadSecureKey(appId, new QuaririaDownloadSecureKeyListener() {
            @Override
            public void onDownloadSecureKey(List<QuaririaSecureKey> secureKeys, int reason) {
                // The listener always gets a non-null list, which is empty when the SDK reports
                // null or no keys. A null entry in the source list becomes a null entry here,
                // because the converter maps null to null.
                List<DSPSDKSecureKey>  list = new ArrayList<>();
                if(secureKeys!=null &&secureKeys.size()>0){
                      for(QuaririaSecureKey secureKey:secureKeys){
                          list.add(convertQuaririaSecureKeyToDSPSDKSecureKey(secureKey));
                      }
                }
                listener.onDownloadSecureKey(list, reason);
            }
        });
    }

    public synchronized DSPSDKSecureKey queryLocalKey(@NonNull String keyId) {
        QuaririaSecureKey key = QuaririaSecureKeyManager.getInstance().queryLocalKey(keyId);
        // Returns null when no local key is found for keyId, since the converter passes null
        // through.
        return convertQuaririaSecureKeyToDSPSDKSecureKey(key);
    }

    public synchronized void getSecureKeys(@NonNull DSPSDKGetSecureKeysListener listener) {
        QuaririaSecureKeyManager.getInstance().getSecureKeys(new QuaririaGetSecureKeysListener() {
            @Override
            public void onGetSecureKeys(List<QuaririaSecureKey> secureKeys, int reason) {
                // Same mapping as in downloadSecureKey: null or empty input gives an empty list,
                // never null.
                List<DSPSDKSecureKey>  list = new ArrayList<>();
                if(secureKeys!=null &&secureKeys.size()>0){
                    for(QuaririaSecureKey secureKey:secureKeys){
                        list.add(convertQuaririaSecureKeyToDSPSDKSecureKey(secureKey));
                    }
                }
                listener.onGetSecureKeys(list, reason);
            }
        });
    }

    public synchronized void connectVehicle(@NonNull String keyId) {
        QuaririaSecureKeyManager.getInstance().connectVehicle(keyId);
    }

    /**
     * The connection status for keyId is returned as the SDK's raw int.
     */
    public synchronized int getVehicleConnectionStatus(@NonNull String keyId) {
        return QuaririaSecureKeyManager.getInstance().getVehicleConnectionStatus(keyId);
    }

    public synchronized void disconnectVehicle(@NonNull String keyId) {
        QuaririaSecureKeyManager.getInstance().disconnectVehicle(keyId);
    }

    /**
     * Every callback is forwarded unchanged with the same id and arguments. connectionListener
     * must be non-null, because it is dereferenced on each event rather than when it is
     * registered.
     */
    public synchronized void setConnectionListener(DSPSDKConnectVehicleListener connectionListener) {

        QuaririaSecureKeyManager.getInstance().setConnectionListener(new QuaririaConnectVehicleListener() {
            @Override
            public void onConnectVehicleSuccess(String id) {
                connectionListener.onConnectVehicleSuccess(id);
            }

            @Override
            public void onFailToConnectVehicle(String id, int reason) {
                connectionListener.onFailToConnectVehicle(id, reason);
            }

            @Override
            public void onDisconnectVehicle(String id, int reason) {
                connectionListener.onDisconnectVehicle(id, reason);
            }

            @Override
            public void onReceiveVehicleWarning(String id, List<Integer> warning) {
                connectionListener.onReceiveVehicleWarning(id, warning);
            }

            @Override
            public void onReceiveDataFromPeripheral(String id, byte[] data) {
                connectionListener.onReceiveDataFromPeripheral(id, data);
            }

            @Override
            public void onReceiveVehicleStatusData(String id, byte[] data) {
                connectionListener.onReceiveVehicleStatusData(id, data);
            }

            @Override
            public void onReceiveVehicleInfo(String id, HashMap<String, Object> info) {
                connectionListener.onReceiveVehicleInfo(id, info);
            }

            @Override
            public void onEnterPowerSafeMode(String id, boolean mode) {
                connectionListener.onEnterPowerSafeMode(id, mode);
            }

            @Override
            public void onReceiveCalibrationRequest(String id) {
                connectionListener.onReceiveCalibrationRequest(id);
            }
        });

    }

    public synchronized void sendVehicleCommand(@NonNull DSPSDKVehicleCommand command, @NonNull DSPSDKSendVehicleCommandListener listener) {

        // Field mapping into the builder: command becomes the code, value (already tag, length,
        // value when the command has a tag) becomes the data, and ecuId is copied as is.
        QuaririaVehicleCommand quaririaVehicleCommand=new QuaririaVehicleCommand.Builder()
                .initWithCode(command.getCommand())
                .initWithData(command.getValue())
                .setEcuId(command.getEcuId())
                .create();


        QuaririaSecureKeyManager.getInstance().sendVehicleCommand(quaririaVehicleCommand, new QuaririaSendVehicleCommandListener() {
            @Override
            public void onSendVehicleCommand(QuaririaVehicleCommandResponse response, int i) {
                // The response is copied field by field into the DSPSDK type. The second argument
                // is forwarded to the caller unchanged.
                DSPSDKVehicleCommandResponse dspsdkVehicleCommandResponse=new DSPSDKVehicleCommandResponse();
                dspsdkVehicleCommandResponse.setEcuId(response.getEcuId());
                dspsdkVehicleCommandResponse.setCommand(response.getCommand());
                dspsdkVehicleCommandResponse.setTag(response.getTag());
                dspsdkVehicleCommandResponse.setValue(response.getValue());
                dspsdkVehicleCommandResponse.setReason(response.getReason());
                dspsdkVehicleCommandResponse.setResult(response.getResult());
                listener.onSendVehicleCommand(dspsdkVehicleCommandResponse, i);
            }
        });
    }

    public synchronized void setProfile(@NonNull String keyId, @NonNull Map<Integer, Boolean> profiles, DSPSDKSetProfileListener listener) {


        // keyId and the same profiles map reference go straight to the SDK. The callback reports
        // the keyId the SDK returns, not the argument.
        QuaririaSecureKeyManager.getInstance().setProfile(keyId, profiles, new QuaririaSetProfileListener() {
            @Override
            public void onSetProfile(String keyId, int reason) {
                listener.onSetProfile(keyId, reason);
            }
        });

    }

    public synchronized void queryProfile(@NonNull String keyId, DSPSDKGetProfileListener listener) {
        QuaririaSecureKeyManager.getInstance().queryProfile(keyId, new QuaririaGetProfileListener() {
            @Override
            public void onGetProfile(String keyId, Map<Integer, Boolean> profile, int reason) {
                listener.onGetProfile(keyId,profile,reason);
            }
        });
    }

    public synchronized void setCommonListener(DSPSDKSecureKeyListener listener) {

        QuaririaSecureKeyManager.getInstance().setCommonListener(new QuaririaSecureKeyListener() {
            @Override
            public void onReceiveLog(String log, QuaririaLogLevel level) {
                // The base implementation runs before forwarding, so any behaviour it has is kept.
                super.onReceiveLog(log, level);
                // Despite the direction in its name, this call takes the incoming QuaririaLogLevel
                // and returns the DSPSDKLogLevel that is handed to the caller.
                DSPSDKLogLevel  dspsdkLogLevel = DSPSDKSdkConfig.getInstance().castDSPSDKLogLevelToQuaririaLogLevel(level);
                listener.onReceiveLog(log, dspsdkLogLevel);
            }

            @Override
            public void shouldUpdateSecureKey(String keyId) {
                // As with logging, the base implementation runs first, and then keyId is
                // forwarded.
                super.shouldUpdateSecureKey(keyId);
                listener.shouldUpdateSecureKey(keyId);
            }
        });

    }


    public synchronized void logout() {
        QuaririaSecureKeyManager.getInstance().logout();
    }

    public synchronized void getVersionInfo(String keyId, DSPSDKVersionInfoListener listener) {
        QuaririaSecureKeyManager.getInstance().getVersionInfo(keyId, new QuaririaVersionInfoListener() {
            @Override
            public void onGetVersionInfo(QuaririaVersionInfo versionInfo, int reason) {
                // When the SDK supplies no version info, the listener receives null together with
                // the reason code.
                DSPSDKVersionInfo versionInf=null ;
                if(versionInfo!=null){
                    versionInf=castQuaririaVersionInfoToDSPSDKVersionInfo(versionInfo);
                }
                listener.onGetVersionInfo(versionInf, reason);
            }
        });
    }
    /**
     * Copies all twelve version fields one to one. The caller must pass a non-null versionInfo.
     */
    private DSPSDKVersionInfo castQuaririaVersionInfoToDSPSDKVersionInfo(QuaririaVersionInfo versionInfo) {

        DSPSDKVersionInfo dspsdkVersionInfo=new DSPSDKVersionInfo();
        dspsdkVersionInfo.setServerVersion(versionInfo.getServerVersion());
        dspsdkVersionInfo.setCommunicationProtocolVersion(versionInfo.getCommunicationProtocolVersion());
        dspsdkVersionInfo.setMcuFirmwareVersion(versionInfo.getMcuFirmwareVersion());
        dspsdkVersionInfo.setMcuSoftwareVersion(versionInfo.getMcuSoftwareVersion());
        dspsdkVersionInfo.setBleProtocolVersion(versionInfo.getBleProtocolVersion());
        dspsdkVersionInfo.setBleFirmwareVersion(versionInfo.getBleFirmwareVersion());
        dspsdkVersionInfo.setBleSoftwareVersion(versionInfo.getBleSoftwareVersion());
        dspsdkVersionInfo.setBleLocationAlgorithmVersion(versionInfo.getBleLocationAlgorithmVersion());
        dspsdkVersionInfo.setBleAntennaHardwareVersion(versionInfo.getBleAntennaHardwareVersion());
        dspsdkVersionInfo.setSeVersion(versionInfo.getSeVersion());
        dspsdkVersionInfo.setSecurityComponentVersion(versionInfo.getSecurityComponentVersion());
        dspsdkVersionInfo.setSdkVersion(versionInfo.getSdkVersion());
        return dspsdkVersionInfo;
    }

    public synchronized String getDeviceId() {
        return QuaririaSecureKeyManager.getInstance().getDeviceId();
    }

    /**
     * This is the only public method here that is not synchronized. dspsdkCalibrateLocation must
     * be non-null: it converts the request here, and it is used again later to convert the result
     * inside the callback.
     */
    public void calibrate(String keyId, DSPSDKCalibrateLocation dspsdkCalibrateLocation, DSPSDKCalibrateListener listener) {
        QuaririaSecureKeyManager.getInstance().calibrate(keyId, dspsdkCalibrateLocation.toQuaririaLocation(dspsdkCalibrateLocation), new QuaririaCalibrateListener() {

            @Override
            public void onCalibrateResult(int i, QuaririaCalibrateLocation quaririaCalibrateLocation) {
                // The captured request object also converts the returned location, so it must stay
                // usable until the callback fires.
                listener.onCalibrateResult(i, dspsdkCalibrateLocation.getDSPSDKLocation(quaririaCalibrateLocation));
            }
        });
    }

    /**
     * Maps null to null. Otherwise it copies nine fields: counter, keyId, ext, the create,
     * expiration and start dates, style, kpre and ecuId. Any field added to QuaririaSecureKey is
     * dropped unless it is added here.
     */
    private DSPSDKSecureKey convertQuaririaSecureKeyToDSPSDKSecureKey(QuaririaSecureKey key){
        DSPSDKSecureKey composite=null;
        if(key!=null){
            composite=new DSPSDKSecureKey();
            composite.setCounter(key.getCounter());
            composite.setKeyId(key.getKeyId());
            composite.setExt(key.getExt());
            composite.setCreateDate(key.getCreateDate());
            composite.setExpirationDate(key.getExpirationDate());
            composite.setStartDate(key.getStartDate());
            composite.setStyle(key.getStyle());
            composite.setKpre(key.getKpre());
            composite.setEcuId(key.getEcuId());
        }
        return composite;

    }
}
