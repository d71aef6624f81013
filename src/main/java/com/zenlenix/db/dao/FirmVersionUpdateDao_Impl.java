/*
 * Stores and reads FirmVersionUpdate objects in the firm_version_update table through Room, using
 * hand-written SQL. The constructor builds four reusable statement holders, all tied to the same
 * RoomDatabase. insert, update, updatePath and deleteAll each run one of these holders inside its
 * own transaction. The four lookups run pooled read queries outside any transaction, and each
 * returns at most one object, or null when no row matches. Writers bind each field to a fixed
 * placeholder position, while readers map the same columns back by name, so the column lists in
 * the INSERT, the UPDATE and the cursor code must stay in step.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.FirmVersionUpdate;

public final class FirmVersionUpdateDao_Impl implements FirmVersionUpdateDao {
  /**
   * Database shared by every adapter and statement below; its beginTransaction and endTransaction
   * calls bracket each write method.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement for one entity; only insert() uses it.
   */
  private final EntityInsertionAdapter<FirmVersionUpdate> __insertionAdapterOfFirmVersionUpdate;

  /**
   * Holds the UPDATE that finds its row by id; only update() uses it.
   */
  private final EntityDeletionOrUpdateAdapter<FirmVersionUpdate> __updateAdapterOfFirmVersionUpdate;

  /**
   * Compiled statement reused across updatePath calls; it must be acquired before binding and
   * released afterwards so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePath;

  /**
   * Compiled statement reused across deleteAll calls, with the same acquire and release rule as
   * the path statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FirmVersionUpdateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFirmVersionUpdate = new EntityInsertionAdapter<FirmVersionUpdate>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a conflict, such as a duplicate id, throw and undo the statement.
        // nullif(?, 0) sends an id of 0 as NULL, so an id of 0 is stored as NULL while an id of 7
        // is stored as 7.
        return "INSERT OR ABORT INTO `firm_version_update`(`id`,`version_code`,`version_name`,`path`,`title`,`description`,`md5`,`forcedUpdate`,`status`,`aa`,`download_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirmVersionUpdate value) {
        // Placeholder numbers follow the column order in createQuery; if either side is reordered,
        // values land in the wrong columns.
        stmt.bindLong(1, value.id);
        // Each nullable string is bound with bindNull when it is null, because bindString is only
        // used for non-null values.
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
        if (value.md5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.md5);
        }
        final int _tmp;
        // The boolean is stored as an integer, with true as 1 and false as 0; the readers below
        // turn any nonzero value back into true.
        _tmp = value.forcedUpdate ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.status == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.status);
        }
        if (value.aa == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.aa);
        }
        if (value.downloadUrl == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.downloadUrl);
        }
      }
    };
    this.__updateAdapterOfFirmVersionUpdate = new EntityDeletionOrUpdateAdapter<FirmVersionUpdate>(__db) {
      @Override
      public String createQuery() {
        // The id appears both in SET and in WHERE, so the row is located by its current id. If no
        // row has that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `firm_version_update` SET `id` = ?,`version_code` = ?,`version_name` = ?,`path` = ?,`title` = ?,`description` = ?,`md5` = ?,`forcedUpdate` = ?,`status` = ?,`aa` = ?,`download_url` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirmVersionUpdate value) {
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
        if (value.md5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.md5);
        }
        final int _tmp;
        _tmp = value.forcedUpdate ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.status == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.status);
        }
        if (value.aa == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.aa);
        }
        if (value.downloadUrl == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.downloadUrl);
        }
        // Position 12 is the WHERE id and is bound to the same value as position 1.
        stmt.bindLong(12, value.id);
      }
    };
    // Changes only the path column, and it changes every row whose version_code matches, not just
    // one.
    this.__preparedStmtOfUpdatePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update firm_version_update set path=? where version_code=?";
        return _query;
      }
    };
    // Has no WHERE clause, so it clears the whole table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from firm_version_update";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FirmVersionUpdate versionUpdate) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFirmVersionUpdate.insert(versionUpdate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FirmVersionUpdate versionUpdate) {
    __db.beginTransaction();
    try {
      // handle binds this one object and runs the UPDATE inside the surrounding transaction.
      __updateAdapterOfFirmVersionUpdate.handle(versionUpdate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePath(final String version_code, final String path) {
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it is handed back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePath.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // path goes to position 1 and version_code to position 2, matching the placeholder order in
      // the SQL rather than the parameter order.
      if (path == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, path);
      }
      _argIndex = 2;
      // A null version_code is bound as NULL; because version_code=NULL is never true in SQL, no
      // row is updated.
      if (version_code == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, version_code);
      }
      // Zero matching rows is not an error; the call simply changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePath.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Removes every row; on an empty table it does nothing and commits normally.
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
  public FirmVersionUpdate findFrist() {
    // Sorting by id descending with limit 1 yields the row with the largest id; for ids 3, 5 and 9
    // it returns row 9. An empty table gives null.
    final String _sql = "select * from firm_version_update order by id desc limit 1";
    // Pooled query object with zero arguments; it must be released after the cursor is closed, as
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reads run without a transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws IllegalArgumentException, and the finally block still closes the cursor.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
      final int _cursorIndexOfVersionName = _cursor.getColumnIndexOrThrow("version_name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfForcedUpdate = _cursor.getColumnIndexOrThrow("forcedUpdate");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfAa = _cursor.getColumnIndexOrThrow("aa");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("download_url");
      final FirmVersionUpdate _result;
      // moveToFirst is false when the cursor has no rows, which is how the null result is chosen.
      if(_cursor.moveToFirst()) {
        _result = new FirmVersionUpdate();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
        _result.path = _cursor.getString(_cursorIndexOfPath);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.md5 = _cursor.getString(_cursorIndexOfMd5);
        final int _tmp;
        // A stored 1 gives true and a stored 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfForcedUpdate);
        _result.forcedUpdate = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.aa = _cursor.getString(_cursorIndexOfAa);
        _result.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is returned to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FirmVersionUpdate load(final String name) {
    // Matches on version_code, not on a name column. limit 1 returns a single row even when
    // several share the code, and with no ORDER BY the query does not fix which one.
    final String _sql = "select * from firm_version_update where version_code=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as NULL, which matches no row, so the method returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
      final int _cursorIndexOfVersionName = _cursor.getColumnIndexOrThrow("version_name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfForcedUpdate = _cursor.getColumnIndexOrThrow("forcedUpdate");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfAa = _cursor.getColumnIndexOrThrow("aa");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("download_url");
      final FirmVersionUpdate _result;
      if(_cursor.moveToFirst()) {
        _result = new FirmVersionUpdate();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
        _result.path = _cursor.getString(_cursorIndexOfPath);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.md5 = _cursor.getString(_cursorIndexOfMd5);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForcedUpdate);
        _result.forcedUpdate = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.aa = _cursor.getString(_cursorIndexOfAa);
        _result.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FirmVersionUpdate loadByVersionName(final String versionName) {
    // Same single-row lookup as load(String), keyed on version_name; a null versionName returns
    // null.
    final String _sql = "select * from firm_version_update where version_name=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (versionName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, versionName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
      final int _cursorIndexOfVersionName = _cursor.getColumnIndexOrThrow("version_name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfForcedUpdate = _cursor.getColumnIndexOrThrow("forcedUpdate");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfAa = _cursor.getColumnIndexOrThrow("aa");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("download_url");
      final FirmVersionUpdate _result;
      if(_cursor.moveToFirst()) {
        _result = new FirmVersionUpdate();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
        _result.path = _cursor.getString(_cursorIndexOfPath);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.md5 = _cursor.getString(_cursorIndexOfMd5);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForcedUpdate);
        _result.forcedUpdate = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.aa = _cursor.getString(_cursorIndexOfAa);
        _result.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FirmVersionUpdate load(final long id) {
    // There is no LIMIT here, but only the first row is read; an unknown id gives null.
    final String _sql = "select * from firm_version_update where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long at position 1.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
      final int _cursorIndexOfVersionName = _cursor.getColumnIndexOrThrow("version_name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfForcedUpdate = _cursor.getColumnIndexOrThrow("forcedUpdate");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfAa = _cursor.getColumnIndexOrThrow("aa");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("download_url");
      final FirmVersionUpdate _result;
      if(_cursor.moveToFirst()) {
        _result = new FirmVersionUpdate();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.versionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
        _result.path = _cursor.getString(_cursorIndexOfPath);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.md5 = _cursor.getString(_cursorIndexOfMd5);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForcedUpdate);
        _result.forcedUpdate = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.aa = _cursor.getString(_cursorIndexOfAa);
        _result.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
