/*
 * Offers an app update through UpdateDialog. Later only dismisses the dialog. Update downloads the
 * APK with HttpUtil.getApk; on success it closes the dialog and opens the installer on the file,
 * and a failed download shows a toast and leaves the dialog open.
 */
package com.galnovex.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class UpdateUtil {
    /**
     * Offers the new version; on update it downloads the APK and opens the installer.
     */
    public static UpdateDialog showUpdateDialog(final Activity activity, String title, String content, boolean force,
                                                final String apkUrl) {
        UpdateDialog dialog = new UpdateDialog(activity, force, title, content, new UpdateDialogListener() {
            @Override
            public void cancleClick(UpdateDialog dialog) {
                // This button is hidden for a forced update, so a forced dialog never closes here.
                dialog.dismiss();
            }

            @Override
            public void confirmClick(final UpdateDialog dialog) {
                HttpUtil.getApk(activity, apkUrl, new HttpUtil.CallBack1() {
                    @Override
                    public void success(File file) {
                        dialog.dismiss();
                        // The package-archive MIME type points the view intent at the installer,
                        // and NEW_TASK lets it start as a task of its own.
                        Intent install = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(install);
                    }

                    @Override
                    public void fail(final String msg) {
                        // Toasts must be shown from the UI thread, so the message is posted there.
                        activity.runOnUiThread(() -> Toast.makeText(activity, "下载失败：" + msg, Toast.LENGTH_SHORT).show());
                    }

                    @Override
                    public void process(int progress) {
                    }
                });
            }
        });
        dialog.show();
        return dialog;
    }
}
