/*
 * Drives the DSPSDK adapter end to end under Robolectric, with StandInServer started before each
 * test and the DSPSDK manager logged out after each. Every asynchronous answer lands in an
 * AtomicReference, and await pumps the main looper until one is set, so callbacks posted to the
 * main thread get delivered. The first test runs its steps in a fixed order, because each needs
 * the state the one before leaves: key SDK sign-in, DSPSDK init, key download, connect, then
 * commands. The other two tests check the server client's token request and the error-code
 * descriptions.
 */
package cn.com.galvebex.skc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import cn.com.galvebex.skc.api.ApiCallBack;
import cn.com.galvebex.skc.api.OkHttpUtil;
import cn.com.galvebex.skc.constant.ApiConstant;
import cn.com.galvebex.skc.constant.Constant;
import cn.com.galvebex.skc.entity.DSPSDKCommandEncode;
import cn.com.galvebex.skc.entity.DSPSDKErrorCode;
import cn.com.galvebex.skc.entity.DSPSDKSecureKey;
import cn.com.galvebex.skc.entity.DSPSDKVehicleCommand;
import cn.com.galvebex.skc.entity.DSPSDKVehicleCommandResponse;
import cn.com.galvebex.skc.entity.DSPSDKVersionInfo;
import cn.com.galvebex.skc.entity.Result;
import cn.com.galvebex.skc.listener.DSPSDKConnectVehicleListener;
import cn.com.galvebex.skc.listener.DSPSDKDownloadSecureKeyListener;
import cn.com.galvebex.skc.listener.DSPSDKGetSecureKeysListener;
import cn.com.galvebex.skc.listener.DSPSDKInitListener;
import cn.com.galvebex.skc.listener.DSPSDKSendVehicleCommandListener;
import cn.com.galvebex.skc.listener.DSPSDKVersionInfoListener;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import standin.vehicle.VehicleStandIn;

/**
 * The DSPSDK adapter called as its (absent) host would: over the key SDK's older API, against the
 * key gateway, a car and the DSP server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DSPSDKExamplesTest {
    /**
     * Robolectric's application is the context for the key SDK init and the store whose shared
     * preferences the token test reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void servers() throws Exception {
        // Started before each test so the gateway and the DSP server answer; tests also call
        // StandInServer.start() to reach its store.
        StandInServer.start();
    }

    @After
    public void logout() {
        // Resets the session on the manager reached through getInstance, so a connection or login
        // from one test does not carry into the next.
        DSPSDKSecureKeyManager.getInstance().logout();
    }

    /** Runs the main looper until the outcome is in (or 20 s pass). */
    private static Object await(AtomicReference<Object> outcome) throws InterruptedException {
        // 400 rounds of a 50 ms sleep give the 20 s limit. On timeout it returns null, so the
        // caller's assertEquals fails instead of this helper throwing.
        for (int i = 0; i < 400 && outcome.get() == null; i++) {
            // Runs the tasks posted to the main looper, which is where the SDK callbacks run;
            // without it the outcome would never be set and every wait would time out.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return outcome.get();
    }

    /**
     * The user signed in once through the key SDK; the DSPSDK host inits with its app id alone,
     * reads the versions, downloads the user's key, connects by its key id and locks and unlocks the car, by command
     * code and by a tagged command.
     */
    @Test
    public void theHostInitsListsTheKeyConnectsAndCommandsTheCar() throws Exception {
        String vin = "LVIN0000000000031";
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The car is registered to the signed-in mobile and given an owner key, so the download
        // below finds exactly one key whose ECU id is this VIN.
        StandInServer.start().getStore().addCar("13800000031", vin, "IA5", "粤A00031", "车");
        StandInServer.start().getStore().addOwnerKey(vin, "13800000031");
        // The car object whose executed list is checked at the end for the commands it carried
        // out.
        VehicleStandIn car = VehicleStandIn.inRange(vin);
        final AtomicReference<Object> signedIn = new AtomicReference<>();
        // Signs the user in through the key SDK with app id "196", the same id the DSPSDK host
        // passes below.
        QuaririaSecureKeyManager.init(app, new QuaririaInitConfiguration().setMobile("13800000031").setUserId("100031")
                .setAppId("196").setBaseUrl(System.getProperty("quariria.url")).setAppToken(""), new QuaririaCallback() {
            @Override
            public void onSuccess() {
                signedIn.set("ok");
            }

            @Override
            public void onError(QuaririaException e) {
                signedIn.set(e);
            }
        });
        assertEquals("ok", await(signedIn));
        // The key SDK session is closed again, so the DSPSDK init that follows has to work from
        // its app id alone.
        QuaririaSecureKeyManager.logout();

        DSPSDKSecureKeyManager dsp = DSPSDKSecureKeyManager.getInstance();
        final AtomicReference<Object> inited = new AtomicReference<>();
        dsp.initSecureKey("196", new DSPSDKInitListener() {
            @Override
            public void onInit(int errcode) {
                inited.set(errcode);
            }
        });
        // The init listener reports 0 on success, and the manager's initialization status then
        // also reads 0.
        assertEquals(0, await(inited));
        assertEquals(0, dsp.getInitializationStatus());
        final AtomicReference<Object> versions = new AtomicReference<>();
        // The versions are read right after the call without await, so the test expects this
        // listener to have answered synchronously.
        dsp.getVersionInfo("", new DSPSDKVersionInfoListener() {
            @Override
            public void onGetVersionInfo(DSPSDKVersionInfo info, int errcode) {
                versions.set(info);
            }
        });
        assertEquals("3.0.0", ((DSPSDKVersionInfo) versions.get()).getSdkVersion());
        assertEquals("v3", ((DSPSDKVersionInfo) versions.get()).getServerVersion());

        final AtomicReference<Object> downloaded = new AtomicReference<>();
        dsp.downloadSecureKey("196", new DSPSDKDownloadSecureKeyListener() {
            @Override
            public void onDownloadSecureKey(List<DSPSDKSecureKey> keys, int errcode) {
                downloaded.set(keys);
            }
        });
        // The listener stored the key list, so this cast holds unless the wait timed out, and then
        // size() throws.
        List<DSPSDKSecureKey> keys = (List<DSPSDKSecureKey>) await(downloaded);
        assertEquals(1, keys.size());
        assertEquals(vin, keys.get(0).getEcuId());
        String keyId = keys.get(0).getKeyId();
        // A downloaded key is not yet local: queryLocalKey gives null until the key has been used
        // to connect.
        assertNull(dsp.queryLocalKey(keyId));

        final AtomicReference<Object> connected = new AtomicReference<>();
        // Set before connectVehicle so the answer is not missed; success stores the key id and
        // failure stores the error code, so a failure shows up as a mismatch at the next assert.
        dsp.setConnectionListener(new DSPSDKConnectVehicleListener() {
            @Override
            public void onConnectVehicleSuccess(String id) {
                connected.set(id);
            }

            @Override
            public void onFailToConnectVehicle(String id, int errcode) {
                connected.set(errcode);
            }
        });
        dsp.connectVehicle(keyId);
        // The connection is reported by key id, not by VIN, although the commands below address
        // the car by VIN as ECU id.
        assertEquals(keyId, await(connected));
        assertEquals(0, dsp.getVehicleConnectionStatus(keyId));
        final AtomicReference<Object> local = new AtomicReference<>();
        // Also read synchronously. After connecting, the first local key is the one just
        // downloaded.
        dsp.getSecureKeys(new DSPSDKGetSecureKeysListener() {
            @Override
            public void onGetSecureKeys(List<DSPSDKSecureKey> localKeys, int errcode) {
                local.set(localKeys);
            }
        });
        assertEquals(keyId, ((List<DSPSDKSecureKey>) local.get()).get(0).getKeyId());

        final AtomicReference<Object> sent = new AtomicReference<>();
        DSPSDKSendVehicleCommandListener answer = new DSPSDKSendVehicleCommandListener() {
            @Override
            public void onSendVehicleCommand(DSPSDKVehicleCommandResponse response, int errcode) {
                sent.set(errcode);
            }
        };
        // Holds the tagged command's answer as "tag/errcode", so a reply routed to the wrong
        // listener would fail the assert.
        final AtomicReference<Object> second = new AtomicReference<>();
        dsp.sendVehicleCommand(new DSPSDKVehicleCommand.Builder().setEcuId(vin)
                .initWithCode(DSPSDKCommandEncode.DSPSDKCommandCentralUnlock).create(), answer);
        // Sent right after the first command without waiting, so both are in flight at once.
        dsp.sendVehicleCommand(new DSPSDKVehicleCommand.Builder().setEcuId(vin).initWithTag((byte) 0x01)
                .setData(new byte[]{0x00}).create(), new DSPSDKSendVehicleCommandListener() {
            @Override
            public void onSendVehicleCommand(DSPSDKVehicleCommandResponse response, int errcode) {
                second.set(response.getTag() + "/" + errcode);
            }
        });
        // each caller gets its own command's answer, though the second was sent before the first was carried out
        assertEquals(0, await(sent));
        // Tag 0x01 comes back as 1 and errcode 0: "1/0".
        assertEquals("1/0", await(second));
        // The car's last two executed entries are in send order: the command by code first, then
        // the tagged one.
        assertEquals(java.util.Arrays.asList("010200", "010100"),
                car.executed.subList(car.executed.size() - 2, car.executed.size()));
    }

    /**
     * Posts the map to the access-token endpoint under ApiConstant.BASE_API and waits up to 20 s
     * for the Result; a timeout returns null.
     */
    private static Result post(Map<String, String> map) throws InterruptedException {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        OkHttpUtil.getInstance(RuntimeEnvironment.getApplication()).postResponseWithParamsInMapAsync(
                ApiConstant.BASE_API + ApiConstant.GETACCESSTOKEN, map, new ApiCallBack() {
                    @Override
                    public void onResponse(Result result) {
                        outcome.set(result);
                    }
                });
        return (Result) await(outcome);
    }

    /**
     * The DSP server's client signs the app in for a token, keeps it and sends it on; credentials
     * the server does not know end in 14002 without a retry.
     */
    @Test
    public void theServerClientGetsAnAccessTokenOnlyForAKnownApp() throws Exception {
        StandInServer server = StandInServer.start();
        // Server and client get the same 16-character AES key and the app id/secret pair the
        // server accepts.
        server.getStore().dspAesKey = "0123456789abcdef";
        server.getStore().dspApps.put("dsp-app", "dsp-secret");
        ApiConstant.BASE_API = System.getProperty("dsp.url");
        ApiConstant.AES_KEY = "0123456789abcdef";
        Constant.SKC_APPID = "dsp-app";
        // The in-memory token is cleared, so a token left by another test cannot pass the checks
        // below.
        Constant.TOKEN = "";
        Map<String, String> signIn = new HashMap<>();
        signIn.put(Constant.APPID, "dsp-app");
        signIn.put(Constant.AUTHINFO, "dsp-secret");

        // The map still holds the right secret; only Constant.SKC_AUTHINFO is wrong, and the
        // refusal shows that the client signs in with that constant, not with the map.
        Constant.SKC_AUTHINFO = "wrong";
        Result refused = post(signIn);
        assertFalse(refused.isSuccess());
        assertEquals(14002, refused.getErroCode());
        // A refused sign-in leaves the token as it was: empty.
        assertEquals("", Constant.TOKEN);

        Constant.SKC_AUTHINFO = "dsp-secret";
        Result result = post(signIn);
        assertTrue(result.isSuccess());
        assertFalse(Constant.TOKEN.isEmpty());
        // On success the token is kept both in Constant.TOKEN and in shared preferences under
        // ACCESS_TOKEN, and the two must match.
        assertEquals(Constant.TOKEN, app.getSharedPreferences(Constant.SHAREDPRE_NAME, 0)
                .getString(Constant.ACCESS_TOKEN, null));
    }

    /** An error code the DSPSDK defines reads its own description; an unknown one reads "". */
    @Test
    public void errorCodesReadTheirDescriptions() {
        assertEquals("RTC校验失败", DSPSDKErrorCode.getErrorCodeDes(DSPSDKErrorCode.UN_RTC));
        // -7 is not a defined code, so the lookup falls back to "".
        assertEquals("", DSPSDKErrorCode.getErrorCodeDes(-7));
    }
}
