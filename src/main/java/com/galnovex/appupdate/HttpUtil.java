/*
 * Downloads an APK with HTTP GET on a new thread and saves it to a fixed file in public DCIM
 * storage, reporting through CallBack1. The read loop copies 64 KiB chunks and adds to a shared
 * byte count. A Timer reads that count every 1.5 s to report a percentage. When the loop ends, a
 * check on the UI thread compares the file length with Content-Length and calls success or fail.
 * Failures found earlier call fail on the download thread instead. The finally block stops the
 * timer and releases the streams and the connection on every path.
 */
package com.galnovex.appupdate;

import android.app.Activity;
import android.os.Environment;

import com.galnovex.common.net.self.download.DownloadImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

public class HttpUtil {

    public static void getApk(final Activity context, final String urlStr, final CallBack1 callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                Timer timer = null;
                try {
                    URL url = new URL(urlStr);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Charset", "UTF-8");
                    // getContentLength returns -1 when the length is unknown. Such responses, and
                    // empty ones, go straight to fail without reading the body.
                    final long totalLength = connection.getContentLength();
                    if (totalLength > 0) {
                        if (connection.getResponseCode() == 200) {
                            is = connection.getInputStream();
                            // If a file is already at this path, FileOutputStream truncates it, so
                            // each download replaces the last one.
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/gtmc_app.apk");
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            fileOutputStream = new FileOutputStream(file);
                            final byte[] buf = new byte[1024 * 64];
                            int len;
                            // An AtomicLong lets the read loop and the Timer thread share the
                            // count without locks.
                            final AtomicLong downloaded = new AtomicLong();
                            // report download progress periodically until complete
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Long arithmetic avoids overflow, so 3,000,000 of 6,000,000
                                    // bytes gives 50. When the value reaches 100 the task cancels
                                    // itself, so process never receives 100.
                                    int p = (int) (downloaded.get() * 100 / totalLength);
                                    if (p == 100) {
                                        cancel();
                                    } else {
                                        callBack.process(p);
                                    }
                                }
                            }, 0, 1500);
                            while ((len = is.read(buf)) != -1) {
                                fileOutputStream.write(buf, 0, len);
                                downloaded.addAndGet(len);
                            }
                            fileOutputStream.flush();
                            // The stream is closed here so file.length() counts every byte before
                            // the check. The same stream is also passed to closeAll in finally.
                            fileOutputStream.close();
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A short body, for example a dropped connection, shows up
                                    // here as a length mismatch and reports the actual size.
                                    if (totalLength == file.length()) {
                                        callBack.success(file);
                                    } else {
                                        callBack.fail("file length is :" + file.length());
                                    }
                                }
                            });
                        } else {
                            callBack.fail("ResponseCode is not 200");
                        }
                    } else {
                        callBack.fail("totalLength is :" + totalLength);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callBack.fail("IOException : " + e.getMessage());
                } finally {
                    if (null != timer)
                        timer.cancel();
                    DownloadImpl.IOUtil.closeAll(fileOutputStream, is);
                    if (null != connection)
                        connection.disconnect();
                }
            }
        }).start();
    }

    /**
     * process is called on the Timer thread with values from 0 to 99. success and the
     * length-mismatch fail run on the UI thread, and any other fail runs on the download thread.
     */
    interface CallBack1 {
        void success(File file);

        void fail(String msg);

        void process(int progress);
    }
}
