/*
 * Checks the keep-alive flow. AliveKeeper sets the notification title, then startMainService
 * starts DigitalKeyService with a broadcast action and a VIN. The test builds that service from
 * the started intent. On its start command, the service goes to the foreground with the configured
 * title and broadcasts the action with the VIN attached. A second test shows that no service is
 * started while the app's notifications are disabled.
 */
package com.quariria.vck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.quariria.vck.alive.AliveKeeper;
import com.quariria.vck.alive.service.DigitalKeyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example of the keep-alive module: AliveKeeper starts its foreground service for a car, the
 * service shows its notification and hands the car on; stopping stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class AliveKeeperExamplesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aliveKeeperStartsAndStopsItsService() {
        AliveKeeper.configAliveNotificationTitle(app, "数字钥匙运行中");
        AliveKeeper.startMainService(app, "com.example.welvofen.ALIVE_CONNECT", "LVVIN0000000001");
        // Robolectric records started services without running them, so the test reads the intent
        // back and builds the service itself below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DigitalKeyService.class.getName(), started.getComponent().getClassName());

        // Calling create and then startCommand (flags 0, start id 1) runs the service lifecycle
        // that follows a startService call.
        DigitalKeyService service = Robolectric.buildService(DigitalKeyService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("数字钥匙运行中", notification.extras.getString(Notification.EXTRA_TITLE));
        // The first broadcast the app sent is the hand-on. Its action and VIN extra are the values
        // passed to startMainService.
        Intent handedOn = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.example.welvofen.ALIVE_CONNECT", handedOn.getAction());
        assertEquals("LVVIN0000000001", handedOn.getStringExtra(DigitalKeyService.EXTRA_CONNECTION_VIN));

        AliveKeeper.stopMainService(app);
        assertEquals(DigitalKeyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void noServiceStartsWhileNotificationsAreOff() {
        // The notification manager now reports notifications as disabled. In that state
        // startMainService starts nothing.
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        AliveKeeper.startMainService(app, "com.example.welvofen.ALIVE_CONNECT", "LVVIN0000000001");
        assertNull(shadowOf(app).getNextStartedService());
    }
}
