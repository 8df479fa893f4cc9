/*
 * Runs the app from SplashAT to login or to home against a locally started server. The server is
 * started before each test, and the key SDK is logged out after each one. The splash reads
 * preferences written before it is built: with isFirstOpen set to "1" no consent step is taken,
 * and with a stored token it goes to home instead of login. Timed steps are reached by idling the
 * main looper for 1600 ms, which lets the splash's delayed step run, and then polling with await.
 */
package com.welvofen.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.quariria.key.QuaririaSecureKeyManager;
import com.selrivo.gtmc.sdk.ui.LoginActivity;
import com.welvofen.cn.ui.SplashAT;
import com.welvofen.cn.utils.SharedPreferencesUtils;

import java.time.Duration;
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

/**
 * The app from its launcher: consent, then login for a signed-out user; home for a signed-in one,
 * where the key SDK starts against the key gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void servers() throws Exception {
        // Started before every test. The test that stops the server starts it again in its finally
        // block, so later tests find it running.
        StandInServer.start();
    }

    @After
    public void stop() {
        // Logs the key SDK out, so a key session started on the home screen ends before the next
        // test.
        QuaririaSecureKeyManager.logout();
    }

    /**
     * Polls up to 500 rounds with a 10 ms sleep each, idling the main looper between checks so
     * posted callbacks run.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void splashAsksConsentThenSendsASignedOutUserToLogin() throws Exception {
        SplashAT splash = Robolectric.buildActivity(SplashAT.class).setup().get();
        DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag("PrivacyAgreementDialogFragment");
        // Accepting consent records isFirstOpen as "1". The other tests set this value directly to
        // skip the step.
        consent.getDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("1", SharedPreferencesUtils.getParam(app, "isFirstOpen", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        await(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // The login SDK answers with the signed-in user: the splash keeps it and goes home.
        Intent user = new Intent().putExtra("indenification", "token-2").putExtra("phone", "13800000004")
                .putExtra("id", "100004").putExtra("uuid", "u-4");
        // 1000 is the result code that LoginActivity returns after a successful login. The splash
        // stores the "indenification" extra as the token and starts MainActivity.
        shadowOf(splash).receiveResult(login.intent, 1000, user);
        assertEquals("token-2", SharedPreferencesUtils.getParam(app, "token", ""));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashTellsWhenTheServerCannotBeReached() throws Exception {
        SharedPreferencesUtils.setParam(app, "isFirstOpen", "1");
        // With the server down, the splash's request fails and it shows a toast instead of moving
        // on.
        StandInServer.stop();
        try {
            Robolectric.buildActivity(SplashAT.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals("连接服务器出错,请退出重试", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarted even when an assertion fails, because later tests expect the server to be
            // running.
            StandInServer.start();
        }
    }

    @Test
    public void signedInStartGoesHomeWhereTheKeySdkStartsAndFindsTheKeyNotEnabled() throws Exception {
        SharedPreferencesUtils.setParam(app, "isFirstOpen", "1");
        SharedPreferencesUtils.setParam(app, "token", "token-1");
        SharedPreferencesUtils.setParam(app, "phone", "13800000002");
        SharedPreferencesUtils.setParam(app, "id", "100002");
        SharedPreferencesUtils.setParam(app, "car_vin", "LVIN0000000000001");
        // setup runs create, start and resume. newIntent then delivers a second launch intent
        // before the delayed move to home.
        ActivityController<SplashAT> start = Robolectric.buildActivity(SplashAT.class).setup();
        // Opened again with a phone number before it moves on: the number goes home.
        start.newIntent(new Intent().putExtra("mobile_phone", "13900000002"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent home = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // MainActivity receives the number from the intent delivered by newIntent, not the stored
        // phone.
        assertEquals("13900000002", home.getStringExtra("mobile_phone"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Home hides its init panel once the key SDK has started. It then shows the key error tip,
        // and the SDK reports initialization status 0.
        await(() -> main.ll_init.getVisibility() == View.GONE);
        await(() -> main.ll_key_error_tip.getVisibility() == View.VISIBLE);
        assertEquals(0, QuaririaSecureKeyManager.getInitializationStatus());
    }

    @Test
    public void homeTellsWhenTheKeyServerCannotBeReached() throws Exception {
        SharedPreferencesUtils.setParam(app, "token", "token-1");
        SharedPreferencesUtils.setParam(app, "phone", "13800000002");
        SharedPreferencesUtils.setParam(app, "id", "100002");
        String gateway = System.getProperty("quariria.url");
        // Points the key gateway address at a local port where the test expects no service to
        // answer, so the key SDK fails to start on home.
        System.setProperty("quariria.url", "http://127.0.0.1:9/");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> main.ll_init_fail.getVisibility() == View.VISIBLE);
            assertEquals("网络异常，请检查您的网络状况", main.tv_init.getText().toString());
        } finally {
            // Puts back the previous address for the tests that follow.
            System.setProperty("quariria.url", gateway);
        }
    }
}
