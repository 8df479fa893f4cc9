package utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where photos taken for the app are stored.
 */
public class FileHelper {
    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A new JPEG path in the app's pictures folder; a null name takes the current time.
     */
    public static String createAvatarPath(String name, Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, (name == null ? String.valueOf(System.currentTimeMillis()) : name) + ".jpg").getAbsolutePath();
    }
}
