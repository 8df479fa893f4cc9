/*
 * Tests the profile, about, agreement list and logout screens under Robolectric. Each runs against
 * an account that setup stores on the StandInServer with a token, user id and display name,
 * mirrored into SharedPreferencesUtils and PrefsHelper. Each test opens one activity, acts on it,
 * and then reads its views, its started intents, or dialogs it keeps in private fields through
 * dialogView. Logout is followed to the end: the token is emptied, LoginActivity is started for a
 * result, and a result carrying a new token stores that token and starts MainActivity.
 */
package com.welvofen.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selrivo.gtmc.sdk.ui.LoginActivity;
import com.selrivo.gtmc.sdk.utils.PrefsHelper;
import com.welvofen.cn.MainActivity;
import com.welvofen.cn.R;
import com.welvofen.cn.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.After;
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
 * The personal centre: the profile from the account server, the cache cleared, the agreement
 * list opened, and logout back to login, after which a new login lands on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the logout test can put this account's user id in the login result.
     */
    private Store.Account account;

    @Before
    public void signedIn() throws Exception {
        // The display name set below is the text the profile test waits for.
        account = StandInServer.start().getStore().addAccount("13800000006", "secret6");
        account.token = "token-6";
        account.userName = "张三";
        SharedPreferencesUtils.setParam(app, "token", "token-6");
        SharedPreferencesUtils.setParam(app, "phone", "13800000006");
        SharedPreferencesUtils.setParam(app, "id", account.userId);
        // PrefsHelper takes the token under key id, while SharedPreferencesUtils keeps the user id
        // under its own id key.
        PrefsHelper.putValue(app, "id", "token-6");
    }

    /** Lets the clicks' debounce (ButterKnife's, shared by every screen) end before the next test. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times with a looper idle and a 10 ms sleep each round, failing with "timed
     * out" after about 5 seconds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A dialog the screen keeps in a field, for its buttons. */
    private static View dialogView(Object screen, String field, int id) throws Exception {
        // getDeclaredField searches only the screen's own class, so an inherited field is not
        // found; setAccessible lets a private one be read.
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        // The field must hold a BasePopupWindow or the cast throws, and a null field throws as
        // well.
        return ((BasePopupWindow) f.get(screen)).getContentView().findViewById(id);
    }

    @Test
    public void theProfileShowsTheAccountServersUser() throws Exception {
        UserInfoAT profile = Robolectric.buildActivity(UserInfoAT.class).setup().get();
        // The name comes from the server's account, so the test polls until the request has
        // finished.
        await(() -> "张三".contentEquals(profile.tv_name.getText()));
    }

    @Test
    public void clearingTheCacheShowsItEmpty() throws Exception {
        // Writes 200 KiB (204,800 bytes) into the cache dir, so the size shown before clearing
        // cannot be 0K.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "pictures.bin"))) {
            out.write(new byte[200 * 1024]);
        }
        AboutUsAT about = Robolectric.buildActivity(AboutUsAT.class).setup().get();
        String before = about.tv_cache_size.getText().toString();
        assertNotEquals("0K", before);
        about.findViewById(R.id.ll_clear_cache).performClick();
        // Clicking ll_clear_cache opens the dialog held in cacheDialog, and its tv_clear confirms.
        dialogView(about, "cacheDialog", R.id.tv_clear).performClick();
        // Idles so the clear and the label update run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Every file in the cache dir must be gone, and the label must read 0K.
        assertEquals(0, app.getCacheDir().listFiles().length);
        assertEquals("0K", about.tv_cache_size.getText().toString());
    }

    @Test
    public void theAgreementListShowsTheBackendsAgreementsAndOpensOne() throws Exception {
        GtmcAgreeAT agreements = Robolectric.buildActivity(GtmcAgreeAT.class).setup().get();
        RecyclerView list = agreements.recyclerview;
        // The server supplies two agreements; the test opens the one at position 1.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Measured and laid out so that view holders exist for findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(agreements).getNextStartedActivity();
        assertEquals(HtmlAT.class.getName(), opened.getComponent().getClassName());
        // The HtmlAT intent carries the agreement's id 2 and its title under the key tittle, spelt
        // as the screen spells it.
        assertEquals(2, opened.getIntExtra("id", 0));
        assertEquals("隐私政策", opened.getStringExtra("tittle"));
    }

    @Test
    public void logoutLeadsToLoginAndANewLoginToHome() throws Exception {
        MineAT mine = Robolectric.buildActivity(MineAT.class).setup().get();
        // tv_login_out on the screen opens outDialog, and the view with the same id inside the
        // dialog confirms.
        mine.findViewById(R.id.tv_login_out).performClick();
        dialogView(mine, "outDialog", R.id.tv_login_out).performClick();
        // The stored token is empty by the time LoginActivity has been started for a result.
        assertEquals("", SharedPreferencesUtils.getParam(app, "token", ""));
        ShadowActivity.IntentForResult login = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // Result code 1000 with the new token under indenification, plus phone and user id,
        // reports a completed login.
        shadowOf(mine).receiveResult(login.intent, 1000, new Intent().putExtra("indenification", "token-7")
                .putExtra("phone", "13800000006").putExtra("id", account.userId));
        // The returned token replaces the empty one, and home is the next activity started.
        assertEquals("token-7", SharedPreferencesUtils.getParam(app, "token", ""));
        assertEquals(MainActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}
