/*
 * Carries out one resumable HTTP download and mirrors its progress into a database row. download
 * checks the builder and prepares the target file. It then chains a HEAD request for the total
 * length into a ranged GET, whose body is appended to the file on OkHttp's callback thread. Each
 * chunk updates the shared Download.Builder and the row, and is passed to the listener on the
 * Android main thread. A numeric state in the row links the parts: 1 downloading, 2 paused, 4
 * cancelled, 3 failed, 0 finished. pause and cancel only change that state, and the copy loop
 * reacts after its next read.
 */
package com.galnovex.common.net.self.download;

import android.text.TextUtils;

import com.galnovex.common.GalnoVex;
import com.galnovex.common.db.table.DownloadTable;
import com.galnovex.common.log.Log;
import com.galnovex.common.net.okhttp.OkHttpHelper;
import com.galnovex.common.utils.FileUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class DownloadImpl {
    /**
     * In-memory copy of the database row. The copy loop and getState read its state field, so
     * pause and cancel take effect through it.
     */
    private DownloadTable mDownloadInfo;
    /**
     * Opened in append mode by createFilePath on every download call, and closed once a response
     * has been handled, so it is valid only between those points.
     */
    private FileOutputStream mDstOutputStream;
    /**
     * Assigned in downloadRange to the ranged GET, returned by download, and cancelled in
     * onComplete.
     */
    private Call mCall;
    private Download.Builder mBuilder;
   /**
    * True when the builder came with a saved row. createFilePath then keeps and resumes an
    * existing file instead of choosing a new name.
    */
   private boolean isContinue=false;

    public DownloadImpl(Download.Builder builder) {
        this.mBuilder = builder;
        //获取下载中的
        mDownloadInfo = mBuilder.downloadInfo;
        // A builder filled from a saved row resumes that row. Otherwise a new row is built from
        // the builder with state 1 and inserted on an IO thread without waiting for the result.
        if (mDownloadInfo != null) {
            isContinue=true;
        } else {
            mDownloadInfo = new DownloadTable(mBuilder);
            mDownloadInfo.setCreateTime(System.currentTimeMillis());
            mDownloadInfo.setDownloadState(1);
           Flowable.create(new FlowableOnSubscribe<Object>() {
               @Override
               public void subscribe(FlowableEmitter<Object> e) throws Exception {
                   GalnoVex.db().downloadDao().addDownloadItem(mDownloadInfo);
               }
           }, BackpressureStrategy.BUFFER)
                   .subscribeOn(Schedulers.io())
                   .subscribe();
            isContinue=false;
        }
    }

    /**
     * Sets the given state, copies the builder's name, progress, size, percent, paths and URL into
     * the row, and writes it from the calling thread. Every caller here runs on the OkHttp
     * callback thread or on an IO scheduler.
     */
    private void updataDB(int downloadState) {
        mDownloadInfo.setDownloadState(downloadState);
        mDownloadInfo.setFileName(mBuilder.fileName);
        mDownloadInfo.setDownProgress(mBuilder.downProgress);
        mDownloadInfo.setFileSize(mBuilder.fileSize);
        mDownloadInfo.setPercent(mBuilder.percent);
        mDownloadInfo.setSaveFilePath(mBuilder.saveFilePath);
        mDownloadInfo.setDownloadFilePath(mBuilder.url);
        mDownloadInfo.setFileSize(mBuilder.fileSize);
        GalnoVex.db().downloadDao().updateDownloadItem(mDownloadInfo);
    }

    /**
     * A HEAD request returns only headers, including Content-Length. The blocking execute runs on
     * the IO scheduler and emits that single response.
     */
    private Flowable<Response> getFileLength() {
        Flowable<Response> flowable = Flowable.create(new FlowableOnSubscribe<Response>() {
            @Override
            public void subscribe(FlowableEmitter<Response> e) throws Exception {
                Call call = OkHttpHelper.getInstance().newCall(new Request.Builder()
                        .url(mBuilder.url)
                        .method("HEAD", null)
                        .build()); // 这里使用HEAD的好处是我不需要从服务器获取整个文件，我只想要得到文件信息
                Response response = call.execute();
                e.onNext(response);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());
        return flowable;
    }

    /**
     * Returns null when the checks fail or the file cannot be opened; in the second case the
     * listener has already received onErr. Otherwise the transfer starts asynchronously, and this
     * returns the mCall field as it stands at that moment.
     */
    public Call download() {
        if (!check()) {
            return null;
        }
        // Setting state 1 first clears an earlier pause, so the copy loop does not stop at once on
        // resume.
        mDownloadInfo.setDownloadState(1);
        createFilePath();
        if (mDstOutputStream == null) {
            return null;
        }
        syDownload();
        return mCall;
    }

    /**
     * Only flags the row. The running copy loop sees state 2 after its next read, stops, and
     * stores the paused row.
     */
    public void pause() {
        mDownloadInfo.setDownloadState(2);
    }

    public int getState() {
        return mDownloadInfo.getDownloadState();
    }

    /**
     * Flags state 4, so the copy loop stops and stores the row as cancelled, and deletes the
     * partial file on an IO thread.
     */
    public void cancel() {
        mDownloadInfo.setDownloadState(4);
        Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> e) throws Exception {
                FileUtil.deleteFile(mBuilder.saveFilePath+"/"+mBuilder.fileName);
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Requests the bytes from downProgress to fileSize; for example, progress 1000 and size 5000
     * send the header bytes=1000-5000. The call is enqueued, so the body is read on OkHttp's
     * callback thread and items reach the emitter from there.
     */
    private Flowable<Download.Builder> downloadRange() {
       return Flowable.create(new FlowableOnSubscribe<Download.Builder>() {
            @Override
            public void subscribe(FlowableEmitter<Download.Builder> emitter) throws Exception {
                Request request = new Request.Builder().url(mBuilder.url)
                        .header("range", "bytes=" + mBuilder.downProgress + "-" + mBuilder.fileSize)
                        .build();
                OkHttpClient client = OkHttpHelper.getInstance();
                mCall = client.newCall(request);
                mCall.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            InputStream is = null;
                            try {
                                // A full-body reply instead of 206 restarts the file from byte 0.
                                if (response.code() != 206 && mBuilder.downProgress > 0) {
                                    mDstOutputStream.close();
                                    mDstOutputStream = new FileOutputStream(new File(mBuilder.saveFilePath, mBuilder.fileName), false);
                                    mBuilder.downProgress(0);
                                }
                                is = response.body().byteStream();
                                int len = 0;
                                // Reads up to 204800 bytes per pass. Each pass writes the bytes,
                                // advances progress, recomputes percent, emits the builder and
                                // writes the row with state 1.
                                byte[] buf = new byte[204800];
                                // 读完或被暂停(2)/取消(4)时停止
                                while ((len = is.read(buf)) != -1 && mDownloadInfo.getDownloadState() != 2
                                        && mDownloadInfo.getDownloadState() != 4) {
                                    mDstOutputStream.write(buf, 0, len);
                                    mBuilder.downProgress(mBuilder.downProgress + len);
                                    // Percent is truncated: 2500 of 10000 bytes gives 25 and 9999
                                    // of 10000 gives 99, so 100 appears only when the full size
                                    // has been written.
                                    int percent = (int) ((mBuilder.downProgress * 1.0 / mBuilder.fileSize) * 100);
                                    mBuilder.percent(percent);
                                    emitter.onNext(mBuilder);
                                    updataDB(1);
                                }
                                mDstOutputStream.flush();
                                // A loop that ended because the data ran out leaves state 1, which
                                // is stored as 0 (finished); paused and cancelled rows keep their
                                // own state.
                                if (mDownloadInfo.getDownloadState() == 2) {
                                    updataDB(2);
                                } else if (mDownloadInfo.getDownloadState() == 4) {
                                    updataDB(4);
                                }else if (mDownloadInfo.getDownloadState() == 1) {
                                    updataDB(0);
                                }
                            } catch (IOException e) {
                                emitter.onError(e);
                                // Returning here skips onComplete; the finally block still closes
                                // both streams.
                                return;
                            } finally {
                                // Because the file stream is closed here, download must reopen it
                                // through createFilePath before any new transfer.
                                IOUtil.closeAll(is, mDstOutputStream);
                            }
                            emitter.onComplete();
                        } else {
                            // A reply that is not 2xx becomes an error carrying the HTTP status
                            // code, which onError stores as state 3.
                            IOUtil.closeAll(response.body(), mDstOutputStream);
                            emitter.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });

            }
        }, BackpressureStrategy.BUFFER);

    }


    /**
     * Chains the length lookup into the ranged transfer and delivers results on the main thread. A
     * missing or non-numeric Content-Length makes Long.valueOf throw, and that reaches onError
     * like any network failure.
     */
    private void syDownload() {
        getFileLength()
                .flatMap(new Function<Response, Publisher<Download.Builder>>() {
                    @Override
                    public Publisher<Download.Builder> apply(Response response) throws Exception {
                        String header = response.header("Content-Length");
                        long l = Long.valueOf(header);
                        mBuilder.fileSize(l);
                        return downloadRange();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Download.Builder>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Download.Builder downloadItem) {
                        // Reports the builder's fields, because the emitted item is that same
                        // builder object; isDown is true once percent reaches 100.
                        mBuilder.onDownloadListener.progress(mBuilder.percent, mBuilder.downProgress, mBuilder.fileSize, mBuilder.percent == 100);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        mBuilder.onDownloadListener.onErr(t.getMessage());
                        // The row is written as failed (3) on an IO thread, because this callback
                        // runs on the main thread.
                        Flowable.create(new FlowableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(FlowableEmitter<Object> e) throws Exception {
                                updataDB(3);
                            }
                        }, BackpressureStrategy.BUFFER)
                                .subscribeOn(Schedulers.io())
                                .subscribe();
                    }

                    @Override
                    public void onComplete() {
                        // Completion also follows a pause or a cancel, so success is reported only
                        // when the loop stored state 0.
                        mCall.cancel();
                        if (mDownloadInfo.getDownloadState() == 0) {
                            mBuilder.onDownloadListener.onSuccess();
                        }
                    }
                });
    }

    /**
     * Decides where the bytes go and how many are already there. When resuming an existing file,
     * the file's real length wins over the saved progress: a row saying 4000 with a 3000-byte file
     * resumes from 3000. A new job whose file name is taken switches to a free name from
     * getSDFileName. With no file, progress and percent start at 0.
     */
    private void createFilePath() {
        File dir = new File(mBuilder.saveFilePath);
        File file = new File(mBuilder.saveFilePath, mBuilder.fileName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (file.exists() && file.isFile()) {
            long length = file.length();
            if (isContinue) {
                if (length != mBuilder.downProgress) {
                    mBuilder.downProgress(length);
                    int percent = (int) ((mBuilder.downProgress * 1.0 / mBuilder.fileSize) * 100);
                    mBuilder.percent(percent);
                    Log.d("同步下载进度");
                } else {
                    if (mBuilder.downProgress == mBuilder.fileSize) {
                        Log.d("已下载成功了");
                    }
                }
            } else {
                String sdFileName = getSDFileName(mBuilder.saveFilePath, mBuilder.fileName);
                mBuilder.fileName(sdFileName);
                file = new File(mBuilder.saveFilePath, mBuilder.fileName);
            }
        } else {
            mBuilder.downProgress(0);
            mBuilder.percent(0);
        }
        try {
            // 第二个参数为是否追加
            mDstOutputStream = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mDstOutputStream = null;
            // The stream stays null, so download returns without starting the request.
            mBuilder.onDownloadListener.onErr(e.getMessage());
        }

    }

    /**
     * Inserts (1) before the last extension and recurses while the result exists. For example,
     * a.tar.gz becomes a.tar(1).gz, then a.tar(1)(1).gz; a name without a dot, such as readme,
     * becomes readme(1).
     */
    private String getSDFileName(String path, String fileName) {
        //文件已存在时，在扩展名前追加"(1)"，直到不重名
        String[] split = fileName.split("[.]");
        String newName = "";
        String temp = "";
        if (split.length >= 2) {
            temp = split[split.length - 2];
            split[split.length - 2] = temp + "(1)";
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : split) {
                stringBuilder.append(s).append(".");
            }
            String s = stringBuilder.toString();
            newName = s.substring(0, s.length() - 1);
        } else {
            newName = fileName + "(1)";
        }
        File file = new File(path, newName);
        if (file.exists()) {
           return getSDFileName(path, newName);
        } else {
            return newName;
        }
    }

    /**
     * 检查参数是否齐全
     */
    private boolean check() {
        if (mBuilder == null) {
            mBuilder.onDownloadListener.onErr("下载参数不能为空");
            return false;
        }
        // A missing listener is replaced with one that ignores every event, so later calls on it
        // never meet null.
        if (mBuilder.onDownloadListener == null) {
            Log.e("未设置下载监听器");
            mBuilder.onDownloadListener(new Download.OnDownloadListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onErr(String err) {

                }

                @Override
                public void progress(double progress, long down, long total, boolean isDown) {

                }
            });
        }
        if (TextUtils.isEmpty(mBuilder.saveFilePath)) {
            mBuilder.onDownloadListener.onErr("保存地址不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mBuilder.url)) {
            mBuilder.onDownloadListener.onErr("下载地址不能为空");
            return false;
        }
        // An empty file name falls back to the last path segment of the URL.
        if (TextUtils.isEmpty(mBuilder.fileName)) {
            mBuilder.fileName(getServiceFileName());
        }
        return true;
    }

    /**
     * Drops any query or fragment and keeps what follows the last slash: /files/app.apk?v=2 gives
     * app.apk, and a URL ending in a slash gives an empty name.
     */
    private String getServiceFileName() {
        if (TextUtils.isEmpty(mBuilder.fileName)) {
            String path = mBuilder.url.split("[?#]")[0];
            return path.substring(path.lastIndexOf("/") + 1);
        } else {
            return mBuilder.fileName;
        }
    }

    /**
     * Closes each non-null argument in turn, logging a failed close and going on, so one failure
     * does not leave the others open.
     */
    public static class IOUtil {
        public static void closeAll(Closeable... closeables) {
            if (closeables == null) return;
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
