/*
 * Reads and writes the version_update table through Room for the VersionUpdateDao interface. The
 * constructor prepares an insertion adapter, an update adapter and two shared statements, all tied
 * to one RoomDatabase. Each write runs inside a transaction: it commits only if
 * setTransactionSuccessful is reached, and endTransaction in finally ends it either way. The
 * shared statements are acquired before that transaction and released after it. Each read binds
 * one argument into a pooled RoomSQLiteQuery, maps the first cursor row into a new VersionUpdate
 * or returns null, then closes the cursor and releases the query.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.VersionUpdate;

public final class VersionUpdateDao_Impl implements VersionUpdateDao {
  /**
   * Database that every adapter, statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Adapter for insert(); its query and bind() must list the ten columns in the same order.
   */
  private final EntityInsertionAdapter<VersionUpdate> __insertionAdapterOfVersionUpdate;

  /**
   * Adapter for update(); bind() fills eleven placeholders, the last being the WHERE id.
   */
  private final EntityDeletionOrUpdateAdapter<VersionUpdate> __updateAdapterOfVersionUpdate;

  /**
   * Reusable statement for updatePath(); acquire() and release() must be paired around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePath;

  /**
   * Reusable statement for deleteAll(), with the same acquire/release pairing.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public VersionUpdateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVersionUpdate = new EntityInsertionAdapter<VersionUpdate>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so id 0 binds NULL while id 7 binds 7. OR ABORT makes
        // a constraint conflict fail the statement instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `version_update`(`id`,`version_code`,`version_name`,`path`,`title`,`description`,`forcedUpdate`,`status`,`aa`,`download_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VersionUpdate value) {
        // Placeholder numbers follow the column list above, so reordering columns means
        // renumbering every bind.
        stmt.bindLong(1, value.id);
        // Each nullable string binds NULL when it is null rather than an empty string.
        if (value.versionCode == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.versionCode);
        }
        if (value.versionName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.versionName);
        }
        if (value.path == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.path);
        }
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false. The load methods turn
        // any nonzero value back into true.
        _tmp = value.forcedUpdate ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.status == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.status);
        }
        if (value.aa == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.aa);
        }
        if (value.downloadUrl == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.downloadUrl);
        }
      }
    };
    this.__updateAdapterOfVersionUpdate = new EntityDeletionOrUpdateAdapter<VersionUpdate>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, including id, and the row is found by the same id. The row
        // therefore keeps its key.
        return "UPDATE OR ABORT `version_update` SET `id` = ?,`version_code` = ?,`version_name` = ?,`path` = ?,`title` = ?,`description` = ?,`forcedUpdate` = ?,`status` = ?,`aa` = ?,`download_url` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VersionUpdate value) {
        // Binds placeholders 1 to 10 in the same order as the insertion adapter.
        stmt.bindLong(1, value.id);
        if (value.versionCode == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.versionCode);
        }
        if (value.versionName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.versionName);
        }
        if (value.path == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.path);
        }
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        final int _tmp;
        _tmp = value.forcedUpdate ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.status == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.status);
        }
        if (value.aa == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.aa);
        }
        if (value.downloadUrl == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.downloadUrl);
        }
        // Placeholder 11 is the WHERE id. Both it and placeholder 1 come from value.id, so this
        // update cannot move a row to another id.
        stmt.bindLong(11, value.id);
      }
    };
    this.__preparedStmtOfUpdatePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes path on every row whose version_code matches, not just the first. A NULL
        // version_code never satisfies =, so a null argument updates nothing.
        final String _query = "update version_update set path=? where version_code=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from version_update";
        return _query;
      }
    };
  }

  @Override
  public void insert(VersionUpdate update) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVersionUpdate.insert(update);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(VersionUpdate update) {
    __db.beginTransaction();
    try {
      // handle() runs the UPDATE for this entity's id. A row count of zero, meaning no row had
      // that id, is not reported here.
      __updateAdapterOfVersionUpdate.handle(update);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePath(String versionCode, String path) {
    // The statement is acquired outside the transaction and released in finally, after
    // endTransaction, so it goes back for reuse even when binding or executing fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePath.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The parameter order is reversed in SQL: path fills placeholder 1 and versionCode fills
      // placeholder 2.
      if (path == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, path);
      }
      _argIndex = 2;
      if (versionCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, versionCode);
      }
      // The number of changed rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePath.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Removes every row in one statement inside a transaction, so a failure leaves the table
    // unchanged.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public VersionUpdate load(long id) {
    // The query has no LIMIT, but only the first row is read.
    final String _sql = "select * from version_update where id=?";
    // The 1 is the number of arguments the pooled query must hold.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final VersionUpdate _result;
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name from select *. A missing column throws here, before any row
      // is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
      final int _cursorIndexOfVersionName = _cursor.getColumnIndexOrThrow("version_name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfForcedUpdate = _cursor.getColumnIndexOrThrow("forcedUpdate");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfAa = _cursor.getColumnIndexOrThrow("aa");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("download_url");
      // No row yields null rather than an empty object.
      if(_cursor.moveToFirst()) {
        _result = new VersionUpdate();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
        _result.path = _cursor.getString(_cursorIndexOfPath);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForcedUpdate);
        // Any nonzero stored value becomes true: 1 gives true, 0 gives false.
        _result.forcedUpdate = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.aa = _cursor.getString(_cursorIndexOfAa);
        _result.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
      } else {
        _result = null;
      }
    } finally {
      // The cursor is closed before the query is released back to the pool, on both success and
      // failure.
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public VersionUpdate load(String versionCode) {
    // LIMIT 1 picks one row when several share a version_code. A null argument compares with =,
    // which never matches, so the method returns null.
    final String _sql = "select * from version_update where version_code=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (versionCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, versionCode);
    }
    final VersionUpdate _result;
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
      final int _cursorIndexOfVersionName = _cursor.getColumnIndexOrThrow("version_name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfForcedUpdate = _cursor.getColumnIndexOrThrow("forcedUpdate");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfAa = _cursor.getColumnIndexOrThrow("aa");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("download_url");
      if(_cursor.moveToFirst()) {
        _result = new VersionUpdate();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
        _result.path = _cursor.getString(_cursorIndexOfPath);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForcedUpdate);
        _result.forcedUpdate = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.aa = _cursor.getString(_cursorIndexOfAa);
        _result.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public VersionUpdate loadByVersionName(String versionName) {
    // Same lookup by version_name, with the same LIMIT 1 and the same null-argument behaviour.
    final String _sql = "select * from version_update where version_name=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (versionName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, versionName);
    }
    final VersionUpdate _result;
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
      final int _cursorIndexOfVersionName = _cursor.getColumnIndexOrThrow("version_name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfForcedUpdate = _cursor.getColumnIndexOrThrow("forcedUpdate");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfAa = _cursor.getColumnIndexOrThrow("aa");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("download_url");
      if(_cursor.moveToFirst()) {
        _result = new VersionUpdate();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
        _result.path = _cursor.getString(_cursorIndexOfPath);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForcedUpdate);
        _result.forcedUpdate = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.aa = _cursor.getString(_cursorIndexOfAa);
        _result.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }
}
