/*
 * Implements AchievementDao on a RoomDatabase. The constructor builds the insert, update and
 * delete-all statements once. Each write method runs one of them inside its own transaction, which
 * commits only if the statement returns normally. load binds the id into a pooled query, maps the
 * first cursor row to a new Achievement, and closes the cursor and releases the query in finally.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.Achievement;

@SuppressWarnings({"unchecked", "deprecation"})
public class AchievementDao_Impl implements AchievementDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfAchievement;

  public final EntityDeletionOrUpdateAdapter __updateAdapterOfAchievement;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AchievementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAchievement = new EntityInsertionAdapter<Achievement>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a duplicate id throw a constraint error and undoes the statement, which
        // is why Achievement.save() checks for an existing row first.
        return "INSERT OR ABORT INTO `achievement`(`id`,`finished`,`date`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Achievement value) {
        stmt.bindLong(1, value.id);
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; load reads any
        // nonzero value back as true.
        _tmp = value.finished ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // A null date is bound as SQL NULL because bindString does not accept null.
        if (value.date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.date);
        }
      }
    };
    this.__updateAdapterOfAchievement = new EntityDeletionOrUpdateAdapter<Achievement>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `achievement` SET `id` = ?,`finished` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Achievement value) {
        stmt.bindLong(1, value.id);
        final int _tmp;
        _tmp = value.finished ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.date);
        }
        // The fourth placeholder is the WHERE key, so the id is bound twice; only the row with
        // this object's id changes, and nothing changes if there is no such row.
        stmt.bindLong(4, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from achievement";
        return _query;
      }
    };
  }

  @Override
  public void insert(Achievement achievement) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the change
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAchievement.insert(achievement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction hands the shared statement back for the next deleteAll
      // call.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void update(Achievement achievement) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAchievement.handle(achievement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Achievement load(int id) {
    final String _sql = "select * from achievement where id=?";
    // The 1 is the number of bind arguments; the query comes from a pool and release below returns
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are resolved by name once; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final Achievement _result;
      if(_cursor.moveToFirst()) {
        _result = new Achievement();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFinished);
        _result.finished = _tmp != 0;
        _result.date = _cursor.getString(_cursorIndexOfDate);
      } else {
        // No row has this id, so the result is null, which save() uses to choose insert.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
