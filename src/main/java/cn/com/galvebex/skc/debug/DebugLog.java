/*
 * Appends timestamped debug lines to rotating text files in the app's external Documents
 * directory, and does nothing unless BuildConfig.DEBUG is true. init, out and finish each build
 * one line: a Tokyo-time timestamp, a label padded to 23 characters, a separator and the text.
 * saveToFile asks getFile for the current file, appends the line, then schedules a media scan one
 * second later on the handler. getFile rotates among DebugLogL1_1.txt to DebugLogL1_3.txt by size
 * and keeps the current index in SharedPreferences.
 */
package cn.com.galvebex.skc.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;

import androidx.annotation.NonNull;

import cn.com.galvebex.skc.BuildConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * DebugLog
 */
public class DebugLog {
    /**
     * 保存ファイルの最大サイズ (=1MB)
     */
    private static final long FILE_SIZE = 1024 * 1024;
    /**
     * 保存ファイルの最大数
     */
    private static final int FILE_COUNT = 3;
    /**
     * ファイルのプリフィックス(接頭辞)
     */
    private static final String FILE_NAME = "DebugLogL1";

    private Context context;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs DebugLog, so that
     * thread needs a Looper, and the delayed scans run on it.
     */
    private Handler handler = new Handler();


    public DebugLog(@NonNull Context context) {
        this.context = context;
    }

    public final void init() {
        if (isDebuggable()) {
            // Each call builds its own formatter, so no SimpleDateFormat instance is shared
            // between calls, and the fixed zone makes timestamps ignore the device's zone setting.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            String time = sdf.format(new Date());
            String value = String.format("%-23s", "Init") + " | ------------ Start Debug Log ------------";
            saveToFile(time + " " + value, true);
        }
    }

    public final void out(String key, String value) {
        if (isDebuggable()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            String time = sdf.format(new Date());
            // %-23s left-aligns and pads to 23 characters, so "Init" gains 19 trailing spaces,
            // while a key longer than 23 characters is kept whole and pushes the separator right.
            String paddedKey = String.format("%-23s", key);
            String newValue = " | " + value;
            saveToFile(time + " " + paddedKey + newValue, true);
        }
    }

    final void finish() {
        if (isDebuggable()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            String time = sdf.format(new Date());
            // The extra "\n", plus the newLine written in saveToFile, leaves a blank line after
            // each end marker.
            String value = String.format("%-23s", "Finish") + " | ------------ End Debug Log ------------\n";
            saveToFile(time + " " + value, true);
        }
    }

    /**
     * ファイルを取得します。
     */
    private File getFile() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            if (dir.isDirectory() || dir.mkdirs()) {
                SharedPreferences pref = context.getSharedPreferences("DebugLog", Context.MODE_PRIVATE);
                // Index of the current file; it defaults to 1 on first use, and a stored index
                // above FILE_COUNT is reset to 1.
                int countNo = pref.getInt("FILE_COUNT", 1);

                if (FILE_COUNT < countNo) {
                    countNo = 1;
                }
                File file = new File(dir, FILE_NAME + "_" + countNo + ".txt");

                // ファイルサイズの確認
                if (FILE_SIZE < file.length()) {
                    // Rotation happens only when the file is strictly larger than 1 MB, checked
                    // before the write, so a file can pass the limit by one line. Example: index 3
                    // with 1,048,577 bytes moves to 4, wraps to 1, and DebugLogL1_1.txt is
                    // emptied.
                    countNo += 1;
                    if (FILE_COUNT < countNo) {
                        countNo = 1;
                    }
                    // 新たなファイルを作成(サイズが大きい場合は初期化)
                    file = new File(dir, FILE_NAME + "_" + countNo + ".txt");
                    // Truncating the next slot drops its old lines, so the index stays within 1 to
                    // 3 and the reused file starts empty.
                    clearFile(file);
                }
                // The index is saved on every call, even without rotation, so the next write
                // resumes on the same file.
                pref.edit().putInt("FILE_COUNT", countNo).apply();
                return file;
            } else {
                Timber.v("Directory '%s' can't created.", dir.getPath());
            }
        } else {
            Timber.v("External storage is not available.");
        }
        return null;
    }

    /**
     * ログファイルをクリアします。
     */
    private void clearFile(File file) {
        try {
            if (file != null) {
                try (FileWriter fw = new FileWriter(file, false);
                     BufferedWriter bw = new BufferedWriter(fw)) {
                    bw.write("");
                    bw.flush();
                }
                // ファイルのパスを登録
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            }
        } catch (IOException e) {
            Timber.w(e, "clearFile error");
        }
    }

    /**
     * ファイルに保存します。
     */
    private void saveToFile(String value, boolean append) {
        File file = getFile();
        if (file != null) {
            try {
                // Every caller passes append=true, so lines accumulate; try-with-resources closes
                // both writers even when a write fails, and an IOException is only logged.
                try (FileWriter fw = new FileWriter(file, append);
                     BufferedWriter bw = new BufferedWriter(fw)) {
                    bw.write(value);
                    bw.newLine();
                    bw.flush();
                }

                Timber.v("save complete [%s]", value);
                scanFile(context, file.getAbsolutePath());
            } catch (IOException e) {
                Timber.w(e, "save error");
            }
        }
    }

    /**
     * ファイルのパスを登録
     */
    private void scanFile(final Context context, final String path) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
            }
        }, 1000);
    }

    /**
     * デバッグモードを判定
     * @return true:デバッグモード
     */
    public static boolean isDebuggable() {
        return BuildConfig.DEBUG;
    }
}
