/*
 * Implements LessonDao against a RoomDatabase. Writes go through three reusable statements built
 * in the constructor: an insert, an update keyed on id, and a delete of every row, each run inside
 * its own transaction. Reads run SQL against the lesson table and copy each cursor row into a new
 * Lesson field by field. Every statement binds or reads the same eleven columns in the same order.
 * The two booleans are stored as 1 or 0 and read back as true for any nonzero value. Cursors and
 * pooled query objects are released in finally blocks, so they are freed even when an exception is
 * thrown.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.Lesson;

import java.util.ArrayList;
import java.util.List;

public class LessonDao_Impl implements LessonDao {
  /**
   * Database shared by all three write statements and used for every query and transaction below.
   */
  public final RoomDatabase __db;

  /**
   * Insert statement used by insert(); bind fills positions 1 to 11 in the order of the column
   * list in createQuery, so a new column must be added to both in the same place.
   */
  public final EntityInsertionAdapter __insertionAdapterOfLesson;

  /**
   * Update statement used by update(); its binding mirrors the insert and adds the id again for
   * the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfLesson;

  /**
   * Parameterless statement for deleteAll; it must be acquired before use and released afterwards
   * so it can be handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the three write statements once per DAO, each tied to the given database.
   */
  public LessonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLesson = new EntityInsertionAdapter<Lesson>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL while any other id is stored as given, e.g.
        // Lessons with id 0 and id 7 insert NULL and 7; OR ABORT makes a constraint conflict throw
        // rather than replace the existing row.
        return "INSERT OR ABORT INTO `lesson`(`id`,`lessonId`,`name`,`code`,`image`,`status`,`introduction`,`courseId`,`contentNum`,`isPurchase`,`isFree`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lesson value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.lessonId);
        // A null string is bound with bindNull so the column holds SQL NULL; the same check
        // repeats for positions 4 to 7.
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.code == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.code);
        }
        if (value.image == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.image);
        }
        if (value.status == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.status);
        }
        if (value.introduction == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.introduction);
        }
        // courseId and contentNum are bound as longs here but read back with getInt when loading.
        stmt.bindLong(8, value.courseId);
        stmt.bindLong(9, value.contentNum);
        final int _tmp;
        // Booleans are bound as 1 for true and 0 for false; loading reverses this with a nonzero
        // test.
        _tmp = value.isPurchase ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFree ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
      }
    };
    this.__updateAdapterOfLesson = new EntityDeletionOrUpdateAdapter<Lesson>(__db) {
      @Override
      public String createQuery() {
        // Twelve placeholders: the first eleven set every column, including id itself, and the
        // twelfth selects the row by id; if no row has that id, nothing changes and no error is
        // raised.
        return "UPDATE OR ABORT `lesson` SET `id` = ?,`lessonId` = ?,`name` = ?,`code` = ?,`image` = ?,`status` = ?,`introduction` = ?,`courseId` = ?,`contentNum` = ?,`isPurchase` = ?,`isFree` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lesson value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.lessonId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.code == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.code);
        }
        if (value.image == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.image);
        }
        if (value.status == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.status);
        }
        if (value.introduction == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.introduction);
        }
        stmt.bindLong(8, value.courseId);
        stmt.bindLong(9, value.contentNum);
        final int _tmp;
        _tmp = value.isPurchase ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFree ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        // Position 12 feeds the WHERE clause, so the row matched is the one whose id equals the
        // Lesson's current id, which position 1 writes back unchanged.
        stmt.bindLong(12, value.id);
      }
    };
    // Removes every row of lesson with no WHERE clause and no parameters.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from lesson";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Lesson lesson) {
    // The insert commits only if the adapter returns normally; an abort from a conflict skips
    // setTransactionSuccessful, so endTransaction rolls back and the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLesson.insert(lesson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Lesson lesson) {
    __db.beginTransaction();
    try {
      // handle binds the Lesson and runs the UPDATE; the count of rows touched is not used, so
      // updating a missing id does nothing and reports nothing.
      __updateAdapterOfLesson.handle(lesson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released only after endTransaction in
    // finally, so it goes back to the shared slot even when the delete throws.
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
  public List<Lesson> loadAll() {
    // Reads run without an explicit transaction; the pooled query object and its cursor are
    // released in finally on every path.
    final String _sql = "select * from lesson";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once, before the loop; getColumnIndexOrThrow throws if the
      // result lacks any of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfContentNum = _cursor.getColumnIndexOrThrow("contentNum");
      final int _cursorIndexOfIsPurchase = _cursor.getColumnIndexOrThrow("isPurchase");
      final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("isFree");
      // The list is presized to the row count; an empty table yields an empty list, not null.
      final List<Lesson> _result = new ArrayList<Lesson>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Lesson _item;
        _item = new Lesson();
        // id is read with getLong and the other numeric columns with getInt; null string columns
        // come back as null fields.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.code = _cursor.getString(_cursorIndexOfCode);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.introduction = _cursor.getString(_cursorIndexOfIntroduction);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.contentNum = _cursor.getInt(_cursorIndexOfContentNum);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPurchase);
        // Any nonzero stored value reads as true, so 1 and 2 both give true and only 0 gives
        // false.
        _item.isPurchase = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFree);
        _item.isFree = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Lesson> loadAll(final int courseId) {
    // Lessons for one course come back sorted by id ascending; a courseId with no lessons yields
    // an empty list.
    final String _sql = "select * from lesson where courseId=? order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // courseId is bound as a long at position 1, the only placeholder.
    _statement.bindLong(_argIndex, courseId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfContentNum = _cursor.getColumnIndexOrThrow("contentNum");
      final int _cursorIndexOfIsPurchase = _cursor.getColumnIndexOrThrow("isPurchase");
      final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("isFree");
      final List<Lesson> _result = new ArrayList<Lesson>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Lesson _item;
        _item = new Lesson();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.code = _cursor.getString(_cursorIndexOfCode);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.introduction = _cursor.getString(_cursorIndexOfIntroduction);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.contentNum = _cursor.getInt(_cursorIndexOfContentNum);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPurchase);
        _item.isPurchase = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFree);
        _item.isFree = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Lesson load() {
    // limit(1) with no order by returns whichever row the database yields first, so which lesson
    // comes back is not fixed.
    final String _sql = "select * from lesson limit(1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfContentNum = _cursor.getColumnIndexOrThrow("contentNum");
      final int _cursorIndexOfIsPurchase = _cursor.getColumnIndexOrThrow("isPurchase");
      final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("isFree");
      final Lesson _result;
      // moveToFirst is false on an empty result, and then null is returned instead of a Lesson.
      if(_cursor.moveToFirst()) {
        _result = new Lesson();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.introduction = _cursor.getString(_cursorIndexOfIntroduction);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.contentNum = _cursor.getInt(_cursorIndexOfContentNum);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPurchase);
        _result.isPurchase = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFree);
        _result.isFree = _tmp_1 != 0;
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
  public Lesson load(final long id) {
    // Matches on the id column, the same column update uses to find its row; null comes back when
    // no row has that id.
    final String _sql = "select * from lesson where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfContentNum = _cursor.getColumnIndexOrThrow("contentNum");
      final int _cursorIndexOfIsPurchase = _cursor.getColumnIndexOrThrow("isPurchase");
      final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("isFree");
      final Lesson _result;
      if(_cursor.moveToFirst()) {
        _result = new Lesson();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.introduction = _cursor.getString(_cursorIndexOfIntroduction);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.contentNum = _cursor.getInt(_cursorIndexOfContentNum);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPurchase);
        _result.isPurchase = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFree);
        _result.isFree = _tmp_1 != 0;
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
  public Lesson loadByLessonId(final int lessonId) {
    // lessonId is not the column update keys on, so several rows may share a value; only the first
    // cursor row is mapped, any others are ignored, and null means no match.
    final String _sql = "select * from lesson where lessonId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lessonId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfContentNum = _cursor.getColumnIndexOrThrow("contentNum");
      final int _cursorIndexOfIsPurchase = _cursor.getColumnIndexOrThrow("isPurchase");
      final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("isFree");
      final Lesson _result;
      if(_cursor.moveToFirst()) {
        _result = new Lesson();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.introduction = _cursor.getString(_cursorIndexOfIntroduction);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.contentNum = _cursor.getInt(_cursorIndexOfContentNum);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPurchase);
        _result.isPurchase = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFree);
        _result.isFree = _tmp_1 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are freed in finally, so an exception while
      // mapping the row still releases them.
      _cursor.close();
      _statement.release();
    }
  }
}
