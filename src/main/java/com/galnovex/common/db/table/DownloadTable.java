/*
 * Room entity with one download per row. The Builder constructor copies the source URL, file name,
 * target path, size, progress and percent. The setters let Room and callers update progress and
 * state afterwards.
 */
package com.galnovex.common.db.table;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.galnovex.common.net.self.download.Download;

/**
 * A download: where from and to, its size and progress, and its state (1 running, 2 paused,
 * 4 cancelled). createTime is the key.
 */
@Entity
public class DownloadTable {
    private long fileSize;
    private String fileName;
    private long downProgress;
    /**
     * Holds 1 for running, 2 for paused and 4 for cancelled.
     */
    private int downloadState;
    private String downloadFilePath;
    private String saveFilePath;
    private int percent;
    /**
     * The Builder constructor leaves this key at 0, so set a distinct createTime before inserting;
     * otherwise two such rows share key 0.
     */
    @PrimaryKey
    private long createTime;

    /**
     * Lets Room build rows read back from the table, then fill them through the setters.
     */
    public DownloadTable() {
    }

    /**
     * downloadState is not copied and stays 0, which matches none of 1, 2 or 4 until
     * setDownloadState is called.
     */
    public DownloadTable(Download.Builder builder) {
        // The builder's url becomes downloadFilePath, the source address, while saveFilePath is
        // the local target.
        this.downloadFilePath = builder.url;
        this.fileName = builder.fileName;
        this.saveFilePath = builder.saveFilePath;
        this.fileSize = builder.fileSize;
        this.downProgress = builder.downProgress;
        this.percent = builder.percent;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(long downProgress) {
        this.downProgress = downProgress;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
