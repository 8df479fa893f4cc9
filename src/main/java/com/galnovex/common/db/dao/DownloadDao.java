/*
 * Declares the DownloadTable reads and writes. Reads return Flowables that re-emit when the table
 * changes, and writes are plain blocking calls.
 */
package com.galnovex.common.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.galnovex.common.db.table.DownloadTable;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 下载队列数据操作
 */

@Dao
public interface DownloadDao {

    @Query("SELECT * FROM DownloadTable")
    Flowable<List<DownloadTable>> getAll();

    /**
     * Rows whose downloadState is 0 are excluded; any other value, including negative ones, counts
     * as unfinished.
     */
    @Query("SELECT * FROM DownloadTable WHERE downloadState != 0")
    Flowable<List<DownloadTable>> getUnfinishedAll();

    @Query("SELECT * FROM DownloadTable where createTime=:id")
    Flowable<DownloadTable> getDownloadById(int id);

    /**
     * Inserting a task with an existing createTime replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addDownloadItem(DownloadTable task);

    @Update
    void updateDownloadItem(DownloadTable task);

    @Delete
    void delete(DownloadTable task);

}
