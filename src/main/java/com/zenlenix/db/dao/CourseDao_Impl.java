/*
 * Stores and reads `Course` rows in the `course` table through a `RoomDatabase`, implementing
 * `CourseDao`. The constructor builds three reusable statements (insert, update matched by id,
 * delete everything), each tied to the same database. The write methods run these statements
 * inside a transaction that is committed only if no exception occurs. The two `load` methods run
 * one-off queries and turn the first row of the cursor into a `Course`, or return null when no row
 * matches. Booleans are stored as 0/1 integers, and null strings are stored as SQL NULL.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.Course;

@SuppressWarnings({"unchecked", "deprecation"})
public class CourseDao_Impl implements CourseDao {
  // Shared by every adapter and method here: all transactions, statements and queries go through
  // this one database.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Course> __insertionAdapterOfCourse;

  public final EntityDeletionOrUpdateAdapter<Course> __updateAdapterOfCourse;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CourseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourse = new EntityInsertionAdapter<Course>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict, OR ABORT makes SQLite fail this statement instead of replacing
        // the existing row. The eight placeholders must stay in the same order as the indices in
        // bind below.
        return "INSERT OR ABORT INTO `course`(`id`,`courseProductId`,`courseProductName`,`courseName`,`courseProductType`,`process`,`isPurchase`,`latest`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Course value) {
        // The id is written as given, so the caller chooses the key stored for the row.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.courseProductId);
        // A null string is bound as SQL NULL, and the later getString call reads it back as null.
        if (value.courseProductName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.courseProductName);
        }
        if (value.courseName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.courseName);
        }
        if (value.courseProductType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.courseProductType);
        }
        stmt.bindLong(6, value.process);
        final int _tmp;
        // The boolean is stored as 1 or 0, and load turns any non-zero value back into true.
        _tmp = value.isPurchase ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.latest ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
    this.__updateAdapterOfCourse = new EntityDeletionOrUpdateAdapter<Course>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: placeholder 9 picks the row in WHERE, and placeholder 1 writes the
        // same value back. If no row has that id, nothing changes.
        return "UPDATE OR ABORT `course` SET `id` = ?,`courseProductId` = ?,`courseProductName` = ?,`courseName` = ?,`courseProductType` = ?,`process` = ?,`isPurchase` = ?,`latest` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Course value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.courseProductId);
        if (value.courseProductName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.courseProductName);
        }
        if (value.courseName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.courseName);
        }
        if (value.courseProductType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.courseProductType);
        }
        stmt.bindLong(6, value.process);
        final int _tmp;
        _tmp = value.isPurchase ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.latest ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // Binds the WHERE id. It is the same value as index 1, so the row's key stays the same.
        stmt.bindLong(9, value.id);
      }
    };
    // One compiled DELETE is shared across calls. Each use must pair acquire with release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from course";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Course course) {
    // If the adapter throws, setTransactionSuccessful is skipped, so endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourse.insert(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Course course) {
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, and that number is ignored here, so updating
      // an id that is not stored finishes silently.
      __updateAdapterOfCourse.handle(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally, so it goes back to
    // the shared slot even when the delete fails.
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
  public Course load() {
    // There is no ORDER BY, so which row limit(1) returns depends on the order SQLite scans the
    // table.
    final String _sql = "select * from course limit(1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column name must exist in the result, or getColumnIndexOrThrow throws before any row
      // is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseProductId = _cursor.getColumnIndexOrThrow("courseProductId");
      final int _cursorIndexOfCourseProductName = _cursor.getColumnIndexOrThrow("courseProductName");
      final int _cursorIndexOfCourseName = _cursor.getColumnIndexOrThrow("courseName");
      final int _cursorIndexOfCourseProductType = _cursor.getColumnIndexOrThrow("courseProductType");
      final int _cursorIndexOfProcess = _cursor.getColumnIndexOrThrow("process");
      final int _cursorIndexOfIsPurchase = _cursor.getColumnIndexOrThrow("isPurchase");
      final int _cursorIndexOfLatest = _cursor.getColumnIndexOrThrow("latest");
      final Course _result;
      // An empty table makes moveToFirst return false, and the method then returns null. Only the
      // first row is ever mapped.
      if(_cursor.moveToFirst()) {
        _result = new Course();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.courseProductId = _cursor.getInt(_cursorIndexOfCourseProductId);
        _result.courseProductName = _cursor.getString(_cursorIndexOfCourseProductName);
        _result.courseName = _cursor.getString(_cursorIndexOfCourseName);
        _result.courseProductType = _cursor.getString(_cursorIndexOfCourseProductType);
        _result.process = _cursor.getInt(_cursorIndexOfProcess);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPurchase);
        // For example, a stored 1 becomes true and a stored 0 becomes false.
        _result.isPurchase = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLatest);
        _result.latest = _tmp_1 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query is released in finally, so both happen on every path,
      // including a thrown exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Course load(final int courseId) {
    // Looks up a single course by id. The mapping below is the same as in the no-argument load.
    final String _sql = "select * from course where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder indices start at 1, so courseId fills the only `?`.
    _statement.bindLong(_argIndex, courseId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseProductId = _cursor.getColumnIndexOrThrow("courseProductId");
      final int _cursorIndexOfCourseProductName = _cursor.getColumnIndexOrThrow("courseProductName");
      final int _cursorIndexOfCourseName = _cursor.getColumnIndexOrThrow("courseName");
      final int _cursorIndexOfCourseProductType = _cursor.getColumnIndexOrThrow("courseProductType");
      final int _cursorIndexOfProcess = _cursor.getColumnIndexOrThrow("process");
      final int _cursorIndexOfIsPurchase = _cursor.getColumnIndexOrThrow("isPurchase");
      final int _cursorIndexOfLatest = _cursor.getColumnIndexOrThrow("latest");
      final Course _result;
      if(_cursor.moveToFirst()) {
        _result = new Course();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.courseProductId = _cursor.getInt(_cursorIndexOfCourseProductId);
        _result.courseProductName = _cursor.getString(_cursorIndexOfCourseProductName);
        _result.courseName = _cursor.getString(_cursorIndexOfCourseName);
        _result.courseProductType = _cursor.getString(_cursorIndexOfCourseProductType);
        _result.process = _cursor.getInt(_cursorIndexOfProcess);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPurchase);
        _result.isPurchase = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLatest);
        _result.latest = _tmp_1 != 0;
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
