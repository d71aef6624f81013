/*
 * Maps Section objects to the section table through a Room database. The constructor builds an
 * insert adapter, an update adapter and a shared delete statement once, and insert, update and
 * deleteAll each run one of them in a transaction that rolls back if it throws. The three readers
 * query the database directly and copy cursor columns into new Section objects. load and
 * load(long) return the first row or null, while loadAll returns every row in a list that is
 * empty, not null, when the table has none. Statements and cursors are released in finally blocks,
 * so pooled resources are returned even when a call fails.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionDao_Impl implements SectionDao {
  /**
   * Shared by the three statements built in the constructor and by every query; all transactions
   * begin and end on it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Section> __insertionAdapterOfSection;

  public final EntityDeletionOrUpdateAdapter<Section> __updateAdapterOfSection;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Section with id 0 binds NULL for the id
        // column instead of 0; any other id, say 12, is written as 12.
        return "INSERT OR ABORT INTO `section`(`id`,`courseId`,`courseProductId`,`lessonId`,`sectionId`,`dayOfTheWeek`,`code`,`name`,`image`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        // The int fields bind through bindLong, which widens them without loss; only code, name
        // and image can be null, and then they bind SQL NULL.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.courseId);
        stmt.bindLong(3, value.courseProductId);
        stmt.bindLong(4, value.lessonId);
        stmt.bindLong(5, value.sectionId);
        stmt.bindLong(6, value.dayOfTheWeek);
        if (value.code == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.code);
        }
        if (value.name == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.name);
        }
        if (value.image == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.image);
        }
      }
    };
    this.__updateAdapterOfSection = new EntityDeletionOrUpdateAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // Sets id to its own value and matches on it, so placeholders 1 and 10 carry the same id
        // and an update never moves a row to a new id.
        return "UPDATE OR ABORT `section` SET `id` = ?,`courseId` = ?,`courseProductId` = ?,`lessonId` = ?,`sectionId` = ?,`dayOfTheWeek` = ?,`code` = ?,`name` = ?,`image` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.courseId);
        stmt.bindLong(3, value.courseProductId);
        stmt.bindLong(4, value.lessonId);
        stmt.bindLong(5, value.sectionId);
        stmt.bindLong(6, value.dayOfTheWeek);
        if (value.code == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.code);
        }
        if (value.name == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.name);
        }
        if (value.image == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.image);
        }
        // Binds the WHERE id; left unbound it would be NULL and match no row.
        stmt.bindLong(10, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from section";
        return _query;
      }
    };
  }

  @Override
  public void insert(Section section) {
    // A throw from the adapter skips setTransactionSuccessful, so endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSection.insert(section);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Section section) {
    __db.beginTransaction();
    try {
      // The changed-row count from handle is discarded; an id with no row updates nothing and
      // raises no error.
      __updateAdapterOfSection.handle(section);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Taken from the shared pool and returned in the finally after endTransaction, so it is
    // released whether or not the delete succeeds.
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
  public Section load() {
    // Without ORDER BY, SQL does not fix which row limit(1) picks when the table holds several; an
    // empty table gives null.
    final String _sql = "select * from section limit(1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each lookup throws IllegalArgumentException if the column is absent from the result, so a
      // schema mismatch is caught before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCourseProductId = _cursor.getColumnIndexOrThrow("courseProductId");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("sectionId");
      final int _cursorIndexOfDayOfTheWeek = _cursor.getColumnIndexOrThrow("dayOfTheWeek");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final Section _result;
      if(_cursor.moveToFirst()) {
        _result = new Section();
        // id is read with getLong to match its long field, while the other numeric columns are
        // read with getInt.
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.courseProductId = _cursor.getInt(_cursorIndexOfCourseProductId);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.sectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _result.dayOfTheWeek = _cursor.getInt(_cursorIndexOfDayOfTheWeek);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.image = _cursor.getString(_cursorIndexOfImage);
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
  public List<Section> loadAll() {
    final String _sql = "select * from section";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCourseProductId = _cursor.getColumnIndexOrThrow("courseProductId");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("sectionId");
      final int _cursorIndexOfDayOfTheWeek = _cursor.getColumnIndexOrThrow("dayOfTheWeek");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      // getCount presizes the list; an empty table skips the loop and returns an empty list rather
      // than null.
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits row one first and returns
      // false after the last row.
      while(_cursor.moveToNext()) {
        final Section _item;
        _item = new Section();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.courseProductId = _cursor.getInt(_cursorIndexOfCourseProductId);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.sectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _item.dayOfTheWeek = _cursor.getInt(_cursorIndexOfDayOfTheWeek);
        _item.code = _cursor.getString(_cursorIndexOfCode);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        // Each row gets its own new Section, so the list holds no shared instances.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Section load(long id) {
    final String _sql = "select * from section where id=?";
    // One argument slot; the long id is bound at placeholder 1 rather than written into the SQL
    // text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCourseProductId = _cursor.getColumnIndexOrThrow("courseProductId");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("sectionId");
      final int _cursorIndexOfDayOfTheWeek = _cursor.getColumnIndexOrThrow("dayOfTheWeek");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final Section _result;
      // No matching id leaves the cursor empty and returns null; duplicate ids would yield only
      // the first row.
      if(_cursor.moveToFirst()) {
        _result = new Section();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.courseProductId = _cursor.getInt(_cursorIndexOfCourseProductId);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.sectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _result.dayOfTheWeek = _cursor.getInt(_cursorIndexOfDayOfTheWeek);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.image = _cursor.getString(_cursorIndexOfImage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to its pool, on both the return path and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
