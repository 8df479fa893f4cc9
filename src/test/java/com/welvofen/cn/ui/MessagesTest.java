package com.welvofen.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvofen.cn.service.MyJPushReceiver;
import com.welvofen.cn.utils.SharedPreferencesUtils;

import java.util.function.BooleanSupplier;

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

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void tappingAMessageMarksItReadAndOpensIt() throws Exception {
        Store store = StandInServer.start().getStore();
        Store.Account account = store.addAccount("13800000005", "secret5");
        account.token = "token-5";
        Store.Message older = store.addMessage("13800000005", "车门未锁", "30011001");
        Store.Message newer = store.addMessage("13800000005", "车窗未关", "30011001");
        SharedPreferencesUtils.setParam(app, "token", "token-5");

        MsgListAT messages = Robolectric.buildActivity(MsgListAT.class).setup().get();
        RecyclerView list = messages.recyclerview;
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        await(() -> newer.readingFlag);
        assertTrue(!older.readingFlag);
        await(() -> shadowOf(messages).peekNextStartedActivity() != null);
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals(MsgDetailsAT.class.getName(), opened.getComponent().getClassName());
        assertEquals("车窗未关", opened.getStringExtra("content"));
    }

    @Test
    public void tappingAPushNotificationStartsTheAppForItsMessages() {
        new MyJPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAT.class.getName(), started.getComponent().getClassName());
        assertEquals("msg", started.getBundleExtra("msg").getString("name"));
    }
}
