/*
 * Drives the login SDK's LoginActivity against a local server that is started once for the whole
 * class. The server's store records each SMS code it issues and each account. Every test opens the
 * screen the way the app does, through Constant.toLogin on a plain host activity. It then fills
 * views by id, clicks, and polls with await until the asynchronous network work shows a result.
 * Outcomes are read from the activity result, from the latest toast, or from the RegActivity
 * started for an identity check. The store is shared, so each test uses a different phone number.
 */
package com.selrivo.gtmc.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrivo.gtmc.sdk.R;
import com.selrivo.gtmc.sdk.utils.GtmcUtils;
import com.welvofen.cn.component.Constant;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Stopped once, after the last test.
        StandInServer.stop();
    }

    /** Opens the login screen the way the app does, through Constant.toLogin. */
    private LoginActivity openLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // toLogin starts LoginActivity for a result with request code 1000. Robolectric only
        // records that intent, so the test reads it back and builds the login activity itself.
        Constant.toLogin(new GtmcUtils(host), host, 1000);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 rounds with a 10 ms sleep each, about five seconds. Each round idles the
        // main looper so that callbacks posted from network threads can run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // On timeout, the failure message includes the latest toast text, which shows what the
        // screen last reported.
        assertTrue("timed out, last toast: " + lastToast(), condition.getAsBoolean());
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view, so its text is read from the view with the message id. The
        // method returns null if no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.welvofen.cn.R.id.message)).getText().toString();
    }

    private static void requestCode(LoginActivity login, String phone) throws InterruptedException {
        ((EditText) login.findViewById(R.id.edt_login_uname)).setText(phone);
        login.findViewById(R.id.tv_getcode).performClick();
        // The wait ends when either of two things holds. The server has stored a code for the
        // phone and the screen is no longer sending, or the screen's handler holds a message with
        // what 0.
        await(() -> server.getStore().smsCode(phone) != null && !login.sendingCode || login.handler.hasMessages(0));
    }

    @Test
    public void smsCodeLogsInAndReturnsTheSession() throws Exception {
        LoginActivity login = openLogin();
        requestCode(login, "13912345678");
        // The code is read straight from the server's store.
        String code = server.getStore().smsCode("13912345678");
        ((EditText) login.findViewById(R.id.edt_login_upass)).setText(code);
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // isFinishing becomes true once the screen has set its result and finished.
        await(login::isFinishing);

        assertEquals(1000, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals("13912345678", result.getStringExtra("phone"));
        // The extra is keyed "indenification", spelled the way the SDK spells it. It carries the
        // session token and must not be empty.
        assertFalse(result.getStringExtra("indenification").isEmpty());
        assertFalse(result.getStringExtra("id").isEmpty());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity login = openLogin();
        requestCode(login, "13912340000");
        // Picks whichever of two six-digit codes differs from the issued one, so this attempt is
        // always wrong.
        String wrong = server.getStore().smsCode("13912340000").equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.edt_login_upass)).setText(wrong);
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // The toast shows the server's error text, and the screen stays open.
        await(() -> "验证码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPhoneAsksForThePhoneNumber() {
        LoginActivity login = openLogin();
        // With no phone number typed, the check runs inside the click itself, so the toast exists
        // without any await.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", lastToast());
        assertNotNull(login.findViewById(R.id.edt_login_uname));
    }

    @Test
    public void passwordLoginFromANewDeviceGoesThroughTheSmsIdentityCheck() throws Exception {
        // The account is created on the server with a password. The test's name says that logging
        // in from this install goes through the SMS identity check.
        server.getStore().addAccount("13812340001", "abc12345");
        LoginActivity login = openLogin();
        // Switches the screen from SMS-code login to password login.
        login.findViewById(R.id.tv_code_Or_password).performClick();
        ((EditText) login.findViewById(R.id.edt_login_uname)).setText("13812340001");
        ((EditText) login.findViewById(R.id.edt_login_upass)).setText("abc12345");
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent check = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("verification", check.getStringExtra("type"));

        RegActivity reg = Robolectric.buildActivity(RegActivity.class, check).setup().get();
        // RegActivity takes the phone number from its intent, so only the code has to be typed.
        reg.findViewById(R.id.tv_getcode).performClick();
        await(() -> server.getStore().smsCode("13812340001") != null);
        ((EditText) reg.findViewById(R.id.edt_regcode)).setText(server.getStore().smsCode("13812340001"));
        reg.findViewById(R.id.btn_reg_next).performClick();
        await(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());

        // Feeds RegActivity's OK result back to the login screen. The login screen then finishes
        // with the same result code and phone extra that an SMS login gives.
        shadowOf(login).receiveResult(check, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(1000, shadowOf(login).getResultCode());
        assertEquals("13812340001", shadowOf(login).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void aPasswordTypedWithATrailingSpaceIsSentAsChecked() throws Exception {
        server.getStore().addAccount("13812340003", "abc12345");
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_code_Or_password).performClick();
        ((EditText) login.findViewById(R.id.edt_login_uname)).setText("13812340003");
        ((EditText) login.findViewById(R.id.edt_login_upass)).setText("abc12345 ");
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        assertEquals(RegActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void repeatedCodeRequestsAreAskedForTheCaptcha() throws Exception {
        // Makes three full code requests for the same phone, each from a new screen. The fourth
        // request, below, is answered with a captcha.
        for (int i = 0; i < 3; i++) {
            requestCode(openLogin(), "13812340002");
        }
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.edt_login_uname)).setText("13812340002");
        login.findViewById(R.id.tv_getcode).performClick();
        android.widget.LinearLayout top = login.findViewById(R.id.ll_top);
        // The captcha view appears as the first child of ll_top once the reply has been handled.
        await(() -> top.getChildCount() > 0);
        assertTrue(top.getChildAt(0) instanceof com.library.verification.view.CurrentNeteaseVerificationView);
    }
}
