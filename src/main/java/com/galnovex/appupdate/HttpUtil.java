package com.galnovex.appupdate;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class HttpUtil {

    private static long lenAll;

    public static void getApk(final Activity context, final String urlStr, final CallBack1 callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(urlStr);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Charset", "UTF-8");
                    final long totalLength = connection.getContentLength();
                    if (totalLength > 0) {
                        if (connection.getResponseCode() == 200) {
                            InputStream is = connection.getInputStream();
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/gtmc_app.apk");
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            final byte[] buf = new byte[1024 * 64];
                            int len;
                            lenAll = 0;
                            // report download progress periodically until complete
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    int p = (int) (lenAll * 100 / totalLength);
                                    if (p == 100) {
                                        cancel();
                                    } else {
                                        callBack.process(p);
                                    }
                                }
                            }, 0, 1500);
                            while ((len = is.read(buf)) != -1) {
                                fileOutputStream.write(buf, 0, len);
                                lenAll += len;
                            }
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (totalLength == file.length()) {
                                        callBack.success(file);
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
                    if (null != connection)
                        connection.disconnect();
                }
            }
        }).start();
    }

    interface CallBack1 {
        void success(File file);

        void fail(String msg);

        void process(int progress);
    }
}
