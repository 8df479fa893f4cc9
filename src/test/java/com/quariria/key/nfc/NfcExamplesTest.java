/*
 * Exercises the NFC key SDK against the local StandInServer: each test seeds the server's store,
 * runs SDK requests and checks the result codes and key states that come back. Before each test,
 * signIn adds an owner key for the fixed VIN and mobile and then initialises
 * QuaririaSecureKeyManager. After each test, logout undoes that. The call helper turns each
 * callback-style request into a returned NfcApiResponse. It does so by pumping the Robolectric
 * main looper until the callback has stored a result, so the steps of a test run strictly one
 * after another.
 */
package com.quariria.key.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.handler.DefaultNfcKeyHandler;
import com.quariria.key.nfc.interanl.params.NfcParamKeys;
import com.quariria.key.nfc.pyhsical.QuaririaPhysicalNfc;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * NFC keys against the key gateway's NFC key service stand-in: a car's physical cards through
 * QuaririaPhysicalNfc, and SIM NFC keys (key type "1") through QuaririaNfc.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcExamplesTest {
    private static final String VIN = "LVIN0000000000051";
    private static final String MOBILE = "13800000051";

    @Before
    public void signIn() throws Exception {
        // The owner key is put in the store before init, so it is present for every request the
        // test makes.
        StandInServer.start().getStore().addOwnerKey(VIN, MOBILE);
        final AtomicReference<Object> outcome = new AtomicReference<>();
        QuaririaSecureKeyManager.init(RuntimeEnvironment.getApplication(), new QuaririaInitConfiguration().setMobile(MOBILE)
                .setUserId("100051").setAppId("196").setBaseUrl(System.getProperty("quariria.url")).setAppToken(""),
                new QuaririaCallback() {
                    @Override
                    public void onSuccess() {
                        outcome.set("ok");
                    }

                    @Override
                    public void onError(QuaririaException e) {
                        outcome.set(e);
                    }
                });
        // The init outcome, either "ok" or the QuaririaException, is only waited for and not
        // asserted, so a failed sign-in shows up later as a failing request.
        await(outcome);
    }

    @After
    public void logout() {
        QuaririaSecureKeyManager.logout();
    }

    /**
     * Polls at most 200 times with 50 ms sleeps, about 10 s in all, and idles the main looper each
     * time so that callbacks posted to it can run; it returns null if nothing arrived in that
     * time.
     */
    private static Object await(AtomicReference<Object> outcome) throws InterruptedException {
        for (int i = 0; i < 200 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return outcome.get();
    }

    /**
     * Lets a test pass a lambda that starts one SDK request with the callback that call supplies.
     */
    private interface Call {
        void run(QuaririaNfcCallback callback);
    }

    /**
     * The cast holds because onResult only ever stores an NfcApiResponse; on a timeout this
     * returns null, and the caller's getCode() then throws a NullPointerException.
     */
    private static NfcApiResponse call(Call call) throws InterruptedException {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        call.run(new QuaririaNfcCallback() {
            @Override
            public void onResult(NfcApiResponse response) {
                outcome.set(response);
            }
        });
        return (NfcApiResponse) await(outcome);
    }

    /** The owner lists the car's physical card, reports it lost and takes that back; another car's is refused. */
    @Test
    public void theOwnerReportsThePhysicalCardLostAndFound() throws Exception {
        // One card for this VIN, mapped to false, which the first listing reports as not lost.
        Map<String, Boolean> cards = new HashMap<>();
        cards.put("CARD0051", false);
        StandInServer.start().getStore().physicalCards.put(VIN, cards);
        final QuaririaPhysicalNfc physical = new QuaririaPhysicalNfc();
        NfcApiResponse listed = call(callback -> physical.queryNfcKeyList(VIN, callback));
        assertEquals(0, listed.getCode());
        assertEquals("CARD0051", listed.getPhysicalCardLists().get(0).getCardId());
        assertFalse(listed.getPhysicalCardLists().get(0).isLost());

        // Each report and cancel is checked through a fresh list call, so the lost flag is read
        // back from the store and not from an earlier response.
        assertEquals(0, call(callback -> physical.reportLossPhysicalKey(VIN, callback)).getCode());
        assertTrue(call(callback -> physical.queryNfcKeyList(VIN, callback)).getPhysicalCardLists().get(0).isLost());
        assertEquals(0, call(callback -> physical.cancelReportLossPhysicalKey(VIN, callback)).getCode());
        assertFalse(call(callback -> physical.queryNfcKeyList(VIN, callback)).getPhysicalCardLists().get(0).isLost());

        // This VIN has no physical cards in the store, and the report is refused with 2017.
        assertEquals(2017, call(callback -> physical.reportLossPhysicalKey("LVIN0000000000059", callback)).getCode());
    }

    /**
     * Returns a new map on every call, so the wallet case can change its key type without
     * affecting the other requests.
     */
    private static Map<String, String> params(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put(NfcParamKeys.MOBILE_NO, mobile);
        params.put(NfcParamKeys.VIN, VIN);
        params.put(NfcParamKeys.KEY_TYPE, "1");
        return params;
    }

    /**
     * Through the SDK's NFC entry: the owner's SIM takes the car's NFC key, shows it, and gives it
     * up, each step reported; a wallet key goes to the wallet the factory picks for this phone,
     * which has none for NFC keys (20113).
     */
    @Test
    public void theSimTakesTheCarsNfcKeyAndGivesItUp() throws Exception {
        // Registers a SIM card for the owner's mobile; the requests below use that mobile.
        StandInServer.start().getStore().simCards.put(MOBILE, "SIM0051");
        final QuaririaNfc nfc = new QuaririaNfc();
        assertEquals(0, call(callback -> nfc.canAddKey(params(MOBILE), callback)).getCode());
        assertEquals(0, call(callback -> nfc.addKey(params(MOBILE), callback)).getCode());
        assertTrue(call(callback -> nfc.getKeyInfo(params(MOBILE), callback)).getKeyInfo().hasNFCCard());
        assertEquals(0, call(callback -> nfc.deleteKey(params(MOBILE), callback)).getCode());
        assertTrue(call(callback -> nfc.getKeyInfo(params(MOBILE), callback)).getKeyInfo().noNFCCard());
        // The store must hold both of these report lines for the VIN after the add and delete
        // steps.
        assertTrue(StandInServer.start().getStore().nfcReports.contains(VIN + " 1 0 sim"));
        assertTrue(StandInServer.start().getStore().nfcReports.contains(VIN + " 2 0 sim"));

        Map<String, String> wallet = params(MOBILE);
        // Key type "2" requests a wallet key instead of the SIM key ("1") used above.
        wallet.put(NfcParamKeys.KEY_TYPE, "2");
        assertEquals(20113, call(callback -> nfc.addKey(wallet, callback)).getCode());
    }

    /**
     * A key the SIM already holds is not added again (20004, with its description), one it does not
     * hold is not removed (20008), and a SIM that cannot take NFC keys is told so (20600).
     */
    @Test
    public void theSimRefusesWhatItCannotDo() throws Exception {
        StandInServer.start().getStore().simCards.put(MOBILE, "SIM0052");
        // Calls the handler directly instead of going through QuaririaNfc.
        final DefaultNfcKeyHandler sim = new DefaultNfcKeyHandler();
        // The SIM does not hold the key yet, so deletion is refused before anything has been
        // enabled.
        assertEquals(20008, call(callback -> sim.deleteKey(params(MOBILE), callback)).getCode());
        assertEquals(0, call(callback -> sim.enableKey(params(MOBILE), callback)).getCode());
        // A second enable of the same key gives 20004, and its message must match exactly.
        NfcApiResponse again = call(callback -> sim.enableKey(params(MOBILE), callback));
        assertEquals(20004, again.getCode());
        assertEquals("钥匙已开通NFC卡", again.getMessage());
        // This mobile has no SIM card in the store for this test, and canAddKey answers 20600.
        assertEquals(20600, call(callback -> sim.canAddKey(params("13900000052"), callback)).getCode());
    }
}
