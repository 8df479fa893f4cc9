/*
 * Tests the message list, how home opens it, and the path from a push notification through
 * SplashAT and MainActivity, under Robolectric with the server from StandInServer. Each message
 * test stores an account with twelve messages and writes its token to preferences. It then opens
 * screens and polls their views until the server's replies arrive. The first test checks pages of
 * ten then two, a tap that opens MsgDetailsAT, and the unread count on home falling from twelve to
 * eleven. The second swaps the account's token so the next load asks for a login, and the third
 * uses no server data.
 */
package com.welvofen.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvofen.cn.MainActivity;
import com.welvofen.cn.service.MyJPushReceiver;
import com.welvofen.cn.utils.SharedPreferencesUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * The message list: the user's messages from the backend stand-in, newest first; a tap marks the
 * message read there and opens it. A tapped push notification starts the app for its messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void servers() throws Exception {
        // The notification test needs only the server running; the other tests start it again
        // through signedInWithTwelveMessages to reach its Store.
        StandInServer.start();
    }

    /** Lets the clicks' debounce (ButterKnife's, shared by every screen) end before the next test. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round: about 5 seconds
     * before it fails with "timed out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A signed-in account with twelve messages, "消息12" the newest. */
    private Store.Account signedInWithTwelveMessages(String phone, String token) throws Exception {
        // Messages are added oldest first, from 消息1 to 消息12, so account.messages index 11 is the
        // newest, which the list shows in its first row.
        Store store = StandInServer.start().getStore();
        Store.Account account = store.addAccount(phone, "secret");
        account.token = token;
        for (int i = 1; i <= 12; i++) {
            store.addMessage(phone, "消息" + i, "30011001");
        }
        // Only the token goes into preferences; phone and id are left unset here.
        SharedPreferencesUtils.setParam(app, "token", token);
        return account;
    }

    @Test
    public void messagesPageInTensAndATapMarksOneReadOpensItAndLowersTheHomeBadge() throws Exception {
        Store.Account account = signedInWithTwelveMessages("13800000005", "token-5");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any message is read, tv_read_status on home must show 12, one per stored message.
        await(() -> "12".contentEquals(((TextView) home.findViewById(com.welvofen.cn.R.id.tv_read_status)).getText()));

        MsgListAT messages = Robolectric.buildActivity(MsgListAT.class).setup().get();
        RecyclerView list = messages.recyclerview;
        // The first page holds ten of the twelve messages; autoLoadMore fetches the other two.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        messages.smartRefreshLayout.autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 12);
        // One more idle shows that no further load adds rows past twelve.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getItemCount());

        // A RecyclerView that has not been measured and laid out has no view holders, so
        // findViewHolderForAdapterPosition would return null without this.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 0 is the newest message, so the details carry 消息12 as content and the Store
        // marks index 11 read.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> shadowOf(messages).peekNextStartedActivity() != null);
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals(MsgDetailsAT.class.getName(), opened.getComponent().getClassName());
        assertEquals("消息12", opened.getStringExtra("content"));
        assertTrue(account.messages.get(11).readingFlag);
        // The count on home drops to 11 once the read is recorded.
        await(() -> "11".contentEquals(((TextView) home.findViewById(com.welvofen.cn.R.id.tv_read_status)).getText()));
    }

    @Test
    public void anExpiredSessionsNewLoginReloadsTheFirstPageInPlaceWithTheNewToken() throws Exception {
        Store.Account account = signedInWithTwelveMessages("13800000015", "token-15");
        MsgListAT messages = Robolectric.buildActivity(MsgListAT.class).setup().get();
        RecyclerView list = messages.recyclerview;
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        // With the Store's token changed, the app's token-15 no longer matches, so the next page
        // load must start a login for a result.
        account.token = "token-15b";
        messages.smartRefreshLayout.autoLoadMore();
        await(() -> shadowOf(messages).peekNextStartedActivityForResult() != null);
        // Returns the login with result code 1000 and the extras under the keys as spelt here: the
        // new token under indenification, plus phone and id.
        shadowOf(messages).receiveResult(shadowOf(messages).getNextStartedActivityForResult().intent, 1000,
                new Intent().putExtra("indenification", "token-15b").putExtra("phone", "13800000015")
                        .putExtra("id", account.userId));
        // A fixed idle of about half a second instead of await, because the count is meant to stay
        // at 10 and there is no change to wait for.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The reload after login replaces the list with a first page of 10 instead of adding to
        // it; the next load reaching 12 shows the new token is in use.
        assertEquals(10, list.getAdapter().getItemCount());
        messages.smartRefreshLayout.autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void tappingAPushNotificationOpensTheMessageList() {
        // Builds the opened-notification broadcast by hand and calls the receiver directly.
        new MyJPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAT.class.getName(), started.getComponent().getClassName());
        // The receiver starts SplashAT with a bundle extra "msg" whose name entry is "msg".
        assertEquals("msg", started.getBundleExtra("msg").getString("name"));

        // A signed-in user: the splash hands the push on to home, which opens the message list.
        SharedPreferencesUtils.setParam(app, "isFirstOpen", "1");
        SharedPreferencesUtils.setParam(app, "token", "token-5");
        // SplashAT is built from the receiver's intent so that the msg bundle reaches it.
        SplashAT splash = Robolectric.buildActivity(SplashAT.class, started).setup().get();
        // Advancing the main looper 1600 ms lets delayed work run before the next started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home built from the splash's intent must start MsgListAT at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(MsgListAT.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
