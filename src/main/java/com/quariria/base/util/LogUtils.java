/*
 * Collects every file in this process's xlog folder on external storage and offers them to WeChat
 * in one multi-file send. Each file goes out as a content URI from the app's FileProvider, with
 * read permission granted to the receiver. A toast is shown instead when the folder is missing,
 * empty or unreadable, or when no WeChat activity accepts the intent.
 */
package com.quariria.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.quariria.base.common.TApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands the xlog files of this process to WeChat, for sending them to support.
 */
public class LogUtils {
    private static final String WECHAT = "com.tencent.mm";

    public static void shareLogFileToWeChat(Activity activity) {
        File dir = new File(TApplication.SDCARD + "/" + TApplication.getProcessName(activity) + "/xlog");
        // listFiles gives null when the folder does not exist or cannot be read, and that case is
        // handled like an empty one.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            Toast.makeText(activity, "暂无日志文件", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // The authority must match the FileProvider declared for this package, and the files
            // must lie under its configured paths, or getUriForFile throws.
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.setPackage(WECHAT);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Without this grant WeChat could not open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }
}
