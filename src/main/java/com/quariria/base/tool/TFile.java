/*
 * Static helpers for local files: checking paths and image files, resolving a content URI to a
 * file through MediaStore, taking a file name from a path, registering an image with the media
 * store and writing a Bitmap as JPEG. The methods work independently of each other. Most failures
 * become return values (false, -1, null or "") with the stack trace printed. saveBitmapToLocal is
 * the exception and reports failures as IOException.
 */
package com.quariria.base.tool;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * FIle处理方法
 */

public class TFile {

    /**
     * 最大照片尺寸20MB
     */
    private static final int MAX_IMG_SIZE = 20 * 1024 * 1024;

    /**
     * 验证文件路径是否可用
     *
     * @param filePath 文件路径
     * @return 是否可用
     */
    public static boolean isValidPath(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return false;

        File file = new File(filePath);
        // A directory at the path counts as invalid.
        return file.exists() && file.isFile();
    }

    /**
     * 获取文件大小
     *
     * @param f 文件路径
     * @return 返回文件大小，如果出错则返回 -1
     */
    public static int getFileSize(File f) {

        // Stays -1 when the stream cannot be opened, for example when the file is missing or
        // unreadable.
        int size = -1;

        try {
            FileInputStream fis = new FileInputStream(f);
            // Uses the byte count the stream reports as readable without blocking, held in an int.
            size = fis.available();

            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * @param file 图片文件
     * @return 验证图片文件是否有效
     */
    public static boolean isImgFileValid(File file) {

        if (file != null && file.exists()) {

            // An empty file or an unreadable one (size -1) is invalid.
            if (getFileSize(file) <= 0) {
                return false;
            }

            // A file of 20 * 1024 * 1024 = 20971520 bytes passes; one byte more is rejected.
            if (getFileSize(file) > MAX_IMG_SIZE) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * 获取File
     *
     * @param context 上下文
     * @param uri     地址
     * @return 对应的文件，失败时返回null
     */
    public static File getFileFromUri(Context context, Uri uri) {
        File file = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Only the DATA column is queried; it holds the file system path of the MediaStore
            // entry.
            Cursor actualimagecursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (actualimagecursor != null) {
                String img_path;
                try {
                    // With no rows, moveToFirst returns false and getString throws; finally still
                    // closes the cursor, and the outer catch leaves file as null.
                    actualimagecursor.moveToFirst();
                    img_path = actualimagecursor.getString(actualimagecursor.getColumnIndex(proj[0]));
                } finally {
                    actualimagecursor.close();
                }

                file = new File(img_path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static String getNameFromPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        // "photo.jpg" has no slash and is returned whole; "a/b/c.jpg" gives "c.jpg" and "a/b/"
        // gives "".
        if (!filePath.contains("/")) {
            return filePath;
        }

        if (filePath.endsWith("/")) {
            return "";
        }
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    public static void scanImageFileByPath(Context context, String filePath) {
        File file = new File(filePath);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The MediaStore row records the absolute path with MIME type image/jpeg; the broadcast
        // that follows asks the media scanner to index the file.
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * For example "/storage/emulated/0/QuariRia/download" gives "QuariRia/download"; paths outside
     * external storage give "download/".
     */
    private static String getDownloadFolderPath(String downloadFolder) {
        String rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
        if (downloadFolder.startsWith(rootPath)) {
            return downloadFolder.replace(rootPath, "");
        }

        return "download/";
    }

    /**
     * 保存图片到SD卡
     *
     * @param path 路径
     * @param bmp  图片bmp信息
     */
    public static void saveBitmapToLocal(String path, Bitmap bmp) throws IOException {
        File file = new File(path);
        // An existing file is never overwritten; the call fails instead.
        if (file.exists()) {
            throw new IOException("图片已存在");
        }

        try {
            if (!file.createNewFile()) {
                throw new IOException("创建文件失败");
            }
        } catch (IOException e) {
            // Any IOException from createNewFile, such as one caused by a missing parent folder,
            // is rethrown with the same message.
            throw new IOException("创建文件失败");
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new IOException("创建文件失败");
        }

        // Compresses as JPEG at quality 100; on failure the stream is closed and the partial file
        // deleted before throwing, so no empty file is left behind.
        if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            file.delete();
            throw new IOException("保存文件失败");
        }

        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException("保存文件失败");
        }

        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException("创建文件失败");
        }

        // The bitmap is recycled only after a successful save, so callers must not draw or reuse
        // it afterwards; when an IOException is thrown it is left intact.
        bmp.recycle();
    }
}
