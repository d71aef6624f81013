/*
 * Implements LevelDao on a Room database. The constructor builds an insert adapter, an update
 * adapter and a shared delete statement once, all on the same database. insert, update and
 * deleteAll each run one of them inside their own transaction. The two load methods query the
 * database directly and copy the first cursor row, column by column, into a new Level, or return
 * null when no row comes back. Every method hands its statement or cursor back in a finally block,
 * so pooled resources are reused even when a call throws.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.Level;

public class LevelDao_Impl implements LevelDao {
  /**
   * Shared by the three statements built in the constructor and by both queries; every transaction
   * begins and ends on it.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor; its bind step fills all eight level columns in the order of the
   * column list in its INSERT.
   */
  public final EntityInsertionAdapter<Level> __insertionAdapterOfLevel;

  /**
   * Update adapter whose WHERE clause picks the row by the id of the Level passed in.
   */
  public final EntityDeletionOrUpdateAdapter<Level> __updateAdapterOfLevel;

  /**
   * Pooled statement for deleteAll, acquired and released on each call instead of being compiled
   * again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LevelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLevel = new EntityInsertionAdapter<Level>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as given, so an id of 0 is written as 0. OR ABORT makes a constraint
        // violation end the statement with an exception.
        return "INSERT OR ABORT INTO `level`(`id`,`learningResult`,`level`,`guideline`,`learningContent`,`suitableBaby`,`learningTarget`,`courseDescription`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Level value) {
        // Placeholder numbers are 1-based and follow the column list above; each null String binds
        // SQL NULL instead of reaching bindString.
        stmt.bindLong(1, value.id);
        if (value.learningResult == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.learningResult);
        }
        if (value.level == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.level);
        }
        if (value.guideline == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.guideline);
        }
        if (value.learningContent == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.learningContent);
        }
        if (value.suitableBaby == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.suitableBaby);
        }
        if (value.learningTarget == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.learningTarget);
        }
        if (value.courseDescription == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.courseDescription);
        }
      }
    };
    this.__updateAdapterOfLevel = new EntityDeletionOrUpdateAdapter<Level>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so the same value fills placeholders 1 and 9 and the row
        // keeps its id; for example, id 3 binds 3 to both and rewrites only row 3.
        return "UPDATE OR ABORT `level` SET `id` = ?,`learningResult` = ?,`level` = ?,`guideline` = ?,`learningContent` = ?,`suitableBaby` = ?,`learningTarget` = ?,`courseDescription` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Level value) {
        stmt.bindLong(1, value.id);
        if (value.learningResult == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.learningResult);
        }
        if (value.level == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.level);
        }
        if (value.guideline == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.guideline);
        }
        if (value.learningContent == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.learningContent);
        }
        if (value.suitableBaby == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.suitableBaby);
        }
        if (value.learningTarget == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.learningTarget);
        }
        if (value.courseDescription == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.courseDescription);
        }
        // Fills the WHERE placeholder; left unbound it would be NULL, and `id = NULL` matches no
        // row.
        stmt.bindLong(9, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from level";
        return _query;
      }
    };
  }

  @Override
  public void insert(Level level) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLevel.insert(level);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Level level) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here; a Level whose id has no
      // row updates nothing and raises no error.
      __updateAdapterOfLevel.handle(level);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Released in the finally after endTransaction, so the shared statement goes back to its pool
    // even when the delete throws.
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
  public Level load() {
    // There is no ORDER BY, so when the table holds several rows SQL does not fix which one
    // limit(1) returns; an empty table yields null.
    final String _sql = "select * from level limit(1)";
    // Pooled query with zero arguments; it is released in the finally only after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks the column, so a
      // schema mismatch fails here instead of reading a wrong column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLearningResult = _cursor.getColumnIndexOrThrow("learningResult");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfGuideline = _cursor.getColumnIndexOrThrow("guideline");
      final int _cursorIndexOfLearningContent = _cursor.getColumnIndexOrThrow("learningContent");
      final int _cursorIndexOfSuitableBaby = _cursor.getColumnIndexOrThrow("suitableBaby");
      final int _cursorIndexOfLearningTarget = _cursor.getColumnIndexOrThrow("learningTarget");
      final int _cursorIndexOfCourseDescription = _cursor.getColumnIndexOrThrow("courseDescription");
      final Level _result;
      // Only the first row is read; an empty cursor leaves the result null.
      if(_cursor.moveToFirst()) {
        _result = new Level();
        // The id is read with getInt, so it is held as an int; getString gives null for NULL text
        // columns, mirroring the bindNull calls on write.
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.learningResult = _cursor.getString(_cursorIndexOfLearningResult);
        _result.level = _cursor.getString(_cursorIndexOfLevel);
        _result.guideline = _cursor.getString(_cursorIndexOfGuideline);
        _result.learningContent = _cursor.getString(_cursorIndexOfLearningContent);
        _result.suitableBaby = _cursor.getString(_cursorIndexOfSuitableBaby);
        _result.learningTarget = _cursor.getString(_cursorIndexOfLearningTarget);
        _result.courseDescription = _cursor.getString(_cursorIndexOfCourseDescription);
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
  public Level load(int id) {
    // The id is bound as a long at placeholder 1 instead of being concatenated into the SQL text.
    final String _sql = "select * from level where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLearningResult = _cursor.getColumnIndexOrThrow("learningResult");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfGuideline = _cursor.getColumnIndexOrThrow("guideline");
      final int _cursorIndexOfLearningContent = _cursor.getColumnIndexOrThrow("learningContent");
      final int _cursorIndexOfSuitableBaby = _cursor.getColumnIndexOrThrow("suitableBaby");
      final int _cursorIndexOfLearningTarget = _cursor.getColumnIndexOrThrow("learningTarget");
      final int _cursorIndexOfCourseDescription = _cursor.getColumnIndexOrThrow("courseDescription");
      final Level _result;
      // With no matching id the cursor is empty and null is returned; if several rows shared an
      // id, only the first would be used.
      if(_cursor.moveToFirst()) {
        _result = new Level();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.learningResult = _cursor.getString(_cursorIndexOfLearningResult);
        _result.level = _cursor.getString(_cursorIndexOfLevel);
        _result.guideline = _cursor.getString(_cursorIndexOfGuideline);
        _result.learningContent = _cursor.getString(_cursorIndexOfLearningContent);
        _result.suitableBaby = _cursor.getString(_cursorIndexOfSuitableBaby);
        _result.learningTarget = _cursor.getString(_cursorIndexOfLearningTarget);
        _result.courseDescription = _cursor.getString(_cursorIndexOfCourseDescription);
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
