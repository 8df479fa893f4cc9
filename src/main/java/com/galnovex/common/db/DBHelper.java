/*
 * Lazily builds one shared Room database of a given class and name, returns it on later calls, and
 * can close it.
 */
package com.galnovex.common.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 数据库创建辅助类
 */

public class DBHelper<T> {

    private static volatile RoomDatabase instance;

    /**
     * Synchronized so concurrent first calls build only one database. Once it is set, later class
     * and name arguments are ignored.
     */
    private static synchronized void init(Context context, @NonNull Class clazz, @NonNull String dbName){
        if (instance == null)
            instance = Room.databaseBuilder(context, clazz, dbName).build();
    }

    public static strictfp RoomDatabase getDb(Context context, @NonNull Class clazz, @NonNull String dbName){
        if (instance == null)
            init(context, clazz, dbName);
        return instance;
    }

    public static strictfp void close(){
        if (instance != null)
            instance.close();
    }
}
