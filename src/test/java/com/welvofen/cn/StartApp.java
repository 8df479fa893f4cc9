/*
 * The test's only assertion is that the manifest declares a launcher activity. Everything else
 * prints output or writes a file. It takes the launcher class from the launch intent by reflection
 * and advances the main looper three seconds. It then picks the window in front, which is a
 * showing dialog if there is one and otherwise the activity's window. It walks that window for
 * texts and draws it into a bitmap.
 */
package com.welvofen.cn;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * The start command (see the README): the host's part of starting the app. With the stand-in
 * servers up, it starts the launcher activity from the manifest as Android would, lets the main
 * looper run, then prints the screen in front (the activity, or the dialog over it, and the
 * texts it shows) and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager answers from the app's manifest, so this is the intent a
        // launcher would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start and resume and makes the activity visible, so its decor view
        // has a size to draw.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Three seconds of main-looper time let any delayed steps run before the front screen is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is showing. If the latest dialog has been dismissed, the
        // activity's window is used instead.
        View screen = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("[start] foreground: " + activity.getClass().getName()
                + (dialog != null && dialog.isShowing() ? " with a dialog" : ""));
        System.out.print(texts);

        // The bitmap uses the view's laid-out size. A width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getPath());
    }

    /**
     * Walks the views depth-first in child order. A hidden or gone view is skipped along with all
     * its children. The text of each non-empty TextView is added, which also covers buttons
     * because they extend TextView.
     */
    private static void collectTexts(View view, StringBuilder into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append("[start]   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
