/*
 * Drives MainActivity under Robolectric against the server started by StandInServer, whose Store
 * each test fills before opening the screen. Setup stores the account, its car and the matching
 * preferences, so home starts as that user. Teardown clears any release and logs the key manager
 * out. One test types a wrong grant code and then the right one in the download-key popup, then
 * sends a command that the in-range VehicleStandIn must record. The other test sets a release and
 * waits for the update popup.
 */
package com.welvofen.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.listener.VehicleCommandListener;
import com.welvofen.cn.MainActivity;
import com.welvofen.cn.R;
import com.welvofen.cn.utils.SharedPreferencesUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;
import standin.vehicle.VehicleStandIn;

/**
 * Home for a signed-in sub-account: the code texted with the owner's grant brings the key the
 * owner shared, which opens the car; and a new release.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test adds its own shared keys or release to this Store after setup.
     */
    private Store store;

    @Before
    public void signedIn() throws Exception {
        // The account, token and car are put in the Store before the preferences name them, so the
        // app's requests find matching data.
        store = StandInServer.start().getStore();
        Store.Account account = store.addAccount("13800000041", "secret");
        account.token = "token-41";
        store.addCar("13800000041", "LVIN0000000000041", "IA5", "粤A00041", "车");
        // The token, phone, user id and VIN written here must equal the Store entries above; a
        // token other than account.token would not match the stored account.
        SharedPreferencesUtils.setParam(app, "token", "token-41");
        SharedPreferencesUtils.setParam(app, "phone", "13800000041");
        SharedPreferencesUtils.setParam(app, "id", account.userId);
        SharedPreferencesUtils.setParam(app, "car_vin", "LVIN0000000000041");
    }

    @After
    public void logout() {
        // Clears the release that aNewerReleaseIsOffered sets, so no update stays on offer after
        // the test.
        store.release = null;
        QuaririaSecureKeyManager.logout();
        // Runs whatever logout posted to the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 2500 times, idling the main looper and sleeping 10 ms each round: about 25
     * seconds of sleep before it fails with "timed out". The final assert checks once more, so a
     * condition met on the last round still passes.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Read fresh on each call, so after a second click it returns the popup shown last.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theSubAccountEntersTheCodeTheOwnersGrantTextedAndOpensTheCarWithTheSharedKey() throws Exception {
        store.addAccount("13800000042", "secret");
        // A shared key for this car between the two accounts, valid from now for one hour
        // (3,600,000 ms); authorise returns the code the Store will accept.
        store.addSharedKey("LVIN0000000000041", "13800000042", "13800000041", System.currentTimeMillis(),
                System.currentTimeMillis() + 3600000L);
        String code = store.authorise("13800000042", "LVIN0000000000041", "13800000041");
        // Bluetooth on and the car in range let the command at the end reach VehicleStandIn.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        VehicleStandIn car = VehicleStandIn.inRange("LVIN0000000000041");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the download-key entry to be visible before clicking it.
        await(() -> home.findViewById(R.id.ll_download_key).getVisibility() == View.VISIBLE);

        // The first attempt types a code that cannot be the right one: 111111 when the right code
        // is 000000, otherwise 000000.
        home.findViewById(R.id.ll_download_key).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        // Waits for the toast that follows the rejected code.
        await(() -> "授权码不正确".equals(ShadowToast.getTextOfLatestToast()));

        // Flushes pending work from the failed attempt before the popup is opened again.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ll_download_key).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.et_code)).setText(code);
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        // After the accepted code, the popup must be closed, the control area shown and the
        // download-key entry gone.
        await(() -> "授权码验证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!popup().isShowing());
        await(() -> home.findViewById(R.id.ll_control).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.ll_download_key).getVisibility());

        QuaririaSecureKeyManager.setVehicleCommandListener(new VehicleCommandListener());
        // The command from initWithCode(2) for this VIN goes through the key manager, and the test
        // ends once the car lists "010200" in executed.
        QuaririaSecureKeyManager.sendVehicleCommand(
                new QuaririaVehicleCommand.Builder().setVin("LVIN0000000000041").initWithCode(2).create());
        await(() -> car.executed.contains("010200"));
    }

    @Test
    public void aNewerReleaseIsOffered() throws Exception {
        // With a release in the Store, home offers an update after it starts.
        store.release = new Store.Release("1.0.10", false, "新版本", "修复问题", "http://127.0.0.1/app.apk");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> popup() != null && popup().isShowing());
        assertEquals("新版本", ((TextView) popup().getContentView().findViewById(R.id.update_title)).getText().toString());
        // Home must still hide ll_init after the update popup has appeared.
        await(() -> home.findViewById(R.id.ll_init).getVisibility() == View.GONE);
    }
}
