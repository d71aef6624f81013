/*
 * Stores, updates, deletes and reads Music rows in the `music` table through a RoomDatabase. The
 * constructor prepares two entity adapters and two shared delete statements. Each write method
 * runs one of them inside a transaction that is marked successful only after the statement has
 * run, so an exception rolls the write back. Each read method acquires a pooled RoomSQLiteQuery,
 * binds its arguments, runs it on the same database and copies every cursor row into a new Music,
 * field by field. It then closes the cursor and releases the query in a finally block. The column
 * order in the insert and update SQL must match the bind indices, and every read depends on the
 * column names it looks up.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenlenix.db.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The only state is the database and the four reusable statement holders set in the constructor,
 * so after construction the DAO methods need no particular call order.
 */
@SuppressWarnings("unchecked")
public final class MusicDao_Impl implements MusicDao {
  /**
   * This database owns every transaction and query in this class, and the adapters and shared
   * statements below are bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and binds one Music per execution, both for insert(Music) and
   * insert(List).
   */
  private final EntityInsertionAdapter<Music> __insertionAdapterOfMusic;

  /**
   * Runs the UPDATE that matches a row by id; only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter<Music> __updateAdapterOfMusic;

  /**
   * Reusable statement that empties the table; deleteAll() acquires it and hands it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement with two placeholders, acquired and released by deleteAll(int, int).
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByCourse;

  /**
   * Only builds holders for SQL text; nothing touches the database until a DAO method runs.
   */
  public MusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusic = new EntityInsertionAdapter<Music>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a fresh Music with id 0 leaves the key value
        // for SQLite to assign. OR ABORT makes a constraint conflict fail this statement instead
        // of replacing an existing row.
        return "INSERT OR ABORT INTO `music`(`id`,`courseId`,`courseProductId`,`courseTermName`,`musicId`,`image`,`lessonId`,`lessonName`,`levelName`,`name`,`audio`,`subject`,`isLatest`,`studyNum`,`duration`,`isPlaying`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Music entity) {
        // Parameter indices 1 to 16 follow the column list in createQuery one for one; reordering
        // only one side would store values in the wrong columns without any error.
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.courseId);
        stmt.bindLong(3, entity.courseProductId);
        // Each String field goes through bindNull when it is null, so a null Java field is stored
        // as SQL NULL.
        if (entity.courseTermName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.courseTermName);
        }
        stmt.bindLong(5, entity.musicId);
        if (entity.image == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.image);
        }
        stmt.bindLong(7, entity.lessonId);
        if (entity.lessonName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.lessonName);
        }
        if (entity.levelName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.levelName);
        }
        if (entity.name == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.name);
        }
        if (entity.audio == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.audio);
        }
        if (entity.subject == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.subject);
        }
        if (entity.isLatest == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.isLatest);
        }
        // studyNum and duration are bound directly as numbers and are never written as NULL.
        stmt.bindLong(14, entity.studyNum);
        stmt.bindLong(15, entity.duration);
        final int _tmp;
        // The boolean is stored as 1 or 0; the read methods turn any nonzero value back into true.
        _tmp = entity.isPlaying ? 1 : 0;
        stmt.bindLong(16, _tmp);
      }
    };
    this.__updateAdapterOfMusic = new EntityDeletionOrUpdateAdapter<Music>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, id included, and the row is chosen by id; if no row has that
        // id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `music` SET `id` = ?,`courseId` = ?,`courseProductId` = ?,`courseTermName` = ?,`musicId` = ?,`image` = ?,`lessonId` = ?,`lessonName` = ?,`levelName` = ?,`name` = ?,`audio` = ?,`subject` = ?,`isLatest` = ?,`studyNum` = ?,`duration` = ?,`isPlaying` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Music entity) {
        // Index 1 writes id back to itself, and index 17 feeds the WHERE clause, so both carry the
        // same value and the key never moves.
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.courseId);
        stmt.bindLong(3, entity.courseProductId);
        if (entity.courseTermName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.courseTermName);
        }
        stmt.bindLong(5, entity.musicId);
        if (entity.image == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.image);
        }
        stmt.bindLong(7, entity.lessonId);
        if (entity.lessonName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.lessonName);
        }
        if (entity.levelName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.levelName);
        }
        if (entity.name == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.name);
        }
        if (entity.audio == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.audio);
        }
        if (entity.subject == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.subject);
        }
        if (entity.isLatest == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.isLatest);
        }
        stmt.bindLong(14, entity.studyNum);
        stmt.bindLong(15, entity.duration);
        final int _tmp;
        _tmp = entity.isPlaying ? 1 : 0;
        stmt.bindLong(16, _tmp);
        // The WHERE argument; only the row whose id equals entity.id is touched.
        stmt.bindLong(17, entity.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no placeholders, so the statement is reused without binding anything.
        final String _query = "delete from music";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByCourse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders are filled in order, first courseId and then courseProductId, by
        // deleteAll(int, int).
        final String _query = "delete from music where courseId=? and courseProductId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Music data) {
    // The transaction makes the adapter's insert atomic: if it throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      // Because of OR ABORT, a row that breaks a constraint throws here rather than overwriting
      // stored data.
      __insertionAdapterOfMusic.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Music> data) {
    __db.beginTransaction();
    try {
      // The same compiled statement is executed once for each element. One failing element undoes
      // the whole list because every insert runs in this single transaction, and an empty list
      // commits with nothing inserted.
      __insertionAdapterOfMusic.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Music data) {
    __db.beginTransaction();
    try {
      // handle binds the entity to the UPDATE and executes it.
      __updateAdapterOfMusic.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so the shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded; deleting from an empty table succeeds with a
      // count of 0.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the next caller gets a statement that is no longer in
      // use.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAll(int courseId, int courseProductId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByCourse.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // courseId fills the first placeholder and courseProductId the second; swapping them would
      // delete the rows of a different pair. The int values widen to long without loss.
      _stmt.bindLong(_argIndex, courseId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, courseProductId);
      // If no row matches both values, nothing is deleted and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByCourse.release(_stmt);
    }
  }

  @Override
  public Music load() {
    // limit(1) with no ORDER BY returns whichever row SQLite yields first, so callers get some
    // row, not a chosen one.
    final String _sql = "select * from music limit(1)";
    // The 0 is the number of placeholders; the pooled query goes back to its pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reads run without an explicit transaction, unlike the write methods.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // makes getColumnIndexOrThrow throw, so a table change must keep these names.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCourseProductId = _cursor.getColumnIndexOrThrow("courseProductId");
      final int _cursorIndexOfCourseTermName = _cursor.getColumnIndexOrThrow("courseTermName");
      final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("musicId");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfLessonName = _cursor.getColumnIndexOrThrow("lessonName");
      final int _cursorIndexOfLevelName = _cursor.getColumnIndexOrThrow("levelName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfIsLatest = _cursor.getColumnIndexOrThrow("isLatest");
      final int _cursorIndexOfStudyNum = _cursor.getColumnIndexOrThrow("studyNum");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final Music _result;
      // On an empty table moveToFirst fails, and the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new Music();
        // The getter follows each field's type: id and duration are read as long, the other
        // numeric columns as int, and the text columns as String.
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.courseProductId = _cursor.getInt(_cursorIndexOfCourseProductId);
        _result.courseTermName = _cursor.getString(_cursorIndexOfCourseTermName);
        _result.musicId = _cursor.getInt(_cursorIndexOfMusicId);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.lessonName = _cursor.getString(_cursorIndexOfLessonName);
        _result.levelName = _cursor.getString(_cursorIndexOfLevelName);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.subject = _cursor.getString(_cursorIndexOfSubject);
        _result.isLatest = _cursor.getString(_cursorIndexOfIsLatest);
        _result.studyNum = _cursor.getInt(_cursorIndexOfStudyNum);
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        // Any nonzero stored value becomes true, which matches the 1 or 0 written by both
        // adapters.
        _result.isPlaying = _tmp != 0;
      } else {
        _result = null;
      }
      // Returning inside try still runs the finally block, so the cursor and the query are cleaned
      // up after the result is taken.
      return _result;
    } finally {
      // Closing the cursor and releasing the query also happen when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Music load(long id) {
    // Only the first matching row is read; if no row has this id, the result is null.
    final String _sql = "select * from music where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is bound before the query runs; the statement is released in finally
    // together with the cursor.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCourseProductId = _cursor.getColumnIndexOrThrow("courseProductId");
      final int _cursorIndexOfCourseTermName = _cursor.getColumnIndexOrThrow("courseTermName");
      final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("musicId");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfLessonName = _cursor.getColumnIndexOrThrow("lessonName");
      final int _cursorIndexOfLevelName = _cursor.getColumnIndexOrThrow("levelName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfIsLatest = _cursor.getColumnIndexOrThrow("isLatest");
      final int _cursorIndexOfStudyNum = _cursor.getColumnIndexOrThrow("studyNum");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final Music _result;
      if(_cursor.moveToFirst()) {
        _result = new Music();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.courseProductId = _cursor.getInt(_cursorIndexOfCourseProductId);
        _result.courseTermName = _cursor.getString(_cursorIndexOfCourseTermName);
        _result.musicId = _cursor.getInt(_cursorIndexOfMusicId);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.lessonName = _cursor.getString(_cursorIndexOfLessonName);
        _result.levelName = _cursor.getString(_cursorIndexOfLevelName);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.subject = _cursor.getString(_cursorIndexOfSubject);
        _result.isLatest = _cursor.getString(_cursorIndexOfIsLatest);
        _result.studyNum = _cursor.getInt(_cursorIndexOfStudyNum);
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _result.isPlaying = _tmp != 0;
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
  public List<Music> loadAll() {
    // Reads the whole table; an empty table gives an empty list, never null.
    final String _sql = "select * from music";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCourseProductId = _cursor.getColumnIndexOrThrow("courseProductId");
      final int _cursorIndexOfCourseTermName = _cursor.getColumnIndexOrThrow("courseTermName");
      final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("musicId");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfLessonName = _cursor.getColumnIndexOrThrow("lessonName");
      final int _cursorIndexOfLevelName = _cursor.getColumnIndexOrThrow("levelName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfIsLatest = _cursor.getColumnIndexOrThrow("isLatest");
      final int _cursorIndexOfStudyNum = _cursor.getColumnIndexOrThrow("studyNum");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      // getCount presizes the list to the number of rows in the result.
      final List<Music> _result = new ArrayList<Music>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once, in the
      // order SQLite returns them.
      while(_cursor.moveToNext()) {
        final Music _item;
        _item = new Music();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.courseProductId = _cursor.getInt(_cursorIndexOfCourseProductId);
        _item.courseTermName = _cursor.getString(_cursorIndexOfCourseTermName);
        _item.musicId = _cursor.getInt(_cursorIndexOfMusicId);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.lessonName = _cursor.getString(_cursorIndexOfLessonName);
        _item.levelName = _cursor.getString(_cursorIndexOfLevelName);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
        _item.subject = _cursor.getString(_cursorIndexOfSubject);
        _item.isLatest = _cursor.getString(_cursorIndexOfIsLatest);
        _item.studyNum = _cursor.getInt(_cursorIndexOfStudyNum);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _item.isPlaying = _tmp != 0;
        _result.add(_item);
      }
      // The caller receives a new list that no other code in this class keeps.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Music> loadAll(int courseId, int courseProductId) {
    // Both placeholders are bound in the same order as in deleteAll(int, int), so the two methods
    // select the same set of rows for a given pair.
    final String _sql = "select * from music where courseId=? and courseProductId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, courseProductId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCourseProductId = _cursor.getColumnIndexOrThrow("courseProductId");
      final int _cursorIndexOfCourseTermName = _cursor.getColumnIndexOrThrow("courseTermName");
      final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("musicId");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfLessonName = _cursor.getColumnIndexOrThrow("lessonName");
      final int _cursorIndexOfLevelName = _cursor.getColumnIndexOrThrow("levelName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfIsLatest = _cursor.getColumnIndexOrThrow("isLatest");
      final int _cursorIndexOfStudyNum = _cursor.getColumnIndexOrThrow("studyNum");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      // For example, three rows stored for a given courseId and courseProductId give a list of
      // capacity 3 holding three new Music objects.
      final List<Music> _result = new ArrayList<Music>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Music _item;
        _item = new Music();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.courseProductId = _cursor.getInt(_cursorIndexOfCourseProductId);
        _item.courseTermName = _cursor.getString(_cursorIndexOfCourseTermName);
        _item.musicId = _cursor.getInt(_cursorIndexOfMusicId);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.lessonName = _cursor.getString(_cursorIndexOfLessonName);
        _item.levelName = _cursor.getString(_cursorIndexOfLevelName);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
        _item.subject = _cursor.getString(_cursorIndexOfSubject);
        _item.isLatest = _cursor.getString(_cursorIndexOfIsLatest);
        _item.studyNum = _cursor.getInt(_cursorIndexOfStudyNum);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _item.isPlaying = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Music> loadAll(String courseTermName) {
    // Matching is by equality. A null argument binds NULL, and because NULL = NULL is not true in
    // SQL, it returns an empty list rather than the rows whose term name is null.
    final String _sql = "select * from music where courseTermName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only a null argument takes the bindNull path; any other string, even an empty one, is bound
    // as text.
    if (courseTermName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseTermName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCourseProductId = _cursor.getColumnIndexOrThrow("courseProductId");
      final int _cursorIndexOfCourseTermName = _cursor.getColumnIndexOrThrow("courseTermName");
      final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("musicId");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfLessonName = _cursor.getColumnIndexOrThrow("lessonName");
      final int _cursorIndexOfLevelName = _cursor.getColumnIndexOrThrow("levelName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfIsLatest = _cursor.getColumnIndexOrThrow("isLatest");
      final int _cursorIndexOfStudyNum = _cursor.getColumnIndexOrThrow("studyNum");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      // When no row matches, the list is created with capacity 0 and returned empty.
      final List<Music> _result = new ArrayList<Music>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Music _item;
        _item = new Music();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.courseProductId = _cursor.getInt(_cursorIndexOfCourseProductId);
        _item.courseTermName = _cursor.getString(_cursorIndexOfCourseTermName);
        _item.musicId = _cursor.getInt(_cursorIndexOfMusicId);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.lessonName = _cursor.getString(_cursorIndexOfLessonName);
        _item.levelName = _cursor.getString(_cursorIndexOfLevelName);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
        _item.subject = _cursor.getString(_cursorIndexOfSubject);
        _item.isLatest = _cursor.getString(_cursorIndexOfIsLatest);
        _item.studyNum = _cursor.getInt(_cursorIndexOfStudyNum);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _item.isPlaying = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Music> loadAllBySubject(String subject) {
    // Uses the same equality rule as the term-name lookup: a null subject binds NULL and matches
    // no row, so the result is an empty list.
    final String _sql = "select * from music where subject=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCourseProductId = _cursor.getColumnIndexOrThrow("courseProductId");
      final int _cursorIndexOfCourseTermName = _cursor.getColumnIndexOrThrow("courseTermName");
      final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("musicId");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
      final int _cursorIndexOfLessonName = _cursor.getColumnIndexOrThrow("lessonName");
      final int _cursorIndexOfLevelName = _cursor.getColumnIndexOrThrow("levelName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
      final int _cursorIndexOfIsLatest = _cursor.getColumnIndexOrThrow("isLatest");
      final int _cursorIndexOfStudyNum = _cursor.getColumnIndexOrThrow("studyNum");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      // The list is presized from getCount, so adding the rows in the loop needs no resizing.
      final List<Music> _result = new ArrayList<Music>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Music _item;
        _item = new Music();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.courseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.courseProductId = _cursor.getInt(_cursorIndexOfCourseProductId);
        _item.courseTermName = _cursor.getString(_cursorIndexOfCourseTermName);
        _item.musicId = _cursor.getInt(_cursorIndexOfMusicId);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.lessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.lessonName = _cursor.getString(_cursorIndexOfLessonName);
        _item.levelName = _cursor.getString(_cursorIndexOfLevelName);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
        _item.subject = _cursor.getString(_cursorIndexOfSubject);
        _item.isLatest = _cursor.getString(_cursorIndexOfIsLatest);
        _item.studyNum = _cursor.getInt(_cursorIndexOfStudyNum);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _item.isPlaying = _tmp != 0;
        // Each row becomes its own Music, so changing one element does not affect the others or
        // the stored row until update is called.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cleanup matches the other reads: the cursor is closed before the pooled query is
      // released, even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
