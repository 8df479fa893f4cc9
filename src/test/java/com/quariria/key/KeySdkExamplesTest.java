/*
 * Exercises the key SDK through its facade under Robolectric, against StandInServer's key gateway
 * and, for the Bluetooth flows, a VehicleStandIn car. The server starts before each test and the
 * SDK logs out after, so each test inits again with its own mobile number and VIN. Callbacks run
 * on the main looper: helpers store each answer in an AtomicReference and pump the looper until it
 * is set, init for up to 10 s and await for up to 20 s. Order matters within tests: init first,
 * the car and key added to the store before connecting, and listeners set before connect or send.
 */
package com.quariria.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.business.bean.QuaririaSharedSecureKey;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeyEnabledStateCallback;
import com.quariria.key.callback.QuaririaKeysCallback;
import com.quariria.key.components.implementation.dharma.DharmaEvents;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCommandListener;
import com.quariria.key.listener.VehicleConnectListener;
import com.quariria.key.tools.DKString;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.KeyMaterial;
import standin.server.StandInServer;
import standin.server.Store;
import standin.vehicle.VehicleStandIn;

/**
 * Examples of the key SDK through its facade, against the key gateway stand-in and a car
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KeySdkExamplesTest {
    /**
     * Robolectric's application, the context passed to every init.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void gateway() throws Exception {
        StandInServer.start();
    }

    @After
    public void logout() {
        // Logs out after each test, so the next one's init starts from an uninitialized SDK.
        QuaririaSecureKeyManager.logout();
    }

    /**
     * Only the mobile differs between users; user id, app id "196" and an empty app token are
     * fixed, and the base URL is the gateway's from the system property.
     */
    private static QuaririaInitConfiguration user(String mobile) {
        return new QuaririaInitConfiguration().setMobile(mobile).setUserId("100001").setAppId("196")
                .setBaseUrl(System.getProperty("quariria.url")).setAppToken("");
    }

    /** Runs the main looper until the callback has answered (or 10 s pass). */
    private static QuaririaException init(Application app, QuaririaInitConfiguration configuration)
            throws InterruptedException {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        QuaririaSecureKeyManager.init(app, configuration, new QuaririaCallback() {
            @Override
            public void onSuccess() {
                outcome.set("ok");
            }

            @Override
            public void onError(QuaririaException e) {
                outcome.set(e);
            }
        });
        // Up to 200 rounds of 50 ms, so 10 s.
        for (int i = 0; i < 200 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Returns the exception on an error. null means onSuccess was called or no answer came in
        // time, so tests that need the difference also check the status.
        return outcome.get() instanceof QuaririaException ? (QuaririaException) outcome.get() : null;
    }

    @Test
    public void initGetsTheUsersTokenFromTheGateway() throws Exception {
        // The status reads 1 before init and 0 once init has succeeded.
        assertEquals(1, QuaririaSecureKeyManager.getInitializationStatus());
        assertNull(init(app, user("13800000001")));
        assertEquals(0, QuaririaSecureKeyManager.getInitializationStatus());
        // The authorization the gateway issued during init is cached, and it starts with "auth-".
        assertTrue(com.quariria.key.cache.AuthCache.getInstance().getAuthorization().startsWith("auth-"));
    }

    /** Once signed in, the SDK's log lines go up as analytics events to where the gateway's strategy says. */
    @Test
    public void theSdkUploadsItsLogWhereTheGatewaySays() throws Exception {
        Store store = StandInServer.start().getStore();
        // Cleared under the store's lock, the same monitor the loop below holds while reading the
        // events, so events from earlier tests are not counted.
        synchronized (store) {
            store.analyticsEvents.clear();
        }
        assertNull(init(app, user("13800000005")));
        boolean uploaded = false;
        // Polls for up to 5 s (100 rounds of 50 ms); once found, |= keeps uploaded true.
        for (int i = 0; i < 100 && !uploaded; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            synchronized (store) {
                for (JsonObject event : store.analyticsEvents) {
                    // A match is an event whose id is LOG_EVENT_ID as text and whose values hold a
                    // non-empty "log".
                    uploaded |= String.valueOf(DharmaEvents.LOG_EVENT_ID).equals(event.get("eventId").getAsString())
                            && !event.getAsJsonObject("values").get("log").getAsString().isEmpty();
                }
            }
        }
        assertTrue(uploaded);
    }

    /** Runs the main looper until the callback has answered (or 20 s pass: the SDK scans for a car in rounds of 7 s). */
    private static Object await(AtomicReference<Object> outcome) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s. On timeout it returns null and the caller's assertion
        // fails.
        for (int i = 0; i < 400 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return outcome.get();
    }

    private static QuaririaCallback into(final AtomicReference<Object> outcome) {
        return new QuaririaCallback() {
            @Override
            public void onSuccess() {
                // "ok" on success and the exception on error, so assertEquals("ok", ...) fails
                // with the error shown.
                outcome.set("ok");
            }

            @Override
            public void onError(QuaririaException e) {
                outcome.set(e);
            }
        };
    }

    /** Hands each answer of a key list, the keys or the error, to answer. */
    private static QuaririaKeysCallback keysInto(final Consumer<Object> answer) {
        // hasMore is ignored; only the keys or the error are passed on.
        return new QuaririaKeysCallback() {
            @Override
            public void onSuccess(List<QuaririaSecureKey> keys, boolean hasMore) {
                answer.accept(keys);
            }

            @Override
            public void onError(QuaririaException e) {
                answer.accept(e);
            }
        };
    }

    private static List<QuaririaSecureKey> sharedKeys(String vin) throws InterruptedException {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        // Asks for the shared keys of one VIN with the fixed arguments 3, 6 and 1, and waits for
        // the list.
        QuaririaSecureKeyManager.getSharedSecureKeys(Collections.singletonList(vin), 3, 6, 1, keysInto(outcome::set));
        return (List<QuaririaSecureKey>) await(outcome);
    }

    @Test
    public void anOwnerSharesAKeyListsItAndRevokesIt() throws Exception {
        assertNull(init(app, user("13800000003")));
        QuaririaSharedSecureKey key = new QuaririaSharedSecureKey();
        key.setVin("LVIN0000000000003");
        key.setReceiverMobile("13900000003");
        key.setStyle(2);
        key.setStartTimestamp(System.currentTimeMillis());
        // The key is valid from now for 86400000 ms, that is 24 hours.
        key.setEndTimestamp(System.currentTimeMillis() + 86400000L);
        AtomicReference<Object> shared = new AtomicReference<>();
        QuaririaSecureKeyManager.shareSecureKey(key, into(shared));
        assertEquals("ok", await(shared));

        List<QuaririaSecureKey> keys = sharedKeys("LVIN0000000000003");
        assertEquals(1, keys.size());
        assertEquals("13900000003", keys.get(0).getReceiverMobile());
        // The listed key carries the receiver's mobile and status 2.
        assertEquals(2, keys.get(0).getStatus());

        AtomicReference<Object> revoked = new AtomicReference<>();
        QuaririaSecureKeyManager.revokeSharedSecureKey(keys.get(0).getKeyId(), "LVIN0000000000003", into(revoked));
        assertEquals("ok", await(revoked));
        // After the revoke, the same query returns an empty list.
        assertTrue(sharedKeys("LVIN0000000000003").isEmpty());

        // No active network: the query must fail with 4000 instead of reaching the gateway.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final List<Object> answers = new CopyOnWriteArrayList<>();
        QuaririaSecureKeyManager.getSharedSecureKeys(Collections.singletonList("LVIN0000000000003"), 3, 6, 1,
                keysInto(answers::add));
        // Runs the full second (20 rounds of 50 ms) without stopping early, so a second answer
        // would also be caught.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Exactly one answer: the error, and no key list after it.
        assertEquals(1, answers.size());
        assertEquals(4000, ((QuaririaException) answers.get(0)).getErrorCode());
    }

    private static Object enabledState(String vin) throws InterruptedException {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        QuaririaSecureKeyManager.getSecureKeyEnabledState(vin, new QuaririaKeyEnabledStateCallback() {
            @Override
            public void onSuccess(int state) {
                outcome.set(state);
            }

            @Override
            public void onError(QuaririaException e) {
                outcome.set(e);
            }
        });
        return await(outcome);
    }

    @Test
    public void anOwnerDisablesTheKeyAndItReadsNotEnabled() throws Exception {
        assertNull(init(app, user("13800000011")));
        // The owner key is added after init, and the state query still finds it.
        StandInServer.start().getStore().addOwnerKey("LVIN0000000000012", "13800000011");
        // State 0 before disabling; after disableSecureKey the same query reads 1.
        assertEquals(0, enabledState("LVIN0000000000012"));

        AtomicReference<Object> disabled = new AtomicReference<>();
        QuaririaSecureKeyManager.disableSecureKey("LVIN0000000000012", into(disabled));
        assertEquals("ok", await(disabled));
        assertEquals(1, enabledState("LVIN0000000000012"));
    }

    /**
     * The owner enables the key beside the car (activation over BLE and the gateway), then
     * connects to it, unlocks and locks the doors; once disconnected, a command is refused.
     */
    @Test
    public void anOwnerEnablesTheKeyAtTheCarConnectsAndOpensTheDoors() throws Exception {
        String vin = "LVIN0000000000021";
        // The Bluetooth adapter is switched on in Robolectric, since enabling and connecting both
        // go over BLE.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertNull(init(app, user("13800000021")));
        // Only the car is added, with no owner key; enableSecureKey creates the key at the car.
        StandInServer.start().getStore().addCar("13800000021", vin, "IA5", "粤A00021", "车");
        VehicleStandIn car = VehicleStandIn.inRange(vin);
        AtomicReference<Object> enabled = new AtomicReference<>();
        // Enables with version "V1"; once this answers ok the state reads 0.
        QuaririaSecureKeyManager.enableSecureKey(vin, "V1", into(enabled));
        assertEquals("ok", await(enabled));
        assertEquals(0, enabledState(vin));

        final AtomicReference<Object> connected = new AtomicReference<>();
        QuaririaSecureKeyManager.setVehicleConnectListener(new VehicleConnectListener() {
            @Override
            public void onConnected(String connectedVin) {
                connected.set(connectedVin);
            }

            @Override
            public void onConnectFail(String failedVin, QuaririaException e) {
                connected.set(e);
            }
        });
        // connectVehicle returns 0 right away; the result comes later through the connect
        // listener.
        assertEquals(0, QuaririaSecureKeyManager.connectVehicle(vin));
        assertEquals(vin, await(connected));
        // The connection status reads 0 while connected; the loop after the disconnect below waits
        // for it to leave 0.
        assertEquals(0, QuaririaSecureKeyManager.getVehicleConnectionStatus(vin));
        // The scan looks for the car's BLE address only when it is a MAC address.
        assertTrue(DKString.isMacAddress(KeyMaterial.bleMac(vin)));
        assertFalse(DKString.isMacAddress(vin));

        final AtomicReference<Object> executed = new AtomicReference<>();
        // Set before sending; success stores "executed", and either failure stores the exception
        // so a later await returns it.
        QuaririaSecureKeyManager.setVehicleCommandListener(new VehicleCommandListener() {
            @Override
            public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
                executed.set("executed");
            }

            @Override
            public void onExecuteFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                executed.set(e);
            }

            @Override
            public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                executed.set(e);
            }
        });
        QuaririaSecureKeyManager.sendVehicleCommand(
                new QuaririaVehicleCommand.Builder().setVin(vin).initWithCode(2).create());
        assertEquals("executed", await(executed));
        // Command code 2 shows up as "010200" as the car's last executed entry, and code 1 below
        // as "010100".
        assertEquals("010200", car.executed.get(car.executed.size() - 1));
        // Cleared, so the next await waits for this command's own answer.
        executed.set(null);
        QuaririaSecureKeyManager.sendVehicleCommand(
                new QuaririaVehicleCommand.Builder().setVin(vin).initWithCode(1).create());
        assertEquals("executed", await(executed));
        assertEquals("010100", car.executed.get(car.executed.size() - 1));

        // A second calibration while one runs is refused, and the first caller still hears its own.
        AtomicReference<Object> calibrated = new AtomicReference<>();
        AtomicReference<Object> refused = new AtomicReference<>();
        // The first calibration is accepted with 0, and the second, made while the first still
        // runs, is refused at once with 3001.
        assertEquals(0, QuaririaSecureKeyManager.calibrateWithMultipleBle(vin, into(calibrated)));
        assertEquals(3001, QuaririaSecureKeyManager.calibrateWithMultipleBle(vin, into(refused)));
        assertEquals("ok", await(calibrated));
        // The refused call's callback is never called, even after the first calibration has
        // finished.
        assertNull(refused.get());

        QuaririaSecureKeyManager.disconnectVehicle(vin);
        // Waits up to 5 s for the connection status to leave 0 before sending.
        for (int i = 0; i < 100 && QuaririaSecureKeyManager.getVehicleConnectionStatus(vin) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        executed.set(null);
        QuaririaSecureKeyManager.sendVehicleCommand(
                new QuaririaVehicleCommand.Builder().setVin(vin).initWithCode(2).create());
        // A command after disconnecting reaches the listener as a failure with 4006.
        assertEquals(4006, ((QuaririaException) await(executed)).getErrorCode());
    }

    /** Without automatic pairing the SDK hands up the car's code, which the driver types in. */
    @Test
    public void withoutAutoPairingTheDriverTypesTheCarsCode() throws Exception {
        String vin = "LVIN0000000000023";
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertNull(init(app, user("13800000023")));
        StandInServer.start().getStore().addCar("13800000023", vin, "IA5", "粤A00023", "车");
        StandInServer.start().getStore().addOwnerKey(vin, "13800000023");
        final VehicleStandIn car = VehicleStandIn.inRange(vin);
        final AtomicReference<Object> connected = new AtomicReference<>();
        // Auto-pairing is switched off, so the SDK hands up a pair code; the finally block turns
        // it back on, since the setting is static and would last into later tests.
        QuaririaSdkConfig.setSupportAutoPair(false);
        try {
            QuaririaSecureKeyManager.setVehicleConnectListener(new VehicleConnectListener() {
                @Override
                public void onReceivePairCode(String pairVin, String pairCode) {
                    // The code the SDK hands up must be the car's PIN, which is then typed into
                    // the car to finish pairing.
                    assertEquals(String.valueOf(car.pin), pairCode);
                    car.enterPin(pairCode);
                }

                @Override
                public void onConnected(String connectedVin) {
                    connected.set(connectedVin);
                }

                @Override
                public void onConnectFail(String failedVin, QuaririaException e) {
                    connected.set(e);
                }
            });
            QuaririaSecureKeyManager.connectVehicle(vin);
            assertEquals(vin, await(connected));
        } finally {
            QuaririaSdkConfig.setSupportAutoPair(true);
        }
    }

    /** Enabling needs a car: an empty VIN is the SDK's input error, a car the maker does not know fails to bind. */
    @Test
    public void enablingRefusesAnEmptyOrUnknownCar() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertNull(init(app, user("13800000022")));
        AtomicReference<Object> empty = new AtomicReference<>();
        QuaririaSecureKeyManager.enableSecureKey("", "V1", into(empty));
        // An empty VIN fails with 3000.
        assertEquals(3000, ((QuaririaException) await(empty)).getErrorCode());

        AtomicReference<Object> unknown = new AtomicReference<>();
        QuaririaSecureKeyManager.enableSecureKey("LVIN0000000000099", "V1", into(unknown));
        // A VIN the store does not know fails with 4009, and its key then reads not enabled (1).
        assertEquals(4009, ((QuaririaException) await(unknown)).getErrorCode());
        assertEquals(1, enabledState("LVIN0000000000099"));
    }

    @Test
    public void initRefusesAShortMobile() throws Exception {
        // A 3-digit mobile is refused at init with 3000.
        assertEquals(3000, init(app, user("138")).getErrorCode());
    }
}
