/*
 * Runs the car list (VehicleListAT) as MainActivity opens it, under Robolectric, against a store
 * seeded with one account and two cars. Setup writes the same token, phone and user id into
 * SharedPreferencesUtils and PrefsHelper, so the app starts signed in. Each test opens the list
 * through the home screen's bind-car view and picks the one row the list keeps. It then hands the
 * list's result intent back to home by hand and checks what home took up. The second test first
 * puts an unknown token into PrefsHelper. This makes the list send the user to LoginActivity, and
 * the test replays a login result with a new token before picking.
 */
package com.welvofen.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quariria.key.QuaririaSecureKeyManager;
import com.selrivo.gtmc.sdk.ui.LoginActivity;
import com.selrivo.gtmc.sdk.utils.PrefsHelper;
import com.welvofen.cn.MainActivity;
import com.welvofen.cn.R;
import com.welvofen.cn.bean.VehicleListBean;
import com.welvofen.cn.utils.SharedPreferencesUtils;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Choosing the car: the list shows the account's cars that carry the digital key; the one picked
 * becomes the home screen's car. An expired session leads to login.
 */
@RunWith(RobolectricTestRunner.class)
public class VehiclesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;
    private Store.Account account;
    private Store.Car keyCar;

    @Before
    public void signedIn() throws Exception {
        store = StandInServer.start().getStore();
        // The account's token and the token written to prefs below are the same value; the
        // expired-session test breaks that pairing on purpose.
        account = store.addAccount("13800000010", "secret10");
        account.token = "token-10";
        // Clearing removes any cars addAccount gave the account, so the list works from exactly
        // the two cars added next.
        account.cars.clear();
        keyCar = store.addCar("13800000010", "LVIN0000000000010", "IA5", "粤A12345", "车一");
        store.addCar("13800000010", "LVIN0000000000011", "OTHER", "粤A54321", "车二");
        SharedPreferencesUtils.setParam(app, "token", "token-10");
        SharedPreferencesUtils.setParam(app, "phone", "13800000010");
        SharedPreferencesUtils.setParam(app, "id", account.userId);
        // PrefsHelper keeps the token under the key "id"; the second test overwrites this entry to
        // make the session look expired.
        PrefsHelper.putValue(app, "id", "token-10");
    }

    @After
    public void settle() {
        // Logs the key manager out and drains the main looper, so that work queued by one test
        // does not run into the next.
        QuaririaSecureKeyManager.logout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, idling the main looper and sleeping 10 ms between checks. That
        // gives about 5 s before the assertion fails with "timed out", and work posted from other
        // threads has time to land.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The list shows only the account's car with the digital key; it is picked, and the list goes back. */
    private void pickTheKeyCar(VehicleListAT cars) throws InterruptedException {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) cars.recyclerview.getAdapter();
        // One item out of the two cars added shows the list kept only the key car.
        await(() -> adapter.getData().size() == 1);
        assertEquals("LVIN0000000000010", ((VehicleListBean.VehicleListData) adapter.getItem(0)).getVin());

        // Imitates a tap on the row's select view by passing a TextView whose id reports
        // R.id.iv_select to the adapter's item-child listener for position 0. No laid-out row view
        // is needed.
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, new TextView(cars) {
            @Override
            public int getId() {
                return R.id.iv_select;
            }
        }, 0);
        // In this adapter a different list object can only come from setNewData, so the wait below
        // sees the list reload after the store marks the car selected.
        List<?> shown = adapter.getData();
        await(() -> keyCar.isSelectedStatus == 1 && adapter.getData() != shown);
        // The back view closes the list; callers then read the activity's result code and intent.
        cars.findViewById(R.id.ll_back).performClick();
    }

    @Test
    public void theCarPickedFromTheListBecomesTheHomeScreensCar() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bind-car view starts the list for a result, and its intent is reused to build the
        // list activity.
        home.findViewById(R.id.tv_bind_car).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        VehicleListAT cars = Robolectric.buildActivity(VehicleListAT.class, pick.intent).setup().get();
        pickTheKeyCar(cars);
        assertEquals(Activity.RESULT_OK, shadowOf(cars).getResultCode());

        // Robolectric does not pass results between the two activities, so the list's result
        // intent is delivered to home directly.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cars).getResultIntent());
        assertEquals("LVIN0000000000010", SharedPreferencesUtils.getParam(app, "car_vin", ""));
        assertEquals("粤A12345", ((TextView) home.findViewById(R.id.tv_car_licence)).getText().toString());
    }

    @Test
    public void anExpiredSessionLeadsToLoginAndHomeTakesUpTheCarPickedAfterIt() throws Exception {
        ActivityController<MainActivity> front = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = front.get();
        // Waits until the key manager reports initialisation status 0 before the list is opened.
        await(() -> QuaririaSecureKeyManager.getInitializationStatus() == 0);
        home.findViewById(R.id.tv_bind_car).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // Home stays paused while the list and login run, and is resumed only after the picked
        // car's result reaches it.
        front.pause();

        // With this token in PrefsHelper, the list's load ends in a login request instead of rows,
        // as the next two asserts check.
        PrefsHelper.putValue(app, "id", "expired");
        VehicleListAT cars = Robolectric.buildActivity(VehicleListAT.class, pick.intent).setup().get();
        await(() -> shadowOf(cars).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(cars).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Besides starting login, the expired session clears the token kept by
        // SharedPreferencesUtils.
        assertEquals("", SharedPreferencesUtils.getParam(app, "token", ""));

        // The store takes the new token before the login result carries it back, so the app's
        // later requests carry a token the account holds.
        account.token = "token-10b";
        // Replays a login result with code 1000 that carries the new token under "indenification",
        // plus the phone and user id.
        shadowOf(cars).receiveResult(login.intent, 1000, new Intent().putExtra("indenification", "token-10b")
                .putExtra("phone", "13800000010").putExtra("id", account.userId));
        pickTheKeyCar(cars);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cars).getResultIntent());
        front.resume();
        // Home shows the key-open view only after taking up the picked car. The toast check then
        // rules out the failure message as the latest toast.
        await(() -> home.findViewById(R.id.ll_key_open).getVisibility() == View.VISIBLE);
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("检查钥匙激活状态失败"));
    }
}
