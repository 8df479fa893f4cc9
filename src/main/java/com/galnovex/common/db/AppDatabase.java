/*
 * Holds the Room database that stores DownloadTable rows and hands out one process-wide instance.
 * Callers obtain it through getInstance, then reach rows through downloadDao. The creation
 * callback only logs when the schema is first created.
 */
package com.galnovex.common.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.support.annotation.NonNull;

import com.galnovex.common.db.dao.DownloadDao;
import com.galnovex.common.db.table.DownloadTable;
import com.galnovex.common.log.Log;

/**
 * 数据库配置
 */

@Database(entities = {DownloadTable.class},version = 1,exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase sInstance;

    public abstract DownloadDao downloadDao();

    // Double-checked locking on the volatile field builds the database once. Later calls return
    // that same instance and ignore their context and name arguments.
    public static AppDatabase getInstance(Context context, String name) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    sInstance = buildDatabase(context, name);
                }
            }
        }
        return sInstance;
    }

    private static AppDatabase buildDatabase(Context context, String name){
        return Room
                .databaseBuilder(context, AppDatabase.class, name)
                .addCallback(new Callback() {
                    // Runs only when the database file is first created, not on each open.
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        Log.d("数据库创建");
                    }
                })
                .build();
    }
}
