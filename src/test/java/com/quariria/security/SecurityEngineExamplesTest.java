/*
 * Exercises the security engine and its trusted-application manager under Robolectric. Before each
 * test a key store is installed for the JVM, and after each test the shared engine is destroyed,
 * so the next SecurityEngine.create builds a new one. One test follows the install path: create,
 * install through a callback, drain the main looper, then read the TA information. The other test
 * calls TrustedAppManager directly to encrypt, decrypt and verify certificates. It then shows the
 * engine's own encryption returning a failure code.
 */
package com.quariria.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quariria.security.trustedapp.TrustedAppManager;
import com.quariria.security.trustedapp.callback.SecurityCallback;
import com.quariria.security.trustedapp.exception.SecurityCodeException;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.keystore.AndroidKeyStoreStandIn;
import standin.server.KeyMaterial;

/**
 * Example of the security engine as the key SDK calls it: created with its native library,
 * its trusted application installed, its TA information read, and data round-tripped through the
 * trusted application.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityEngineExamplesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void keyStore() {
        // Runs before each test, because the JVM has no Android key store for the engine and the
        // trusted application to keep their keys in.
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void destroy() {
        // Clears the shared engine after every test, so state from one test does not carry into
        // the next.
        SecurityEngine.destroy();
    }

    @Test
    public void engineInstallsItsTrustedAppAndReportsItsInfo() {
        SecurityEngine.destroy(); // a new engine, not one the key SDK's tests left
        SecurityEngine engine = SecurityEngine.create(app);
        assertNotNull(engine);
        // The engine has no TA information before installTAWhiteBox runs, so a null here confirms
        // that this is a new instance.
        assertNull(engine.getTAInfo());
        AtomicBoolean installed = new AtomicBoolean();
        engine.installTAWhiteBox(app, new SecurityCallback() {
            @Override
            public void onSuccess() {
                installed.set(true);
            }

            @Override
            public void onFailure(SecurityCodeException exception) {
            }
        });
        // Runs the work queued on the main looper. The success flag is read only after this step,
        // so without the idle it could still be false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(installed.get());
        assertTrue(engine.isInstalled(app));

        TAInfo info = engine.getTAInfo();
        assertEquals("AABBCCDDAABBCCDDEEFF200000000020", info.getTaId());
        assertEquals("3.0.0", info.getSdkVersion());
        assertFalse(info.getPublicKey().isEmpty());
        assertNotNull(info.getDeviceId());
    }

    @Test
    public void trustedAppRoundTripsDataAndEngineKeyOperationsNeedTheNativeLibrary() throws Exception {
        TrustedAppManager ta = TrustedAppManager.getInstance();
        ta.init(app);
        // The text is non-ASCII and encoded as UTF-8, so the round trip is checked on multi-byte
        // input.
        byte[] secret = "钥匙数据".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = ta.encrypt("key-1", "pwd".getBytes(StandardCharsets.UTF_8), secret);
        assertFalse(java.util.Arrays.equals(secret, sealed));
        assertArrayEquals(secret, ta.decrypt("key-1", "pwd".getBytes(StandardCharsets.UTF_8), sealed));
        // A second encryption with the same key, password and data gives different bytes. Sealing
        // is therefore not deterministic, and two ciphertexts cannot be compared to find equal
        // plaintexts.
        assertFalse(java.util.Arrays.equals(sealed, ta.encrypt("key-1", "pwd".getBytes(StandardCharsets.UTF_8), secret)));
        // a key's self-issued certificate counts only within its validity
        long now = System.currentTimeMillis();
        // A validity window from one second ago to one minute ahead contains now, so verify
        // accepts it. The next certificate expired one second ago and is refused.
        assertTrue(ta.verify("key-1", KeyMaterial.selfIssued("LVIN", new Date(now - 1000), new Date(now + 60000))));
        assertFalse(ta.verify("key-1", KeyMaterial.selfIssued("LVIN", new Date(now - 60000), new Date(now - 1000))));

        SecurityEngine engine = SecurityEngine.create(app);
        // The test's name says the engine's key operations depend on its native library. Here
        // encryptData returns a result with code -1 and does not throw.
        assertEquals(-1, engine.encryptData("key-1", secret).code);
    }
}
