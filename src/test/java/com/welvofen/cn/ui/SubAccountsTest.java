/*
 * Tests granting and revoking a sub-account's use of the owner's car, and the expiry picker on the
 * grant screen, under Robolectric. Before each test the owner and one sub-account go on the
 * StandInServer, and the owner's token, phone, id and VIN go into preferences.
 * QuaririaSecureKeyManager is then initialised against the quariria.url system property, with
 * setup blocking until onSuccess; teardown logs it out. ChildAccountAuthAT lists sub-accounts and
 * starts CarAuthAT for a result. Tests press row buttons through the adapter's child-click
 * listener and reach dialogs through private fields read by reflection.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;
import com.selrivo.gtmc.sdk.utils.PrefsHelper;
import com.welvofen.cn.R;
import com.welvofen.cn.bean.QuaririaChildBean;
import com.welvofen.cn.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import razerdp.basepopup.BasePopupWindow;
import standin.server.StandInServer;
import standin.server.Store;

/**
 * Sub-accounts: the owner grants a sub-account the car's key until a chosen time, sees it
 * granted, is refused a time already past, and revokes the grant.
 */
@RunWith(RobolectricTestRunner.class)
public class SubAccountsTest {
    /**
     * Goes into preferences as the selected car; no Store call here names it.
     */
    private static final String VIN = "LVIN0000000000009";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void ownerWithASubAccount() throws Exception {
        Store store = StandInServer.start().getStore();
        Store.Account owner = store.addAccount("13800000009", "secret9");
        owner.token = "token-9";
        // A single sub-account under the owner, so the list's first data row is this one.
        store.addSubAccount("13800000009", "13900000009");
        SharedPreferencesUtils.setParam(app, "token", "token-9");
        SharedPreferencesUtils.setParam(app, "phone", "13800000009");
        SharedPreferencesUtils.setParam(app, "id", owner.userId);
        SharedPreferencesUtils.setParam(app, "car_vin", VIN);
        // PrefsHelper's id key takes the token, whereas SharedPreferencesUtils's id takes the user
        // id.
        PrefsHelper.putValue(app, "id", "token-9");
        // init reports through a callback, and this flag lets setup wait for success. onError does
        // nothing, so a failed init shows only as a timeout.
        AtomicBoolean ready = new AtomicBoolean();
        // The base URL is read from the quariria.url system property, which must be set for the
        // run; appId 196 is passed as given.
        QuaririaSecureKeyManager.init(app, new QuaririaInitConfiguration().setMobile("13800000009")
                .setUserId(owner.userId).setAppId("196").setBaseUrl(System.getProperty("quariria.url"))
                .setAppToken("token-9"), new QuaririaCallback() {
                    @Override
                    public void onSuccess() {
                        ready.set(true);
                    }

                    @Override
                    public void onError(QuaririaException e) {
                    }
                });
        // Blocks setup until init succeeds; a failure ends in "timed out".
        await(ready::get);
    }

    @After
    public void settle() {
        // Idles before logout so pending main-looper work finishes while the key session still
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        QuaririaSecureKeyManager.logout();
    }

    /**
     * Up to 500 rounds of a looper idle and a 10 ms sleep, then an assert with "timed out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Reads a field declared on the object's own class, private or not; inherited fields are not
     * found.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Returns null while the adapter has no data, so await can poll until the list loads; getData
     * holds data items only, not header views.
     */
    private static QuaririaChildBean firstRow(ChildAccountAuthAT screen) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) screen.recyclerview.getAdapter();
        return adapter.getData().isEmpty() ? null : (QuaririaChildBean) adapter.getData().get(0);
    }

    /**
     * Calls the adapter's child-click listener directly with a TextView whose getId returns id, as
     * if that button had been tapped at position 0, so no row needs to be laid out.
     */
    private static void clickInRow(ChildAccountAuthAT screen, int id) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) screen.recyclerview.getAdapter();
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, new TextView(screen) {
            @Override
            public int getId() {
                return id;
            }
        }, 0);
    }

    /**
     * Sets the day and time labels, then taps tv_send; the caller checks which dialog follows.
     */
    private static CarAuthAT expiry(Intent start, String day, String time) {
        CarAuthAT auth = Robolectric.buildActivity(CarAuthAT.class, start).setup().get();
        auth.tv_yy_mm_dd.setText(day);
        auth.tv_mm_ss.setText(time);
        auth.findViewById(R.id.tv_send).performClick();
        return auth;
    }

    @Test
    public void grantingUntilAChosenTimeShowsItGrantedAndRevokingShowsItNot() throws Exception {
        ChildAccountAuthAT children = Robolectric.buildActivity(ChildAccountAuthAT.class).setup().get();
        // Waits for the sub-account row to load and checks it is not yet granted.
        await(() -> firstRow(children) != null);
        assertFalse(firstRow(children).isAuth());
        children.recyclerview.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        children.recyclerview.layout(0, 0, 1080, 1920);
        // Adapter positions count header rows first, so the first data row sits at
        // getHeaderLayoutCount().
        View row = children.recyclerview.findViewHolderForAdapterPosition(
                ((BaseQuickAdapter) children.recyclerview.getAdapter()).getHeaderLayoutCount()).itemView;
        // An ungranted row shows neither tv_re_auth nor tv_cancel_auth.
        assertFalse(row.findViewById(R.id.tv_re_auth).isShown() || row.findViewById(R.id.tv_cancel_auth).isShown());

        // tv_auth starts CarAuthAT for a result; its intent is used both to build that screen and
        // to hand the result back.
        clickInRow(children, R.id.tv_auth);
        ShadowActivity.IntentForResult grant = shadowOf(children).getNextStartedActivityForResult();
        // The next calendar day at 18:30 is later than now, so the screen goes on to codeDialog.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        // tv_send inside codeDialog confirms, after which the screen must finish with RESULT_OK.
        CarAuthAT auth = expiry(grant.intent, tomorrow, "18:30");
        ((BasePopupWindow) field(auth, "codeDialog")).getContentView().findViewById(R.id.tv_send).performClick();
        await(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

        // Robolectric does not pass one activity's result to another, so the outcome is delivered
        // to the list by hand.
        shadowOf(children).receiveResult(grant.intent, Activity.RESULT_OK, new Intent());
        await(() -> firstRow(children).isAuth());
        // The stored end time must be the chosen day and time as epoch milliseconds in the default
        // zone, with zero seconds, because the pattern has no seconds field.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(tomorrow + " 18:30").getTime(),
                firstRow(children).getEndTimestamp());

        // Revoking opens authDialog, and its own tv_cancel_auth confirms.
        clickInRow(children, R.id.tv_cancel_auth);
        ((BasePopupWindow) field(children, "authDialog")).getContentView().findViewById(R.id.tv_cancel_auth).performClick();
        await(() -> !firstRow(children).isAuth());
    }

    @Test
    public void turningTheHourWheelToTheLastHourGivesItsFirstMinute() throws Exception {
        // child_mobie and child_id are the extra keys as the screen spells them; no grant is sent,
        // so the values need no Store entry.
        CarAuthAT auth = Robolectric.buildActivity(CarAuthAT.class, new Intent(app, CarAuthAT.class)
                .putExtra("child_mobie", "13900000009").putExtra("child_id", "1")).setup().get();
        // ll_ss_mm opens the hour-and-minute wheels held in hourScondDialog.
        auth.findViewById(R.id.ll_ss_mm).performClick();
        View dialog = ((BasePopupWindow) field(auth, "hourScondDialog")).getContentView();
        View hours = dialog.findViewById(R.id.hour);
        long now = SystemClock.uptimeMillis();
        // A drag on the hour wheel from y=100000 up to y=0 scrolls it to its end, where the last
        // hour sits.
        hours.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 100000, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 0, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // tv_finish writes the chosen time into tv_mm_ss.
        dialog.findViewById(R.id.tv_finish).performClick();
        // When the current hour is 23, the minute shown is the current minute, otherwise 00. For
        // example, at 23:41 the text is 23:41, and at 10:05 it is 23:00.
        boolean lastHourNow = "23".equals(new SimpleDateFormat("HH").format(new Date()));
        assertEquals("23:" + (lastHourNow ? new SimpleDateFormat("mm").format(new Date()) : "00"),
                auth.tv_mm_ss.getText().toString());
    }

    @Test
    public void aTimeAlreadyPastIsRefusedWithTheScreensMessage() throws Exception {
        // Today at 00:00 is earlier than now, so the screen must refuse it.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        CarAuthAT auth = expiry(new Intent(app, CarAuthAT.class).putExtra("child_mobie", "13900000009")
                .putExtra("child_id", "1"), today, "00:00");
        // The refusal appears in tipsDialog while codeDialog stays closed, so no code is
        // requested.
        BasePopupWindow tips = (BasePopupWindow) field(auth, "tipsDialog");
        assertEquals("选择授权到期时间不能早于当前时间",
                ((TextView) tips.getContentView().findViewById(R.id.tv_tips)).getText().toString());
        assertFalse(((BasePopupWindow) field(auth, "codeDialog")).isShowing());
    }
}
