/*
 * Compresses an image file with the Luban library and reports a path through a callback.
 * compressImage checks its inputs and then starts lubanCompress. lubanCompress subscribes to
 * Luban's observable. A compressed file returns its own path; a null result or any error returns
 * the original path. Both cases are reported through onSuccess.
 */
package com.galnovex.gtmc.common.utils;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

import me.shaohui.advancedluban.Luban;

public class CompressBitmapUtils {
    private static final int MAX_WIDTH = 1080;

    private static final int MAX_HEIGHT = 1920;

    private static final int maxSize = 1023;

    private static final int scale = 1;

    public interface ImageCompressCallback {
        void onSuccess(String filePath);
        void onFail(String filePath);
    }

    public static void compressImage(Context context, String filePath, ImageCompressCallback callback) {
        // Any missing argument makes the method return at once, with no callback.
        if (context == null || TextUtils.isEmpty(filePath) || null == callback) {
            return;
        }
        // Wraps the path in a File so that the fallback branches can report its absolute path.
        lubanCompress(context, new File(filePath), callback);
    }



    /**
     * 使用鲁班压缩，失败时返回原文件路径
     */
    private static void lubanCompress(Context context, final File file,
                                      final ImageCompressCallback callback) {
        // Gear 3 is passed to Luban to choose its compression mode before the observable is
        // subscribed.
        Luban.compress(context, file)
                .putGear(3)
                .asObservable()
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File compressFile) throws Exception {
                        if (compressFile != null) {
                            callback.onSuccess(compressFile.getAbsolutePath());
                        } else {
                            // A null result falls back to the original file's path.
                            callback.onSuccess(file.getAbsolutePath());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are also reported through onSuccess with the original path, so
                        // the caller still gets a usable file.
                        callback.onSuccess(file.getAbsolutePath());
                    }
                });
    }
}
