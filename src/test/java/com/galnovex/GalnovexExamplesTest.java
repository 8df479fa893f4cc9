/*
 * Exercises the com.galnovex modules under Robolectric against one StandInServer shared by the
 * whole class, started before the first test and stopped after the last. Network and download
 * results arrive asynchronously, so tests poll with await, which idles the main looper between 10
 * ms sleeps and fails with "timed out" after about 10 s. The download test holds the database
 * write lock to stop the transfer mid-way, pauses it, then resumes it from its saved row. The
 * dialog and picture tests are synchronous and read views by id right after each call.
 */
package com.galnovex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galnovex.appfix.FixDialog;
import com.galnovex.appfix.FixDialogListener;
import com.galnovex.appfix.FixDialogUtil;
import com.galnovex.appupdate.UpdateUtil;
import com.galnovex.common.GalnoVex;
import com.galnovex.common.db.table.DownloadTable;
import com.galnovex.common.net.self.HttpFactory;
import com.galnovex.common.net.self.download.Download;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.common.base.NetCallBack;
import com.galnovex.gtmc.service.net.Net;
import com.galnovex.gtmc.widget.community.activity.PictureDeleteActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Examples of the com.galnovex modules, each calling its public entry as its host would.
 */
@RunWith(RobolectricTestRunner.class)
public class GalnovexExamplesTest {
    private static StandInServer server;
    /**
     * A plain Activity run through its lifecycle, used as the context for Net and as the host of
     * the dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, so about 10 s, stopping as soon as the condition holds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks the condition once more, so a timeout fails here with "timed out" instead of at a
        // later assert.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Both outcomes set the answer, with a failure stored as "failed: " plus the exception, so
     * await also stops on failure and the assert messages show the cause.
     */
    private static NetCallBack into(AtomicReference<String> answer) {
        return new NetCallBack() {
            @Override
            public void isSuccess(String s) {
                answer.set(s);
            }

            @Override
            public void isFail(Throwable e) {
                answer.set("failed: " + e);
            }
        };
    }

    @Test
    public void getAndPostThroughTheHttpLayerReachTheServer() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        new Net(activity, HttpFactory.HttpType.OKHTTP).get()
                .url(System.getProperty("welvofen.hostname") + "bluetooth/v1/auditStatus")
                .send(into(got));
        await(() -> got.get() != null);
        // The body itself is the failure message, so a wrong answer is printed in full.
        assertTrue(got.get(), got.get().contains("\"resultCode\":200"));
        // The account's token equals the Authorization header sent below, which lets the server
        // tie the message to this account.
        Store.Account account = server.getStore().addAccount("13700002222", "pass1234");
        account.token = "get-token";
        AtomicReference<String> sent = new AtomicReference<>();
        new Net(activity, HttpFactory.HttpType.OKHTTP).get()
                .url(System.getProperty("welvofen.hostname") + "bluetooth/v1/sendMessage")
                .addHeader("Authorization", "get-token")
                .addParam("messageContent", "车门已锁 & 车窗=关").addParam("messageType", "1")
                .send(into(sent));
        await(() -> sent.get() != null);
        assertEquals("车门已锁 & 车窗=关", account.messages.get(0).messageContent);

        AtomicReference<String> posted = new AtomicReference<>();
        // A multipart form POST to the check-code endpoint, a different base URL from the GETs
        // above.
        new Net(activity, HttpFactory.HttpType.OKHTTP).post()
                .contentType("multipart/form-data")
                .url(System.getProperty("gtmc.apiUrl") + "appgtmc/AppUserRegisterAction/sendCheckCodeMessage.json")
                .addParam("phoneNumber", "13700001111")
                .addParam("isSlidden", "0")
                .send(into(posted));
        await(() -> posted.get() != null);
        assertTrue(posted.get(), posted.get().contains("\"resultCode\":200"));
        // The server keeps the code it generated for the number, and it is 6 characters long.
        assertEquals(6, server.getStore().smsCode("13700001111").length());
    }

    /**
     * Returns the first download row in the given state, or null. The list is read fresh on each
     * call, so await can poll it.
     */
    private static DownloadTable row(int state) {
        List<DownloadTable> rows = GalnoVex.db().downloadDao().getAll().blockingFirst();
        for (DownloadTable row : rows) {
            if (row.getDownloadState() == state) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void downloadPausesAndResumesIntoOneFileWithItsRow() throws Exception {
        // Must run before GalnoVex.db() is used below.
        GalnoVex.init(RuntimeEnvironment.getApplication());
        // 8 MiB of bytes from seed 7, so the content repeats on every run and is large enough to
        // take many chunks.
        byte[] content = new byte[8 * 1024 * 1024];
        new Random(7).nextBytes(content);
        server.getStore().files.put("manual.bin", content);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
        AtomicLong down = new AtomicLong();
        AtomicBoolean succeeded = new AtomicBoolean();
        Download.OnDownloadListener listener = new Download.OnDownloadListener() {
            @Override
            public void onSuccess() {
                succeeded.set(true);
            }

            @Override
            public void onErr(String err) {
            }

            @Override
            public void progress(double percent, long bytes, long total, boolean isDown) {
                down.set(bytes);
            }
        };
        Download download = new Download.Builder()
                .url(System.getProperty("welvofen.hostname").replace("/api/", "/files/manual.bin"))
                .saveFilePath(dir.getPath()).fileName("manual.bin").onDownloadListener(listener).build();
        // The read loop records each chunk in the database; while the test holds the database's
        // write lock, the loop stops at its first chunk, so the pause lands mid-download.
        GalnoVex.db().getOpenHelper().getWritableDatabase().beginTransaction();
        // Started while the lock is held, so the read loop blocks at its first database write.
        download.download();
        // Some progress must be reported before the pause, or the pause could land before any byte
        // arrives.
        await(() -> down.get() > 0);
        download.pause();
        // Releasing the lock only after pause() lets the loop continue just far enough to see the
        // pause and save its row.
        GalnoVex.db().getOpenHelper().getWritableDatabase().endTransaction();
        await(() -> row(2) != null);
        DownloadTable paused = row(2);
        // The saved progress is below the full length, which shows the pause really cut the
        // transfer short.
        assertTrue(paused.getDownProgress() + " of " + paused.getFileSize(), paused.getDownProgress() < content.length);

        // builder(paused) continues from the saved row instead of starting a new download.
        new Download.Builder().builder(paused).onDownloadListener(listener).build().download();
        await(() -> row(0) != null);
        // The finished row counts every byte once, and the file matches the content byte for byte,
        // so the resume added no gap or duplicate.
        assertEquals(content.length, row(0).getDownProgress());
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "manual.bin").toPath()));
        // The success callback can come after the row update, hence a separate wait.
        await(succeeded::get);
    }

    private static String text(Dialog dialog, int id) {
        // Reads a TextView's text by id inside the dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void fixAndUpdateDialogsShowTheirTexts() {
        // Both buttons dismiss the dialog, so any click should close it.
        FixDialogUtil.showFixDialog(activity, "系统维护", "维护中，请稍后再试", new FixDialogListener() {
            @Override
            public void confirmClick(FixDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void cancleClick(FixDialog dialog) {
                dialog.dismiss();
            }
        });
        Dialog fix = ShadowDialog.getLatestDialog();
        assertEquals("系统维护", text(fix, R.id.title));
        assertEquals("维护中，请稍后再试", text(fix, R.id.fix_content));
        // The confirm button calls confirmClick, which dismisses the dialog.
        fix.findViewById(R.id.fix_confirm).performClick();
        assertTrue(!fix.isShowing());

        // With the force flag true, the dialog shows the force-update hint and hides the cancel
        // button.
        UpdateUtil.showUpdateDialog(activity, "发现新版本", "修复已知问题", true, "http://127.0.0.1:1/app.apk");
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", text(update, R.id.update_title));
        assertEquals("修复已知问题", text(update, R.id.update_content));
        assertEquals(View.VISIBLE, update.findViewById(R.id.force_update_hint).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.update_cancle).getVisibility());
    }

    @Test
    public void pictureScreenDeletesTheShownPictureAndReturnsTheRest() {
        // Of the four entries one is empty, and position 2 picks the third picture. The counter
        // reads "3/3", which fits three pictures a, b, c with c shown, so the empty entry is left
        // out.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PictureDeleteActivity.class)
                .putStringArrayListExtra(PictureDeleteActivity.PICTURE_DELETE_IMAGE_LIST,
                        new ArrayList<>(Arrays.asList("file:///a.png", "", "file:///b.png", "file:///c.png")))
                .putExtra("position", 2);
        PictureDeleteActivity screen = Robolectric.buildActivity(PictureDeleteActivity.class, start).setup().get();
        TextView counter = screen.findViewById(R.id.tv_num);
        assertEquals("3/3", counter.getText().toString());

        // Deleting c leaves a and b with b shown, so the counter reads "2/2".
        screen.findViewById(R.id.iv_delete).performClick();
        assertEquals("2/2", counter.getText().toString());
        // Lets the work the delete posted to the main looper finish before going back.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
        // The screen returns PICTURE_PREVIEW_REQUEST_CODE as its result code, together with the
        // remaining pictures in their order.
        assertEquals(PictureDeleteActivity.PICTURE_PREVIEW_REQUEST_CODE, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList("file:///a.png", "file:///b.png"), shadowOf(screen).getResultIntent()
                .getStringArrayListExtra(PictureDeleteActivity.PICTURE_DELETE_IMAGE_LIST));
    }
}
