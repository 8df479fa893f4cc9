/*
 * Extracts a list of zip archives into one folder away from the main thread and reports the
 * outcome to a listener. UnZipFolder wraps UnZipFiles in a Flowable that runs on the io scheduler
 * and delivers a single 0 or -1 on the main thread. UnZipFiles reads the archives in order and
 * handles each entry in turn: a directory entry creates a folder, and a file entry replaces any
 * existing file. Each entry path first goes through resolveEntry, which skips any entry whose
 * canonical path lies outside the target folder. The first exception stops the whole run and
 * yields -1; files already written stay in place.
 */
package com.galnovex.gtmc.common.utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压文件
 */
public class UnZipFile {
    /**
     * Hook that UnZipFolder calls with its outcome code.
     */
    public interface OnZipListener{
        void onProgress(int progress);
    }


    /**
     * 解压缩所有压缩文件
     *
     * @param zipFileStrings    原始zip文件路径数组
     * @param zipDirectory      解压路径
     */
    public static void UnZipFolder(final String[] zipFileStrings, final String zipDirectory, final OnZipListener onZipListener) throws Exception {

        // Extraction runs on an io thread; the listener, which must be non-null, gets 0 once on
        // the main thread after all archives are extracted, or -1 when extraction failed.
        Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {
                // The whole extraction runs inside subscribe, so it runs on the io thread chosen
                // by subscribeOn.
                emitter.onNext(UnZipFiles(zipFileStrings, zipDirectory) ? 0 : -1);

            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        onZipListener.onProgress(result);
                    }
                });
    }

    // 解压文件
    private static boolean UnZipFiles(String[] zipFileStrings, String folderPath) {
        try {
            /**
             * 解压缩包
             */
            for (int i = 0; i < zipFileStrings.length; i++) {
                File desDir = new File(zipFileStrings[i]);
                // Each archive is opened in turn and closed in the finally block below, even when
                // one of its entries fails.
                ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileStrings[i]));
                try {
                ZipEntry zipEntry;
                String szName = "";

                // getNextEntry moves the stream to the entry's data, and read() then returns that
                // data until the entry ends with -1.
                while ((zipEntry = inZip.getNextEntry()) != null) {
                    szName = zipEntry.getName();
                    // Directory entry names end with "/", which the next line strips; for example,
                    // "img/" becomes "img".
                    if (zipEntry.isDirectory()) {
                        //获取部件的文件夹名
                        szName = szName.substring(0, szName.length() - 1);
                        File folder = resolveEntry(folderPath, szName);
                        // An entry that resolves outside the folder is skipped silently and does
                        // not count as a failure.
                        if (folder == null) {
                            continue;
                        }
                        folder.mkdirs();
                    } else {
                        File file = resolveEntry(folderPath, szName);
                        if (file == null) {
                            continue;
                        }
                        // An existing file is replaced. The parent folder is created here when
                        // no earlier directory entry made it.
                        if(file.exists()){
                            file.delete();
                        }
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                        // 获取文件的输出流
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                        int len;
                        // The entry is copied in 1024-byte chunks, and each chunk is flushed as it
                        // is written.
                        byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            // 从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                        } finally {
                            // Closing the file stream leaves inZip open, so the next entry can
                            // still be read.
                            out.close();
                        }

                    }
                }
                } finally {
                    inZip.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // 解析压缩条目的输出文件，条目不在解压路径内时返回null
    private static File resolveEntry(String folderPath, String entryName) throws IOException {
        // The canonical form resolves ".." and symbolic links, so the check compares real
        // locations.
        String basePath = new File(folderPath + File.separator).getCanonicalPath();
        // The trailing separator stops a sibling folder from matching; for example, "out2" must
        // not pass as inside base "out".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        File target = new File(folderPath + File.separator + entryName);
        String targetPath = target.getCanonicalPath();
        // The second test accepts the base folder itself, whose canonical path has no trailing
        // separator; an entry "x/.." lands there. An entry "../evil" resolves above the base and
        // gives null.
        if (!targetPath.startsWith(basePath) && !(targetPath + File.separator).equals(basePath)) {
            return null;
        }
        return target;
    }

}
