/*
 * Public handle for one file download. It is configured through its Builder and backed by a
 * DownloadImpl that does the transfer, the file handling and the database updates. The Builder's
 * fields are shared state: the caller fills them, DownloadImpl reads and rewrites them as progress
 * advances, and the listener receives the results. pause and state act on the DownloadImpl that
 * the first download call creates.
 */
package com.galnovex.common.net.self.download;

import com.galnovex.common.db.table.DownloadTable;

import okhttp3.Call;

public class Download {
    public interface OnDownloadListener {
        void onSuccess();

        void onErr(String err);

        void progress(double progress, long down, long total, boolean isDown);
    }

    private DownloadImpl mDownaaa;
    private Call mCall;


    private Builder mBuilder;

    private Download(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * The DownloadImpl is built once and reused, so a later call after a pause continues with the
     * same builder values and database row.
     */
    public void download() {
        if (mDownaaa == null) {
            mDownaaa = new DownloadImpl(mBuilder);
            mDownaaa.download();
        } else {
            mDownaaa.download();
        }
    }

    public void pause() {
        mDownaaa.pause();
    }

    public static class Builder {
        public String url;
        public String fileName;
        public String saveFilePath;
        public long downProgress;
        public long fileSize;
        public OnDownloadListener onDownloadListener;
        public int percent;
        public DownloadTable downloadInfo;

        public Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Loads a saved row. Because downloadInfo is set, DownloadImpl treats the job as a resume
         * and reuses that row.
         */
        public Builder builder(DownloadTable downloadItem) {
            this.url = downloadItem.getDownloadFilePath();
            this.saveFilePath = downloadItem.getSaveFilePath();
            this.fileName = downloadItem.getFileName();
            this.fileSize = downloadItem.getFileSize();
            this.downProgress = downloadItem.getDownProgress();
            this.downloadInfo = downloadItem;
            this.percent = downloadItem.getPercent();
            return this;
        }

        /**
         * These non-public setters let DownloadImpl rewrite size, progress and percent as data
         * arrives.
         */
        protected Builder fileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        protected Builder downProgress(long downProgress) {
            this.downProgress = downProgress;
            return this;
        }

        public Builder saveFilePath(String saveFilePath) {
            this.saveFilePath = saveFilePath;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        Builder percent(int percent) {
            this.percent = percent;
            return this;
        }

        public Builder onDownloadListener(OnDownloadListener onDownloadListener) {
            this.onDownloadListener = onDownloadListener;
            return this;
        }

        public Download build() {
            return new Download(this);
        }
    }

    public int state() {
        return mDownaaa.getState();
    }
}
