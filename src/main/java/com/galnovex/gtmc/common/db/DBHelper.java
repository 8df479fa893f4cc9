/*
 * Hands out one xUtils DbManager per database name, creating it on the first request and caching
 * it in a static map for later calls. getHelper is synchronized, so concurrent callers asking for
 * the same name share one instance. Each new database enables write-ahead logging when it opens
 * and drops all its tables whenever an upgrade reports a changed version.
 */
package com.galnovex.gtmc.common.db;

import com.galnovex.common.log.Log;

import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBHelper {

    /**
     * Keyed by name only; a later call with a different version for a cached name returns the
     * existing manager unchanged.
     */
    private static Map<String, DbManager> mDbs = new HashMap<>();

    /**
     * 根据dbName获取不同的db
     */
    public synchronized static DbManager getHelper(String dbName,int dbVersion) {
        DbManager dbManager = mDbs.get(dbName);
        if (dbManager == null) {
            dbManager = getDB(dbName,dbVersion);
        }
        // Runs on a cache hit as well, putting back the same instance.
        mDbs.put(dbName, dbManager);
        return dbManager;
    }

    /**
     * 避免外部通过new关键字创建对象
     */
    private DBHelper() {
    }

    /**
     * 创建数据库
     */
    private static DbManager getDB(String dbName, int dbVersion) {
        return x.getDb(new DbManager.DaoConfig()
                .setDbName(dbName)
                .setDbVersion(dbVersion)
                .setAllowTransaction(true)
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        // 每添加一个表时，我们都要指定该表对应的实体类，所以通过这个方法，创建一个实体类，则能监听到一个表的创建，在一些情况下需要此方法来做表的一些初始化工作
                        Log.e(table.getName() + "========创建表");
                    }
                })
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL，允许多线程操作
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        // Drops the database rather than migrating, so every version change loses
                        // all stored rows; a DbException is only printed.
                        if(newVersion != oldVersion){
                            try {
                                db.dropDb();
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
        );
    }

}
