/*
 * Implements ReadingComprehensionDao against a RoomDatabase for the reading_comprehension table,
 * whose rows hold an id, a content_id and five nullable strings: right_audio, text, audio,
 * audio_path and right_audio_path. The constructor prepares an insertion adapter, delete and
 * update adapters keyed on id, and a shared statement that deletes by content_id. Insert, delete,
 * update and deleteAll each run in their own transaction, which commits only if the work finishes
 * without throwing. count, loadAll, loadByContent and load acquire a pooled query and map cursor
 * rows onto ReadingComprehensionEntity field by field. Each then closes the cursor and releases
 * the query in a finally block.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.ReadingComprehensionEntity;

import java.util.ArrayList;
import java.util.List;

public class ReadingComprehensionDao_Impl implements ReadingComprehensionDao {
  /**
   * All adapters, the shared statement and every query in this class use this database for
   * transactions and cursors.
   */
  public final RoomDatabase __db;

  /**
   * Maps an entity onto all seven columns for a new row.
   */
  public final EntityInsertionAdapter<ReadingComprehensionEntity> __insertionAdapterOfReadingComprehensionEntity;

  public final EntityDeletionOrUpdateAdapter<ReadingComprehensionEntity> __deletionAdapterOfReadingComprehensionEntity;

  public final EntityDeletionOrUpdateAdapter<ReadingComprehensionEntity> __updateAdapterOfReadingComprehensionEntity;

  /**
   * This compiled DELETE for one content id is reused: acquire hands it out in deleteAll and
   * release returns it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ReadingComprehensionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadingComprehensionEntity = new EntityInsertionAdapter<ReadingComprehensionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite can pick the key when id is an
        // integer primary key. OR ABORT makes any constraint violation throw.
        return "INSERT OR ABORT INTO `reading_comprehension`(`id`,`content_id`,`right_audio`,`text`,`audio`,`audio_path`,`right_audio_path`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadingComprehensionEntity value) {
        // Bind positions follow the column list in the query: 1 id, 2 content_id, 3 right_audio, 4
        // text, 5 audio, 6 audio_path, 7 right_audio_path.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        // Each string is checked for null because bindString does not accept null; a null field is
        // stored as SQL NULL instead.
        if (value.rightAudio == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.rightAudio);
        }
        if (value.text == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.text);
        }
        if (value.audio == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.audio);
        }
        if (value.audioPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.audioPath);
        }
        if (value.rightAudioPath == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.rightAudioPath);
        }
      }
    };
    this.__deletionAdapterOfReadingComprehensionEntity = new EntityDeletionOrUpdateAdapter<ReadingComprehensionEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id selects the row; the other fields of the passed entity are ignored.
        return "DELETE FROM `reading_comprehension` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadingComprehensionEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfReadingComprehensionEntity = new EntityDeletionOrUpdateAdapter<ReadingComprehensionEntity>(__db) {
      @Override
      public String createQuery() {
        // The same id fills both SET id and WHERE id, so the row keeps its key and an entity with
        // no stored row changes nothing.
        return "UPDATE OR ABORT `reading_comprehension` SET `id` = ?,`content_id` = ?,`right_audio` = ?,`text` = ?,`audio` = ?,`audio_path` = ?,`right_audio_path` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadingComprehensionEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.rightAudio == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.rightAudio);
        }
        if (value.text == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.text);
        }
        if (value.audio == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.audio);
        }
        if (value.audioPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.audioPath);
        }
        if (value.rightAudioPath == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.rightAudioPath);
        }
        // Position 8 is the WHERE parameter, placed after the seven column values.
        stmt.bindLong(8, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only the rows for one content_id, not every row in the table.
        final String _query = "delete from reading_comprehension  where content_id=?";
        return _query;
      }
    };
  }

  /**
   * If the adapter throws, finally ends the transaction without it being marked successful, so the
   * insert is rolled back.
   */
  @Override
  public long insert(final ReadingComprehensionEntity comprehension) {
    __db.beginTransaction();
    try {
      // Returns the new row's rowid as reported by SQLite.
      long _result = __insertionAdapterOfReadingComprehensionEntity.insertAndReturnId(comprehension);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle runs the DELETE for this entity's id; a row that no longer exists leaves the table
   * unchanged without error.
   */
  @Override
  public void delete(final ReadingComprehensionEntity comprehension) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfReadingComprehensionEntity.handle(comprehension);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The update is committed only when handle returns normally; an abort on a constraint leaves the
   * row as it was.
   */
  @Override
  public void update(final ReadingComprehensionEntity comprehension) {
    __db.beginTransaction();
    try {
      __updateAdapterOfReadingComprehensionEntity.handle(comprehension);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final long contentId) {
    // The statement is acquired outside the transaction and released after endTransaction in
    // finally, so it is handed back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, contentId);
      // Removes every row with this content id; if none match, nothing changes.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "select count(*) from reading_comprehension";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An empty cursor is treated as a count of 0.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReadingComprehensionEntity> loadAll() {
    final String _sql = "select * from reading_comprehension";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once per query; a missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfRightAudio = _cursor.getColumnIndexOrThrow("right_audio");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final int _cursorIndexOfRightAudioPath = _cursor.getColumnIndexOrThrow("right_audio_path");
      // The list is sized to the cursor's row count; an empty table gives an empty list rather
      // than null.
      final List<ReadingComprehensionEntity> _result = new ArrayList<ReadingComprehensionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReadingComprehensionEntity _item;
        _item = new ReadingComprehensionEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        // getString returns null for SQL NULL, so absent audio, text or path values stay null on
        // the entity.
        _item.rightAudio = _cursor.getString(_cursorIndexOfRightAudio);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
        _item.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
        _item.rightAudioPath = _cursor.getString(_cursorIndexOfRightAudioPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * If several rows share the content id, only the first one SQLite returns is mapped, and the
   * query fixes no order among them.
   */
  @Override
  public ReadingComprehensionEntity loadByContent(final long contentId) {
    final String _sql = "select * from reading_comprehension where content_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfRightAudio = _cursor.getColumnIndexOrThrow("right_audio");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final int _cursorIndexOfRightAudioPath = _cursor.getColumnIndexOrThrow("right_audio_path");
      final ReadingComprehensionEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new ReadingComprehensionEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.rightAudio = _cursor.getString(_cursorIndexOfRightAudio);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
        _result.rightAudioPath = _cursor.getString(_cursorIndexOfRightAudioPath);
      } else {
        // No row for the content id yields null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ReadingComprehensionEntity load(final long id) {
    final String _sql = "select * from reading_comprehension where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfRightAudio = _cursor.getColumnIndexOrThrow("right_audio");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final int _cursorIndexOfRightAudioPath = _cursor.getColumnIndexOrThrow("right_audio_path");
      final ReadingComprehensionEntity _result;
      // Only the first row is read; an unknown id returns null.
      if(_cursor.moveToFirst()) {
        _result = new ReadingComprehensionEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.rightAudio = _cursor.getString(_cursorIndexOfRightAudio);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
        _result.rightAudioPath = _cursor.getString(_cursorIndexOfRightAudioPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
