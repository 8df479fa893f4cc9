/*
 * Builds and resolves the app's folder tree on external storage: a root folder named QuariRia with
 * download, image and temp subfolders. initBaseAppFolder creates these folders only when the
 * storage permissions are granted and storage is mounted. The path getters also check the mount
 * state and fall back to the system download cache directory when storage is not mounted. The
 * subfolder names are written separately in createSubFolder and in the getters, so both places
 * must change together.
 */
package com.quariria.base.component.io;

import android.content.Context;
import android.os.Environment;

import com.quariria.base.component.permission.Permission;
import com.quariria.base.tool.TLog;

import java.io.File;

/**
 * 文件基本操作
 */
public class TIO {

    private static final String TAG = "IOOps";

    private static final String SD_ROOT_FOLDER_NAME = "QuariRia";

    /**
     * Resolved at class load, for example "/storage/emulated/0/QuariRia".
     */
    private static final String SD_ROOT_PATH =
            Environment.getExternalStorageDirectory().getPath() + File.separator + SD_ROOT_FOLDER_NAME;

    /**
     * Read once when the class loads; isHaveStorage compares against this stored value rather than
     * querying the state again.
     */
    private static String SDStateString = Environment.getExternalStorageState();

    /**
     * 设置app基本目录
     *
     * @param context 上下文
     */
    public static void initBaseAppFolder(Context context) {

        // Without both storage permissions nothing is created and nothing is logged.
        if (!Permission.hasPermission(context, Permission.getSDCardPermission())) {
            return;
        }

        if (isHaveStorage()) {
            // The root is created before its subfolders because createFolder uses mkdir, which
            // creates only the last element of the path.
            createFolder(SD_ROOT_PATH);
            createSubFolder();
        } else {
            TLog.d("不支持外部存储，创建基础文件夹失败");
        }
    }

    /**
     * 获取存储设备是否可用
     *
     * @return true 可用
     */
    public static boolean isHaveStorage() {

        if (SDStateString.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            TLog.e(TAG, "SD card is not available/write able right now.");
            return false;
        }
    }

    /**
     * 获取系统默认图片目录
     *
     * @return 返回路径
     */
    public static String getPictureFolderPath() {

        if (isHaveStorage()) {

            File systemFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            // When the public Pictures folder is missing, the app's own download folder is
            // returned instead, for example SD_ROOT_PATH + "/download".
            if (systemFile == null || !systemFile.exists()) {
                return getAppDownloadFolderPath();
            } else {
                return systemFile.getPath();
            }
        } else {
            return Environment.getDownloadCacheDirectory().getPath();
        }
    }

    /**
     * 获取系统默认下载目录
     *
     * @return 返回路径
     */
    public static String getDownloadFolderPath() {

        if (isHaveStorage()) {

            File systemFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            // The same fallback as for pictures: a missing public Downloads folder yields the app
            // download folder.
            if (systemFile == null || !systemFile.exists()) {
                return getAppDownloadFolderPath();
            } else {
                return systemFile.getPath();
            }
        } else {
            return Environment.getDownloadCacheDirectory().getPath();
        }
    }

    /**
     * 获取app根目录
     *
     * @return 返回路径
     */
    public static String getAppFolderPath() {
        if (isHaveStorage()) {
            return SD_ROOT_PATH;
        } else {
            // Without mounted storage, every app subfolder getter also resolves under the download
            // cache directory, for example that directory + "/image".
            return Environment.getDownloadCacheDirectory().getPath();
        }
    }

    /**
     * 获取app下载目录
     *
     * @return 返回路径
     */
    public static String getAppDownloadFolderPath() {
        return getAppFolderPath() + File.separator + "download";
    }

    /**
     * 获取app图片目录
     *
     * @return 返回路径
     */
    public static String getAppImageFolderPath() {
        return getAppFolderPath() + File.separator + "image";
    }

    /**
     * 获取app临时文件目录
     *
     * @return 返回路径
     */
    public static String getAppTempFolderPath() {
        return getAppFolderPath() + File.separator + "temp";
    }

    /**
     * 创建app子目录
     */
    private static void createSubFolder() {

        String downloadFolder = getAppFolderPath() + File.separator + "download";
        String imageFolder = getAppFolderPath() + File.separator + "image";
        String tempFolder = getAppFolderPath() + File.separator + "temp";

        createFolder(downloadFolder);
        createFolder(imageFolder);
        createFolder(tempFolder);
    }

    /**
     * 创建文件夹
     *
     * @param path 文件路径
     */
    public static void createFolder(String path) {
        File folder = new File(path);

        // A plain file occupying the folder path is deleted first, otherwise mkdir would fail; the
        // result of the delete is only logged.
        if (folder.exists() && !folder.isDirectory()) {
            TLog.d(TAG, "删除已存在的同名文件" + folder.delete());
        }

        if (!folder.exists()) {
            TLog.d(TAG, "创建文件夹" + path + "___" + folder.mkdir());
        }

        if (!folder.exists()) {
            TLog.d(TAG, "创建文件夹" + path + "___" + folder.mkdir());
        }
    }
}
