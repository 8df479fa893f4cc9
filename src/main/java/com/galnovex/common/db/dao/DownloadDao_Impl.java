/*
 * Implements DownloadDao by binding DownloadTable fields into prepared SQL and mapping cursor rows
 * back into DownloadTable objects. Writes go through three adapters built once in the constructor,
 * and each write runs inside a database transaction. Reads wrap a pooled query in a callable that
 * RxRoom re-runs whenever the invalidation tracker reports a change to DownloadTable. createTime
 * is the key for replace, delete and update alike, so every write targets rows by that value.
 */
package com.galnovex.common.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.galnovex.common.db.table.DownloadTable;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DownloadDao_Impl implements DownloadDao {
  /**
   * Shared database used for transactions, queries and invalidation; each adapter also compiles
   * its statements against it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every addDownloadItem call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDownloadTable;

  /**
   * Deletes by createTime only; the other fields of the passed task are ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadTable;

  /**
   * Rewrites every column of the row matched by createTime.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDownloadTable;

  /**
   * The adapters only capture the database here; no SQL runs until a write method is called.
   */
  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadTable = new EntityInsertionAdapter<DownloadTable>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below, from 1 for fileSize through 8 for
        // createTime.
        return "INSERT OR REPLACE INTO `DownloadTable`(`fileSize`,`fileName`,`downProgress`,`downloadState`,`downloadFilePath`,`saveFilePath`,`percent`,`createTime`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadTable value) {
        // Nullable TEXT fields need bindNull because bindString throws on null. The numeric fields
        // are primitives and always bind directly.
        stmt.bindLong(1, value.getFileSize());
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        stmt.bindLong(3, value.getDownProgress());
        stmt.bindLong(4, value.getDownloadState());
        if (value.getDownloadFilePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDownloadFilePath());
        }
        if (value.getSaveFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSaveFilePath());
        }
        stmt.bindLong(7, value.getPercent());
        // Example: a task with createTime 1000 replaces any stored row whose createTime is 1000,
        // keeping only the newer values.
        stmt.bindLong(8, value.getCreateTime());
      }
    };
    this.__deletionAdapterOfDownloadTable = new EntityDeletionOrUpdateAdapter<DownloadTable>(__db) {
      @Override
      public String createQuery() {
        // Example: deleting a task with createTime 1000 removes that row. If no row matches,
        // nothing changes and no error is raised.
        return "DELETE FROM `DownloadTable` WHERE `createTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadTable value) {
        stmt.bindLong(1, value.getCreateTime());
      }
    };
    this.__updateAdapterOfDownloadTable = new EntityDeletionOrUpdateAdapter<DownloadTable>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure back out just this statement and throw.
        return "UPDATE OR ABORT `DownloadTable` SET `fileSize` = ?,`fileName` = ?,`downProgress` = ?,`downloadState` = ?,`downloadFilePath` = ?,`saveFilePath` = ?,`percent` = ?,`createTime` = ? WHERE `createTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadTable value) {
        stmt.bindLong(1, value.getFileSize());
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        stmt.bindLong(3, value.getDownProgress());
        stmt.bindLong(4, value.getDownloadState());
        if (value.getDownloadFilePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDownloadFilePath());
        }
        if (value.getSaveFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSaveFilePath());
        }
        stmt.bindLong(7, value.getPercent());
        // createTime is bound twice: index 8 sets the column and index 9 selects the row. With
        // createTime 1000 the statement becomes SET … createTime = 1000 WHERE createTime = 1000,
        // so the key never changes, and a task with no matching row updates nothing.
        stmt.bindLong(8, value.getCreateTime());
        stmt.bindLong(9, value.getCreateTime());
      }
    };
  }

  @Override
  public void addDownloadItem(DownloadTable task) {
    // If the write throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the change back. Ending the transaction is also where the invalidation tracker picks up the
    // change for open Flowables.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadTable.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DownloadTable task) {
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which is discarded here.
      __deletionAdapterOfDownloadTable.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDownloadItem(DownloadTable task) {
    __db.beginTransaction();
    try {
      // Uses the same transaction pattern as addDownloadItem; an update that matches no row still
      // commits.
      __updateAdapterOfDownloadTable.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<DownloadTable>> getAll() {
    final String _sql = "SELECT * FROM DownloadTable";
    // Acquires a pooled statement with zero arguments. It is reused for each re-query and released
    // only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list ties this Flowable to the DownloadTable entry tracked in AppDatabase_Impl.
    // Each committed write to that table runs call() again and emits a fresh list.
    return RxRoom.createFlowable(__db, new String[]{"DownloadTable"}, new Callable<List<DownloadTable>>() {
      @Override
      public List<DownloadTable> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are resolved once per query, not per row. getColumnIndexOrThrow throws
          // IllegalArgumentException if a column is missing.
          final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
          final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
          final int _cursorIndexOfDownProgress = _cursor.getColumnIndexOrThrow("downProgress");
          final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
          final int _cursorIndexOfDownloadFilePath = _cursor.getColumnIndexOrThrow("downloadFilePath");
          final int _cursorIndexOfSaveFilePath = _cursor.getColumnIndexOrThrow("saveFilePath");
          final int _cursorIndexOfPercent = _cursor.getColumnIndexOrThrow("percent");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
          // The row count sizes the list up front; an empty table yields an empty list, never
          // null.
          final List<DownloadTable> _result = new ArrayList<DownloadTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadTable _item;
            _item = new DownloadTable();
            final long _tmpFileSize;
            // fileSize and downProgress are read as long, matching the 64-bit INTEGER storage.
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _item.setFileSize(_tmpFileSize);
            final String _tmpFileName;
            // getString returns null for a NULL column, so fileName, downloadFilePath and
            // saveFilePath may come back null.
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            _item.setFileName(_tmpFileName);
            final long _tmpDownProgress;
            _tmpDownProgress = _cursor.getLong(_cursorIndexOfDownProgress);
            _item.setDownProgress(_tmpDownProgress);
            final int _tmpDownloadState;
            // downloadState comes back as an int; 0 is the value that getUnfinishedAll filters
            // out.
            _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            _item.setDownloadState(_tmpDownloadState);
            final String _tmpDownloadFilePath;
            _tmpDownloadFilePath = _cursor.getString(_cursorIndexOfDownloadFilePath);
            _item.setDownloadFilePath(_tmpDownloadFilePath);
            final String _tmpSaveFilePath;
            _tmpSaveFilePath = _cursor.getString(_cursorIndexOfSaveFilePath);
            _item.setSaveFilePath(_tmpSaveFilePath);
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            _item.setPercent(_tmpPercent);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once this callable, and with it the Flowable, is garbage
        // collected.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<DownloadTable> getDownloadById(int id) {
    final String _sql = "SELECT * FROM DownloadTable where createTime=?";
    // Reserves one bind slot for the id; the int is widened to long when bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding happens once, here, so every re-run of the query uses the same id.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createFlowable(__db, new String[]{"DownloadTable"}, new Callable<DownloadTable>() {
      @Override
      public DownloadTable call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
          final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
          final int _cursorIndexOfDownProgress = _cursor.getColumnIndexOrThrow("downProgress");
          final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
          final int _cursorIndexOfDownloadFilePath = _cursor.getColumnIndexOrThrow("downloadFilePath");
          final int _cursorIndexOfSaveFilePath = _cursor.getColumnIndexOrThrow("saveFilePath");
          final int _cursorIndexOfPercent = _cursor.getColumnIndexOrThrow("percent");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
          final DownloadTable _result;
          // Only the first row is read; because createTime is the primary key, at most one row can
          // match.
          if(_cursor.moveToFirst()) {
            _result = new DownloadTable();
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _result.setFileSize(_tmpFileSize);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            _result.setFileName(_tmpFileName);
            final long _tmpDownProgress;
            _tmpDownProgress = _cursor.getLong(_cursorIndexOfDownProgress);
            _result.setDownProgress(_tmpDownProgress);
            final int _tmpDownloadState;
            _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            _result.setDownloadState(_tmpDownloadState);
            final String _tmpDownloadFilePath;
            _tmpDownloadFilePath = _cursor.getString(_cursorIndexOfDownloadFilePath);
            _result.setDownloadFilePath(_tmpDownloadFilePath);
            final String _tmpSaveFilePath;
            _tmpSaveFilePath = _cursor.getString(_cursorIndexOfSaveFilePath);
            _result.setSaveFilePath(_tmpSaveFilePath);
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            _result.setPercent(_tmpPercent);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result.setCreateTime(_tmpCreateTime);
          } else {
            // When no row has this createTime, call() returns null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<DownloadTable>> getUnfinishedAll() {
    final String _sql = "SELECT * FROM DownloadTable WHERE downloadState != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Uses the same mapping as getAll, limited to rows whose downloadState is not 0.
    return RxRoom.createFlowable(__db, new String[]{"DownloadTable"}, new Callable<List<DownloadTable>>() {
      @Override
      public List<DownloadTable> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
          final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
          final int _cursorIndexOfDownProgress = _cursor.getColumnIndexOrThrow("downProgress");
          final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
          final int _cursorIndexOfDownloadFilePath = _cursor.getColumnIndexOrThrow("downloadFilePath");
          final int _cursorIndexOfSaveFilePath = _cursor.getColumnIndexOrThrow("saveFilePath");
          final int _cursorIndexOfPercent = _cursor.getColumnIndexOrThrow("percent");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
          final List<DownloadTable> _result = new ArrayList<DownloadTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadTable _item;
            _item = new DownloadTable();
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _item.setFileSize(_tmpFileSize);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            _item.setFileName(_tmpFileName);
            final long _tmpDownProgress;
            _tmpDownProgress = _cursor.getLong(_cursorIndexOfDownProgress);
            _item.setDownProgress(_tmpDownProgress);
            final int _tmpDownloadState;
            _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            _item.setDownloadState(_tmpDownloadState);
            final String _tmpDownloadFilePath;
            _tmpDownloadFilePath = _cursor.getString(_cursorIndexOfDownloadFilePath);
            _item.setDownloadFilePath(_tmpDownloadFilePath);
            final String _tmpSaveFilePath;
            _tmpSaveFilePath = _cursor.getString(_cursorIndexOfSaveFilePath);
            _item.setSaveFilePath(_tmpSaveFilePath);
            final int _tmpPercent;
            _tmpPercent = _cursor.getInt(_cursorIndexOfPercent);
            _item.setPercent(_tmpPercent);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            _result.add(_item);
          }
          // An empty list is emitted when every stored task has downloadState 0.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
