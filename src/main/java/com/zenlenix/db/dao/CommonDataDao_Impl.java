/*
 * Implements CommonDataDao against a RoomDatabase. The constructor prepares an insert adapter, an
 * update adapter and a shared delete-all statement once. insert, update and deleteAll each wrap
 * their statement in a transaction that is marked successful only after the statement returns, so
 * a failure leaves the table unchanged. Both load methods run a pooled query, copy the first
 * cursor row field by field into a new CommonData, return null when there is none, and always
 * close the cursor and release the query.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.CommonData;

@SuppressWarnings({"unchecked", "deprecation"})
public class CommonDataDao_Impl implements CommonDataDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfCommonData;

  public final EntityDeletionOrUpdateAdapter __updateAdapterOfCommonData;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CommonDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommonData = new EntityInsertionAdapter<CommonData>(__db) {
      @Override
      public String createQuery() {
        // The eleven placeholders map in order to the eleven columns, so bind below must fill
        // positions 1 to 11 in exactly this order; OR ABORT means an id that is already present
        // throws, and the statement's changes are undone.
        return "INSERT OR ABORT INTO `common_data`(`id`,`babyId`,`courseId`,`courseProductId`,`lessonId`,`sectionId`,`contentId`,`goodsId`,`courseProductType`,`levelName`,`lessonName`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonData value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.babyId);
        stmt.bindLong(3, value.courseId);
        stmt.bindLong(4, value.courseProductId);
        stmt.bindLong(5, value.lessonId);
        stmt.bindLong(6, value.sectionId);
        stmt.bindLong(7, value.contentId);
        stmt.bindLong(8, value.goodsId);
        // Each string column is bound as SQL NULL when its field is null, because bindString does
        // not accept null; the same pattern repeats for levelName and lessonName.
        if (value.courseProductType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.courseProductType);
        }
        if (value.levelName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.levelName);
        }
        if (value.lessonName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.lessonName);
        }
      }
    };
    this.__updateAdapterOfCommonData = new EntityDeletionOrUpdateAdapter<CommonData>(__db) {
      @Override
      public String createQuery() {
        // The same eleven SET columns, in the same order as the insert, plus a twelfth placeholder
        // for the WHERE clause.
        return "UPDATE OR ABORT `common_data` SET `id` = ?,`babyId` = ?,`courseId` = ?,`courseProductId` = ?,`lessonId` = ?,`sectionId` = ?,`contentId` = ?,`goodsId` = ?,`courseProductType` = ?,`levelName` = ?,`lessonName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonData value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.babyId);
        stmt.bindLong(3, value.courseId);
        stmt.bindLong(4, value.courseProductId);
        stmt.bindLong(5, value.lessonId);
        stmt.bindLong(6, value.sectionId);
        stmt.bindLong(7, value.contentId);
        stmt.bindLong(8, value.goodsId);
        if (value.courseProductType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.courseProductType);
        }
        if (value.levelName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.levelName);
        }
        if (value.lessonName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.lessonName);
        }
        // Position 12 selects the row to change: an object with id 7 rewrites only the row whose
        // id is 7, setting id back to 7, and changes nothing if no such row exists.
        stmt.bindLong(12, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from common_data";
        return _query;
      }
    };
  }

  @Override
  public void insert(CommonData commonData) {
    // Begin, run, mark successful, end: if the insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back before the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommonData.insert(commonData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction so the finally block can always return it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the next deleteAll can reuse the compiled
      // statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void update(CommonData commonData) {
    __db.beginTransaction();
    try {
      // handle binds the object and executes the UPDATE, inside the same kind of transaction as
      // insert.
      __updateAdapterOfCommonData.handle(commonData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CommonData load(int id) {
    final String _sql = "select * from common_data where id=?";
    // A pooled query sized for one argument; release in the finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder 1 receives the id, so load(3) runs select * from common_data where id=3.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are looked up by column name, so they stay correct if the table's column order
      // differs; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCourseProductId = _cursor.getColumnIndexOrThrow("courseProductId");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("sectionId");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
      final int _cursorIndexOfGoodsId = _cursor.getColumnIndexOrThrow("goodsId");
      final int _cursorIndexOfCourseProductType = _cursor.getColumnIndexOrThrow("courseProductType");
      final int _cursorIndexOfLevelName = _cursor.getColumnIndexOrThrow("levelName");
      final int _cursorIndexOfLessonName = _cursor.getColumnIndexOrThrow("lessonName");
      final CommonData _result;
      // id is the primary key, so at most one row comes back, and only the first row is read.
      if(_cursor.moveToFirst()) {
        _result = new CommonData();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.babyId = _cursor.getInt(_cursorIndexOfBabyId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.courseProductId = _cursor.getInt(_cursorIndexOfCourseProductId);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.sectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _result.contentId = _cursor.getInt(_cursorIndexOfContentId);
        _result.goodsId = _cursor.getInt(_cursorIndexOfGoodsId);
        // getString yields null for a NULL column, so a string field saved as null loads as null.
        _result.courseProductType = _cursor.getString(_cursorIndexOfCourseProductType);
        _result.levelName = _cursor.getString(_cursorIndexOfLevelName);
        _result.lessonName = _cursor.getString(_cursorIndexOfLessonName);
      } else {
        // Null tells callers such as CommonData.save() that no row has this id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CommonData load() {
    // There is no ORDER BY, so which row LIMIT 1 returns is up to SQLite; callers should not rely
    // on a particular row when the table holds several.
    final String _sql = "select * from common_data limit(1)";
    // Zero bind arguments, since this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("babyId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCourseProductId = _cursor.getColumnIndexOrThrow("courseProductId");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("sectionId");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
      final int _cursorIndexOfGoodsId = _cursor.getColumnIndexOrThrow("goodsId");
      final int _cursorIndexOfCourseProductType = _cursor.getColumnIndexOrThrow("courseProductType");
      final int _cursorIndexOfLevelName = _cursor.getColumnIndexOrThrow("levelName");
      final int _cursorIndexOfLessonName = _cursor.getColumnIndexOrThrow("lessonName");
      final CommonData _result;
      // An empty table leaves the cursor without a first row, and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new CommonData();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.babyId = _cursor.getInt(_cursorIndexOfBabyId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.courseProductId = _cursor.getInt(_cursorIndexOfCourseProductId);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.sectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _result.contentId = _cursor.getInt(_cursorIndexOfContentId);
        _result.goodsId = _cursor.getInt(_cursorIndexOfGoodsId);
        _result.courseProductType = _cursor.getString(_cursorIndexOfCourseProductType);
        _result.levelName = _cursor.getString(_cursorIndexOfLevelName);
        _result.lessonName = _cursor.getString(_cursorIndexOfLessonName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both run even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
