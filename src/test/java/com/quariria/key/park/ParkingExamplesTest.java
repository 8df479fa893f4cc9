/*
 * Drives remote parking (QuaririaParkManager) and valet parking (QuaririaAvpApi) end to end
 * against a VehicleStandIn car and the StandInServer. connectedCar seeds the store with the car
 * and an owner key, turns Bluetooth on, initialises the SDK and waits until the car is connected;
 * the parking APIs need this connection. Every listener callback appends a short string to the
 * shared events list. The await(String) method pumps the main looper until the expected string
 * appears, which enforces the order of steps in each test. Each test ends by advancing the looper
 * clock by 9 s, and logout runs after it.
 */
package com.quariria.key.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Looper;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCommandListener;
import com.quariria.key.listener.VehicleConnectListener;
import com.quariria.key.park.avp.QuaririaAvpApi;
import com.quariria.key.park.avp.callback.AvpResponse;
import com.quariria.key.park.avp.callback.QuaririaAvpApiCallback;
import com.quariria.key.park.avp.listener.QuaririaAvpListener;
import com.quariria.key.park.internal.avp.exception.QuaririaAvpErrorCode;
import com.quariria.key.park.internal.avp.subbusiness.bean.AvpParkingInfo;
import com.quariria.key.park.internal.rpa.business.exception.QuaririaParkInWarning;
import com.quariria.key.park.internal.rpa.business.exception.QuaririaParkInWarningCode;
import com.quariria.key.park.rpa.QuaririaParkManager;
import com.quariria.key.park.rpa.listener.QuaririaParkListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import standin.vehicle.VehicleStandIn;

/**
 * Remote parking (RPA, through QuaririaParkManager) and valet parking (AVP, through
 * QuaririaAvpApi) as their (absent) host screens would use them, with a connected car stand-in
 * that parks.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingExamplesTest {
    /**
     * The application passed to SDK init and used to look up the battery service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because listener callbacks may add to the list on threads other than the test
     * thread, which reads it with contains and toString.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void logout() {
        QuaririaSecureKeyManager.logout();
    }

    /** Runs the main looper until the event is in (or 30 s pass). */
    private void await(String event) throws InterruptedException {
        // Up to 600 rounds of 50 ms, about 30 s; the failure message lists every event received so
        // far.
        for (int i = 0; i < 600 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(event + " not in " + events, events.contains(event));
    }

    /**
     * Up to 400 rounds of 50 ms, about 20 s; it returns null on timeout, and the caller's
     * assertEquals then fails.
     */
    private static Object await(AtomicReference<Object> outcome) throws InterruptedException {
        for (int i = 0; i < 400 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return outcome.get();
    }

    /** The owner's phone, connected to the owner's car. */
    private VehicleStandIn connectedCar(String vin, String mobile) throws Exception {
        // The shadow Bluetooth adapter is switched on before connecting; connectVehicle below is
        // made with it enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The plate is "粤A" plus the VIN's last five characters; for example
        // "LVIN0000000000041".substring(12) gives "00041", so the plate is "粤A00041".
        StandInServer.start().getStore().addCar(mobile, vin, "IA5", "粤A" + vin.substring(12), "车");
        StandInServer.start().getStore().addOwnerKey(vin, mobile);
        VehicleStandIn car = VehicleStandIn.inRange(vin);
        final AtomicReference<Object> outcome = new AtomicReference<>();
        // The user id is "1" plus the mobile from index 6; for example "13800000041" gives
        // "100041".
        QuaririaSecureKeyManager.init(app, new QuaririaInitConfiguration().setMobile(mobile).setUserId("1" + mobile.substring(6))
                .setAppId("196").setBaseUrl(System.getProperty("quariria.url")).setAppToken(""), new QuaririaCallback() {
            @Override
            public void onSuccess() {
                outcome.set("ok");
            }

            @Override
            public void onError(QuaririaException e) {
                outcome.set(e);
            }
        });
        assertEquals("ok", await(outcome));
        // The outcome is cleared so that the same reference can wait for the connect result;
        // otherwise await would return the old "ok" at once.
        outcome.set(null);
        QuaririaSecureKeyManager.setVehicleConnectListener(new VehicleConnectListener() {
            @Override
            public void onConnected(String connectedVin) {
                outcome.set(connectedVin);
            }

            @Override
            public void onConnectFail(String failedVin, QuaririaException e) {
                outcome.set(e);
            }
        });
        QuaririaSecureKeyManager.connectVehicle(vin);
        // onConnectFail stores the exception, so a failed connection makes this assertion fail
        // instead of hanging.
        assertEquals(vin, await(outcome));
        return car;
    }

    /**
     * The manager is only bound to the VIN and needs no connection to exist; the park-out test
     * uses this to get a 4006 before connecting.
     */
    private QuaririaParkManager parkManager(String vin) {
        QuaririaParkManager manager = new QuaririaParkManager(new QuaririaVehicleProperty().setVin(vin));
        manager.setParkListener(new QuaririaParkListener() {
            @Override
            public void onReceiveParkIn() {
                events.add("offered");
            }

            @Override
            public void onParkSelfCheckResult(int result, List<QuaririaException> exceptions) {
                events.add("checked " + result);
            }

            @Override
            public void onParkInComplete() {
                events.add("parked in");
            }

            @Override
            public void onParkInCompleteWarning(List<QuaririaParkInWarning> warnings) {
                // Warning codes are joined with spaces after "warnings", for example "warnings 3"
                // for a single warning with code 3.
                StringBuilder codes = new StringBuilder("warnings");
                for (QuaririaParkInWarning warning : warnings) {
                    codes.append(' ').append(warning.getCode());
                }
                events.add(codes.toString());
            }

            @Override
            public void onStartParkOutResult(boolean isSuccess, List<QuaririaException> exceptions,
                                             QuaririaVehicleCommandResponse response) {
                // exceptions.get(0) is read on success as well, so the listener expects a
                // non-empty list even then, with error code 0 in that case.
                events.add("park out " + exceptions.get(0).getErrorCode());
            }

            @Override
            public void onParkOutComplete() {
                events.add("parked out");
            }

            @Override
            public void onParkStop(List<QuaririaException> exceptions) {
                events.add("stopped " + exceptions.get(0).getErrorCode());
            }
        });
        return manager;
    }

    /**
     * The driver leaves the car with its doors unlocked and asks it to park in: the phone takes
     * the offer, the car checks itself, parks while the driver holds the button, and tells what it
     * left open once it stands by.
     */
    @Test
    public void theCarParksInWhileTheButtonIsHeldAndTellsWhatIsLeftOpen() throws Exception {
        String vin = "LVIN0000000000041";
        VehicleStandIn car = connectedCar(vin, "13800000041");
        final AtomicReference<Object> unlocked = new AtomicReference<>();
        QuaririaSecureKeyManager.setVehicleCommandListener(new VehicleCommandListener() {
            @Override
            public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
                unlocked.set("ok");
            }
        });
        // Sends command code 2 and waits for its success before any parking step; the listener has
        // no failure branch, so a failed command leaves unlocked null and the assertion fails
        // after about 20 s.
        QuaririaSecureKeyManager.sendVehicleCommand(new QuaririaVehicleCommand.Builder().setVin(vin).initWithCode(2).create());
        assertEquals("ok", await(unlocked));

        QuaririaParkManager manager = parkManager(vin);
        // The order matters: the car offers park-in, the app enables it, the self-check must pass
        // with 0, and only then does holding the button let parking finish.
        car.offerParkIn();
        await("offered");
        manager.enableParkIn();
        await("checked 0");
        manager.setEffectivelyTouching(true);
        await("parked in");
        // Each round advances the looper clock by 500 ms so that delayed tasks fire, for up to 100
        // rounds; the loop ends as soon as any warnings event has arrived.
        for (int i = 0; i < 100 && events.toString().indexOf("warnings") < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertTrue(events.toString(), events.contains("warnings " + QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_DOOR_UNLOCK));
        // Advances the main looper clock by 9 s so that delayed work scheduled within that time
        // runs before logout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    }

    /**
     * Parking out needs the car connected (4006 without); connected, the car takes the park-out
     * command, asks for the direction, checks itself and drives out while the button is held.
     */
    @Test
    public void theCarParksOutOnceConnectedAndGivenADirection() throws Exception {
        String vin = "LVIN0000000000042";
        QuaririaParkManager manager = parkManager(vin);
        // The car is not yet connected here, so park-out reports error 4006.
        manager.parkOut();
        await("park out 4006");

        VehicleStandIn car = connectedCar(vin, "13800000042");
        // The same manager is reused after connecting; only the connection changed, and now the
        // result code is 0.
        manager.parkOut();
        await("park out 0");
        // The car must have recorded this command code as executed.
        assertTrue(car.executed.contains("250101"));
        // The self-check result is only awaited after the direction has been given.
        manager.setParkOutDirection(1);
        await("checked 0");
        manager.setEffectivelyTouching(true);
        await("parked out");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    }

    /**
     * Valet parking needs the phone charged (low battery refused); woken, the car answers with its
     * paths, checks the one chosen and drives it while the button is held: paused when it is
     * released, on again when held, telling its speed and distance, until it parks.
     */
    @Test
    public void theCarDrivesTheChosenPathToItsSpaceByValetParking() throws Exception {
        String vin = "LVIN0000000000043";
        VehicleStandIn car = connectedCar(vin, "13800000043");
        QuaririaAvpApi valet = new QuaririaAvpApi(new QuaririaVehicleProperty().setVin(vin));
        valet.setAvpListener(new QuaririaAvpListener() {
            @Override
            public void onSelfCheckResult(AvpResponse response) {
                events.add("checked " + response.getCode());
            }

            @Override
            public void onParkingPause(AvpResponse response) {
                events.add("paused");
            }

            @Override
            public void onParkingResume() {
                events.add("resumed");
            }

            @Override
            public void onReceiveParkingInfo(AvpParkingInfo info) {
                if (info.getSpeed() > 0) {
                    events.add("driving");
                }
            }

            @Override
            public void onArriveAtParkingSpace() {
                events.add("arrived");
            }

            @Override
            public void onParkingComplete(AvpResponse response) {
                events.add("parked " + response.getCode());
            }
        });
        QuaririaAvpApiCallback woken = new QuaririaAvpApiCallback() {
            @Override
            public void onResult(AvpResponse response) {
                events.add("woken " + response.getCode());
            }
        };
        BatteryManager battery = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        // At 10 % phone battery, enabling is refused with AVP_COMPLETE_LOW_BATTERY; the request is
        // accepted at 80 %.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 10);
        valet.enableParking(woken);
        await("woken " + QuaririaAvpErrorCode.AVP_COMPLETE_LOW_BATTERY);

        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        valet.enableParking(woken);
        await("woken 0");
        // The car must have recorded this command code as executed once the wake-up succeeds.
        assertTrue(car.executed.contains("260101"));
        // getPath returns its response directly rather than through a callback.
        AvpResponse paths = valet.getPath();
        assertEquals(QuaririaAvpErrorCode.OK, paths.getCode());
        assertEquals(2, paths.getPaths().size());
        // The first of the two paths is chosen by its id, and the self-check result for it is
        // awaited next.
        assertTrue(valet.selectPath(paths.getPaths().get(0).getId()));
        await("checked 0");
        assertTrue(valet.startParking());
        // Only parking info with a speed above 0 counts as driving.
        await("driving");
        assertTrue(valet.pauseParking());
        await("paused");
        // After a pause, startParking resumes the drive and is reported through onParkingResume
        // rather than as a new start.
        assertTrue(valet.startParking());
        await("resumed");
        await("arrived");
        await("parked 0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    }
}
