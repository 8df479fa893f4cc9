package com.welvofen.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quariria.key.QuaririaSecureKeyManager;
import com.selrivo.gtmc.sdk.utils.PrefsHelper;
import com.welvofen.cn.MainActivity;
import com.welvofen.cn.R;
import com.welvofen.cn.ui.dialog.ControlCarPsdDialog;
import com.welvofen.cn.utils.SharedPreferencesUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;
import standin.server.Store;
import standin.vehicle.VehicleStandIn;

/**
 * The key at the car: enabling it from the guide beside the car, and the car controls behind the
 * control password.
 */
@RunWith(RobolectricTestRunner.class)
public class CarKeyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;
    private Store.Account account;

    private void signedIn(String phone, String vin) throws Exception {
        store = StandInServer.start().getStore();
        account = store.addAccount(phone, "secret");
        account.token = "token-" + phone;
        store.addCar(phone, vin, "IA5", "粤A00021", "车");
        SharedPreferencesUtils.setParam(app, "isFirstOpen", "1");
        SharedPreferencesUtils.setParam(app, "token", account.token);
        SharedPreferencesUtils.setParam(app, "phone", phone);
        SharedPreferencesUtils.setParam(app, "id", account.userId);
        SharedPreferencesUtils.setParam(app, "car_vin", vin);
        SharedPreferencesUtils.setParam(app, "car_code", "IA5");
        PrefsHelper.putValue(app, "id", account.token);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void logout() {
        QuaririaSecureKeyManager.logout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app and the car work (the SDK's scan rounds run on a 7 s timer) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void aNewUserEnablesTheKeyFromTheGuideBesideTheCar() throws Exception {
        signedIn("13800000031", "LVIN0000000000031");
        VehicleStandIn.inRange("LVIN0000000000031");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> home.findViewById(R.id.ll_key_error_tip).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.ll_key_error_tip).performClick();

        KeyGuideAT guide = Robolectric.buildActivity(KeyGuideAT.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        guide.findViewById(R.id.rel_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.ll_enable_key).performClick();
        await(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(KeyVerifyAT.class.getName(), next.getComponent().getClassName());
        assertEquals(0, QuaririaSecureKeyManager.getVehicleConnectionStatus("LVIN0000000000031"));
    }

    @Test
    public void theOwnerUnlocksTheDoorsOnlyWithTheRightControlPassword() throws Exception {
        signedIn("13800000032", "LVIN0000000000032");
        account.controlPassword = "246810";
        store.addOwnerKey("LVIN0000000000032", "13800000032");
        VehicleStandIn car = VehicleStandIn.inRange("LVIN0000000000032");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> home.findViewById(R.id.ll_control).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.ll_car_door).performClick();

        ControlCarAT doors = Robolectric.buildActivity(ControlCarAT.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        doors.findViewById(R.id.ll_left).performClick();
        await(() -> field(doors, "psdDialog") != null);
        ControlCarPsdDialog password = (ControlCarPsdDialog) field(doors, "psdDialog");
        type(password, "135790");
        await(() -> password.findViewById(R.id.tv_error_tips).getVisibility() == View.VISIBLE);
        assertTrue(car.executed.isEmpty() || !car.executed.contains("010200"));

        for (int i = 0; i < 6; i++) {
            password.onNumberKey(-12, "");
        }
        type(password, "246810");
        await(() -> car.executed.contains("010200"));
        await(() -> ShadowDialog.getLatestDialog() != null && "车门已解锁".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString()));
    }

    private static void type(ControlCarPsdDialog password, String digits) {
        for (char digit : digits.toCharArray()) {
            password.onNumberKey(digit - '0', String.valueOf(digit));
        }
    }

    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
