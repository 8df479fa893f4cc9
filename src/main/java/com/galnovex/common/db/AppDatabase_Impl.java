/*
 * Implements AppDatabase on top of Room's open helper. createOpenHelper wires a delegate that
 * creates, drops, validates and opens the DownloadTable schema, then hands it to the configured
 * SQLite helper factory. The invalidation tracker watches DownloadTable, so observers of that
 * table are notified after writes. downloadDao lazily builds one DownloadDao_Impl bound to this
 * database and reuses it.
 */
package com.galnovex.common.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.galnovex.common.db.dao.DownloadDao;
import com.galnovex.common.db.dao.DownloadDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unsynchronized null check in downloadDao sees an instance that another thread
   * has fully published.
   */
  private volatile DownloadDao _downloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 matches the declared schema version. The hash passed at the end is
    // the same one written into room_master_table, so the helper can compare the two when opening.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // createTime is the primary key, so each row is identified by its creation value. The
        // three TEXT columns may be NULL; every INTEGER column may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadTable` (`fileSize` INTEGER NOT NULL, `fileName` TEXT, `downProgress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `downloadFilePath` TEXT, `saveFilePath` TEXT, `percent` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`createTime`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0df6ae609231e7bbd589f84adcae8ea7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DownloadTable`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards first creation to each registered callback, such as the logging one added in
        // AppDatabase.buildDatabase.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database and sets up the invalidation tracker before the user
        // callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected table description. The last Column argument is the primary-key
        // position: 1 for createTime and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsDownloadTable = new HashMap<String, TableInfo.Column>(8);
        _columnsDownloadTable.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        _columnsDownloadTable.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0));
        _columnsDownloadTable.put("downProgress", new TableInfo.Column("downProgress", "INTEGER", true, 0));
        _columnsDownloadTable.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", true, 0));
        _columnsDownloadTable.put("downloadFilePath", new TableInfo.Column("downloadFilePath", "TEXT", false, 0));
        _columnsDownloadTable.put("saveFilePath", new TableInfo.Column("saveFilePath", "TEXT", false, 0));
        _columnsDownloadTable.put("percent", new TableInfo.Column("percent", "INTEGER", true, 0));
        _columnsDownloadTable.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadTable = new TableInfo("DownloadTable", _columnsDownloadTable, _foreignKeysDownloadTable, _indicesDownloadTable);
        final TableInfo _existingDownloadTable = TableInfo.read(_db, "DownloadTable");
        // Any mismatch in columns, types, nullability or keys between the expected and the on-disk
        // table aborts opening, and the message carries both descriptions.
        if (! _infoDownloadTable.equals(_existingDownloadTable)) {
          throw new IllegalStateException("Migration didn't properly handle DownloadTable(com.galnovex.common.db.table.DownloadTable).\n"
                  + " Expected:\n" + _infoDownloadTable + "\n"
                  + " Found:\n" + _existingDownloadTable);
        }
      }
    }, "0df6ae609231e7bbd589f84adcae8ea7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "DownloadTable");
  }

  @Override
  public DownloadDao downloadDao() {
    // Fast path without locking. The synchronized block rechecks, so two racing threads still
    // create only one DAO.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDao_Impl(AppDatabase_Impl.this);
        }
        return _downloadDao;
      }
    }
  }
}
