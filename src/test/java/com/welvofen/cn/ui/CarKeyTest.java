/*
 * Plays a signed-in user beside a car through the key SDK. The local server holds the account,
 * car, owner key, control password and messages. VehicleStandIn answers the phone and records each
 * command it executes. signedIn writes the preferences the app reads at start, so MainActivity
 * opens signed in. ownerAtTheCar also adds an owner key and waits until home shows the car
 * controls. The test rebuilds each screen the app starts from its recorded intent, and reads
 * private dialogs such as psdDialog and tipsDialog by reflection. After each test, the customer
 * type is cleared and the key SDK is logged out.
 */
package com.welvofen.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.callback.QuaririaGetProfilesCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCommandListener;
import com.selrivo.gtmc.sdk.utils.PrefsHelper;
import com.welvofen.cn.MainActivity;
import com.welvofen.cn.R;
import com.welvofen.cn.ui.dialog.ControlCarPsdDialog;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import razerdp.basepopup.BasePopupWindow;

import standin.server.StandInServer;
import standin.server.Store;
import standin.vehicle.VehicleStandIn;

/**
 * The key at the car: enabling it from the guide beside the car, the car controls and the
 * smart-key settings behind the control password, and the calibration, which is the owner's.
 */
@RunWith(RobolectricTestRunner.class)
public class CarKeyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by signedIn. Tests change the account's control password and read its messages through
     * these fields.
     */
    private Store store;
    private Store.Account account;
    /**
     * The home screen built by ownerAtTheCar, or by a test itself.
     */
    private MainActivity home;

    private void signedIn(String phone, String vin) throws Exception {
        // Starts the server for this test and keeps its store. The account gets a known token, so
        // the preferences written below match the server's session.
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
        // Writes the token into the login SDK's own preferences as well as the app's.
        PrefsHelper.putValue(app, "id", account.token);
        // Turns the default Bluetooth adapter on before any screen checks it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void logout() {
        // sCustomerType is static, so without this reset the last test's owner or sub-account type
        // would carry into the next test.
        MainActivity.sCustomerType = "";
        QuaririaSecureKeyManager.logout();
        // Runs the work that logout posted to the main looper before the next test builds its
        // screens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app and the car work (the SDK's scan rounds run on a 7 s timer) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 2500 rounds of 10 ms, about 25 seconds, which covers several 7-second scan
        // rounds.
        for (int i = 0; i < 2500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void aNewUserEnablesTheKeyFromTheGuideBesideTheCar() throws Exception {
        signedIn("13800000031", "LVIN0000000000031");
        VehicleStandIn car = VehicleStandIn.inRange("LVIN0000000000031");
        ActivityController<MainActivity> front = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = front.get();
        // The key error tip shows while this user's key is not yet enabled. Tapping it opens the
        // guide.
        await(() -> home.findViewById(R.id.ll_key_error_tip).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.ll_key_error_tip).performClick();
        // Pauses home, as happens when the guide opens on top. Home is resumed later so that it
        // hears the car again.
        front.pause();

        KeyGuideAT guide = Robolectric.buildActivity(KeyGuideAT.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        // Taps the agreement before the enable button, then idles the looper so the screen's
        // update runs.
        guide.findViewById(R.id.rel_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.ll_enable_key).performClick();
        await(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(KeyVerifyAT.class.getName(), next.getComponent().getClassName());
        assertEquals(0, QuaririaSecureKeyManager.getVehicleConnectionStatus("LVIN0000000000031"));

        KeyVerifyAT verify = Robolectric.buildActivity(KeyVerifyAT.class, next).setup().get();
        verify.findViewById(R.id.tv_verity).performClick();
        // A successful calibration shows this tip in the latest dialog, and the car marks itself
        // calibrated.
        await(() -> "蓝牙校准成功".equals(latestDialogTips()));
        assertTrue(car.calibrated);

        // Back on home, which hears the car again: walking away with the door unlocked.
        front.resume();
        unlockFromThePhone(car, "LVIN0000000000031");
        car.leave();
        // tipsDialog on home is set once the leave-car warning is shown.
        await(() -> field(home, "tipsDialog") != null);
    }

    /** An owner signed in beside the car, whose key is enabled; home has connected the car. */
    private VehicleStandIn ownerAtTheCar(String phone, String vin) throws Exception {
        signedIn(phone, vin);
        account.controlPassword = "246810";
        store.addOwnerKey(vin, phone);
        VehicleStandIn car = VehicleStandIn.inRange(vin);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> home.findViewById(R.id.ll_control).getVisibility() == View.VISIBLE);
        return car;
    }

    @Test
    public void theOwnerUnlocksTheDoorsOnlyWithTheRightControlPassword() throws Exception {
        VehicleStandIn car = ownerAtTheCar("13800000032", "LVIN0000000000032");
        home.findViewById(R.id.ll_car_door).performClick();

        ControlCarAT doors = Robolectric.buildActivity(ControlCarAT.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        // On the door screen, the left label sits inside the ll_left button and the trunk row is
        // hidden. The trunk screen, opened from ll_car_box, shows the reverse.
        assertEquals(doors.findViewById(R.id.ll_left), doors.findViewById(R.id.tv_left).getParent());
        assertFalse(doors.findViewById(R.id.ll_open_box).isShown());
        home.findViewById(R.id.ll_car_box).performClick();
        ControlCarAT trunk = Robolectric.buildActivity(ControlCarAT.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        assertTrue(trunk.findViewById(R.id.tv_open_box).isShown() && !trunk.findViewById(R.id.ll_left).isShown());
        doors.findViewById(R.id.ll_left).performClick();
        await(() -> field(doors, "psdDialog") != null);
        ControlCarPsdDialog password = (ControlCarPsdDialog) field(doors, "psdDialog");
        // A wrong password shows the error tip, and the car records no command.
        type(password, "135790");
        await(() -> password.findViewById(R.id.tv_error_tips).getVisibility() == View.VISIBLE);
        assertTrue(!car.executed.contains("010200"));

        // Sends six presses of key code -12 with empty text, one for each digit typed, before the
        // right password is typed.
        for (int i = 0; i < 6; i++) {
            password.onNumberKey(-12, "");
        }
        type(password, "246810");
        await(() -> car.executed.contains("010200"));
        await(() -> "车门已解锁".equals(latestDialogTips()));
    }

    /** Taps a control and types the password into the dialog it opens. */
    private static void control(ControlCarAT screen, int button, String digits) throws Exception {
        // The dialog that exists before the tap. The wait below ends only when a different dialog
        // has been created.
        Object before = field(screen, "psdDialog");
        Thread.sleep(1100);
        screen.findViewById(button).performClick();
        await(() -> field(screen, "psdDialog") != before);
        type((ControlCarPsdDialog) field(screen, "psdDialog"), digits);
    }

    @Test
    public void threeWrongControlPasswordsLockTheControls() throws Exception {
        signedIn("13800000037", "LVIN0000000000037");
        account.controlPassword = "246810";
        // Opened directly with the extras home would pass: the VIN, the control name and the car
        // level.
        ControlCarAT doors = Robolectric.buildActivity(ControlCarAT.class, new Intent(app, ControlCarAT.class)
                .putExtra("vin", "LVIN0000000000037").putExtra("controlName", "车门").putExtra("carLevel", "IA5"))
                .setup().get();
        for (int i = 0; i < 3; i++) {
            control(doors, R.id.ll_left, "135790");
            ControlCarPsdDialog password = (ControlCarPsdDialog) field(doors, "psdDialog");
            // Each wrong try ends with either the error tip or, once the controls are locked, the
            // lock panel.
            await(() -> password.findViewById(R.id.tv_error_tips).getVisibility() == View.VISIBLE
                    || password.findViewById(R.id.ll_lock).getVisibility() == View.VISIBLE);
            password.dismiss();
        }
        ControlCarPsdDialog last = (ControlCarPsdDialog) field(doors, "psdDialog");
        assertEquals(View.VISIBLE, last.findViewById(R.id.ll_lock).getVisibility());
        // The lock is kept in preferences under "pass". After an online control, the next test
        // finds the hashed password under that same key.
        assertEquals("lock", SharedPreferencesUtils.getParam(app, "pass", ""));
    }

    @Test
    public void withoutNetworkTheControlsWorkThreeTimesWithTheRememberedPassword() throws Exception {
        VehicleStandIn car = ownerAtTheCar("13800000036", "LVIN0000000000036");
        home.findViewById(R.id.ll_car_door).performClick();
        ControlCarAT doors = Robolectric.buildActivity(ControlCarAT.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        control(doors, R.id.ll_left, "246810");
        await(() -> car.executed.contains("010200"));
        // The phone keeps the code salted and slowly hashed, not as its plain MD5.
        assertNotEquals(StringUtils.MD5("246810"), SharedPreferencesUtils.getParam(app, "pass", ""));

        // With no active network, the screen counts offline uses against the password remembered
        // from the first, online control.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        for (int use = 1; use <= 3; use++) {
            int done = car.executed.size();
            // Alternates the buttons: uses 1 and 3 tap the right button, and use 2 taps the left.
            // Each toast gives the number of uses so far.
            control(doors, use % 2 == 1 ? R.id.ll_right : R.id.ll_left, "246810");
            assertEquals("在无网络的情况下只能使用3次车控，当前已使用" + use + "次", ShadowToast.getTextOfLatestToast());
            await(() -> car.executed.size() == done + 1);
        }
        // The fourth offline tap opens no password dialog. The toast asks for a network, and both
        // buttons stay enabled.
        Thread.sleep(1100);
        doors.findViewById(R.id.ll_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前次数已使用完，请连接网络后在操作", ShadowToast.getTextOfLatestToast());
        assertTrue(doors.findViewById(R.id.ll_left).isEnabled() && doors.findViewById(R.id.ll_right).isEnabled());
    }

    /** Opens the key settings from home, then one of its rows. */
    private static Intent keySettingsRow(MainActivity home, int row) {
        // img_seting opens KeySetAT. Tapping the row then starts the screen whose intent is
        // returned.
        home.findViewById(R.id.img_seting).performClick();
        KeySetAT settings = Robolectric.buildActivity(KeySetAT.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void aSubAccountIsRefusedCalibration() throws Exception {
        signedIn("13800000033", "LVIN0000000000033");
        store.addAccount("13800000038", "secret");
        // The second account is authorised on the first account's car. Home reports customer type
        // "1" for this user.
        store.authorise("13800000038", "LVIN0000000000033", "13800000033");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> "1".equals(MainActivity.sCustomerType));
        KeyVerifyAT verify = Robolectric.buildActivity(KeyVerifyAT.class, keySettingsRow(home, R.id.ll_verify))
                .setup().get();
        verify.findViewById(R.id.tv_verity).performClick();
        // Clicking the calibration button shows the refusal in the screen's popup.
        assertEquals("仅车主可设置", ((TextView) ((BasePopupWindow) field(verify, "dialog"))
                .findViewById(R.id.tv_tips_content)).getText().toString());
    }

    /** Taps a smart-key switch and passes the control password screen it opens. */
    private static void toggle(SmartKeyFixAT settings, int button) throws Exception {
        // Drains intents from earlier taps so the peek below sees only the one this tap starts.
        // The loop body is empty.
        while (shadowOf(settings).getNextStartedActivityForResult() != null) {
            // screens opened before this one
        }
        settings.findViewById(button).performClick();
        await(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
        ControlPsdAT password = Robolectric.buildActivity(ControlPsdAT.class, ask.intent).setup().get();
        for (char digit : "246810".toCharArray()) {
            // Each digit is fed to the password screen as a key code plus its text.
            password.onNumberKey(digit - '0', String.valueOf(digit));
        }
        await(password::isFinishing);
        // Hands the password screen's result back to the settings screen, which then sends the
        // switch change to the car.
        shadowOf(settings).receiveResult(ask.intent, shadowOf(password).getResultCode(),
                shadowOf(password).getResultIntent());
    }

    @Test
    public void theOwnerTurnsTheSmartKeySwitchesOffWithTheControlPassword() throws Exception {
        VehicleStandIn car = ownerAtTheCar("13800000034", "LVIN0000000000034");
        // Profile 5 starts on. Home reports customer type "0" for the owner.
        assertTrue(car.profileOn(5));
        await(() -> "0".equals(MainActivity.sCustomerType));
        SmartKeyFixAT settings = Robolectric.buildActivity(SmartKeyFixAT.class,
                keySettingsRow(home, R.id.ll_smartkey_set)).setup().get();
        // The first switch turns off profile 5 alone. The second switch turns off profiles 3 and 4
        // together.
        toggle(settings, R.id.iv_exception_set);
        await(() -> !car.profileOn(5));
        assertTrue(car.profileOn(3) && car.profileOn(4));
        toggle(settings, R.id.iv_key_checkbox);
        await(() -> !car.profileOn(3) && !car.profileOn(4));

        AtomicReference<Map<Integer, Boolean>> profiles = new AtomicReference<>();
        // The map is read right after the call with no wait, so this test expects the callback to
        // have run by the time queryProfiles returns.
        QuaririaSecureKeyManager.queryProfiles("LVIN0000000000034", new QuaririaGetProfilesCallback() {
            @Override
            public void onSuccess(Map<Integer, Boolean> map) {
                profiles.set(map);
            }

            @Override
            public void onError(QuaririaException e) {
            }
        });
        assertFalse(profiles.get().get(3) || profiles.get().get(4) || profiles.get().get(5));
    }

    @Test
    public void leavingTheCarWithTheDoorsUnlockedWarnsTheDriver() throws Exception {
        VehicleStandIn car = ownerAtTheCar("13800000035", "LVIN0000000000035");
        // The doors are unlocked from the phone first, so leaving the car raises the unlocked-door
        // warning.
        unlockFromThePhone(car, "LVIN0000000000035");

        car.leave();
        await(() -> field(home, "tipsDialog") != null);
        // The tip lists each warning item followed by a newline.
        assertEquals("车门未锁好\n", ((TextView) ((BasePopupWindow) field(home, "tipsDialog"))
                .findViewById(R.id.tv_tips)).getText().toString());
        // The warning also reaches the server as a message on the account, after which home's
        // tv_read_status shows "1".
        await(() -> account.messages.stream().anyMatch(m -> m.messageContent.contains("车门未锁好")));
        await(() -> "1".equals(((TextView) home.findViewById(R.id.tv_read_status)).getText().toString()));
    }

    /** The phone unlocks the doors through the key SDK, and the car carries it out. */
    private static void unlockFromThePhone(VehicleStandIn car, String vin) throws InterruptedException {
        // Sets a new VehicleCommandListener, sends command code 2 for the VIN, and waits until the
        // car has recorded it.
        QuaririaSecureKeyManager.setVehicleCommandListener(new VehicleCommandListener());
        QuaririaSecureKeyManager.sendVehicleCommand(new QuaririaVehicleCommand.Builder().setVin(vin).initWithCode(2).create());
        await(() -> car.executed.contains("010200"));
    }

    private static String latestDialogTips() {
        // Returns null while no dialog has been shown. Otherwise it returns the tv_tips text of
        // the latest dialog, whether or not that dialog is still showing.
        return ShadowDialog.getLatestDialog() == null ? null
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString();
    }

    private static void type(ControlCarPsdDialog password, String digits) {
        // digit - '0' turns each character into its key code, 0 to 9.
        for (char digit : digits.toCharArray()) {
            password.onNumberKey(digit - '0', String.valueOf(digit));
        }
    }

    /**
     * Reads a field declared on the object's own class, not an inherited one. A renamed or missing
     * field becomes an IllegalStateException.
     */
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
