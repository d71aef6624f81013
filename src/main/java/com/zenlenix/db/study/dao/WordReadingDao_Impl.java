/*
 * Implements WordReadingDao over a Room database for the word_reading table, whose rows carry a
 * content_id plus image, audio, text, pinyin and audio_path strings. The constructor builds
 * reusable insert, delete and update adapters and a shared delete-by-content statement, all bound
 * to the same database. Each write runs inside a transaction that is marked successful only after
 * its statement succeeds, so an exception makes endTransaction roll it back. Each read acquires a
 * pooled query, copies cursor columns into new WordReadingEntity objects, and closes the cursor
 * and releases the query in finally.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.WordReadingEntity;

import java.util.ArrayList;
import java.util.List;

public class WordReadingDao_Impl implements WordReadingDao {
  /**
   * The database that every adapter, shared statement and query here runs against; it also opens
   * and ends the transactions.
   */
  public final RoomDatabase __db;

  /**
   * Holds the insert statement; its bind fills parameters 1 to 7 in the same order as the query's
   * column list.
   */
  public final EntityInsertionAdapter<WordReadingEntity> __insertionAdapterOfWordReadingEntity;

  public final EntityDeletionOrUpdateAdapter<WordReadingEntity> __deletionAdapterOfWordReadingEntity;

  public final EntityDeletionOrUpdateAdapter<WordReadingEntity> __updateAdapterOfWordReadingEntity;

  /**
   * Deletes by content_id rather than clearing the whole table. It is shared so that calls reuse
   * one compiled statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WordReadingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWordReadingEntity = new EntityInsertionAdapter<WordReadingEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid when id is the
        // INTEGER PRIMARY KEY; any other id is stored as given. OR ABORT makes a conflicting id
        // throw and undoes this statement.
        return "INSERT OR ABORT INTO `word_reading`(`id`,`content_id`,`image`,`audio`,`text`,`pinyin`,`audio_path`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordReadingEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        // Each nullable string is bound explicitly as SQL NULL when the field is null, because the
        // Android bindString rejects a null value.
        if (value.image == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.image);
        }
        if (value.audio == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.audio);
        }
        if (value.text == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.text);
        }
        if (value.pinyin == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pinyin);
        }
        if (value.audioPath == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.audioPath);
        }
      }
    };
    this.__deletionAdapterOfWordReadingEntity = new EntityDeletionOrUpdateAdapter<WordReadingEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only, so the other fields of the passed entity play no part, and an id
        // with no row deletes nothing.
        return "DELETE FROM `word_reading` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordReadingEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfWordReadingEntity = new EntityDeletionOrUpdateAdapter<WordReadingEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameter 8 is the WHERE id, and SET id receives the same value, so the key never
        // changes and only the row with that id is rewritten.
        return "UPDATE OR ABORT `word_reading` SET `id` = ?,`content_id` = ?,`image` = ?,`audio` = ?,`text` = ?,`pinyin` = ?,`audio_path` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordReadingEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.image == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.image);
        }
        if (value.audio == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.audio);
        }
        if (value.text == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.text);
        }
        if (value.pinyin == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pinyin);
        }
        if (value.audioPath == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.audioPath);
        }
        // The WHERE id is bound after the seven SET values; these indexes must stay in step with
        // the placeholders in the query.
        stmt.bindLong(8, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from word_reading  where content_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(WordReadingEntity sound) {
    // The returned value is the new row id. A constraint failure throws before
    // setTransactionSuccessful, so endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWordReadingEntity.insertAndReturnId(sound);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(WordReadingEntity sound) {
    __db.beginTransaction();
    try {
      // handle deletes the row with the matching id; its affected-row count is dropped, so a
      // missing row goes unnoticed.
      __deletionAdapterOfWordReadingEntity.handle(sound);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(WordReadingEntity sound) {
    __db.beginTransaction();
    try {
      // Rewrites the row with the matching id; when no row has that id, nothing changes and no
      // error is raised.
      __updateAdapterOfWordReadingEntity.handle(sound);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long contentId) {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // content_id is the only parameter. Every row with that content_id is removed, and zero
      // matches is not an error.
      _stmt.bindLong(_argIndex, contentId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public WordReadingEntity load(long id) {
    // id is the key, so at most one row matches.
    final String _sql = "select * from word_reading where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before any row is read; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfPinyin = _cursor.getColumnIndexOrThrow("pinyin");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final WordReadingEntity _result;
      // An empty cursor gives null rather than an empty entity, so callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new WordReadingEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.pinyin = _cursor.getString(_cursorIndexOfPinyin);
        _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, both on success and on
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WordReadingEntity> loadAll() {
    final String _sql = "select * from word_reading";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfPinyin = _cursor.getColumnIndexOrThrow("pinyin");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      // The list is sized to the row count; an empty table gives an empty list, never null.
      final List<WordReadingEntity> _result = new ArrayList<WordReadingEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordReadingEntity _item;
        _item = new WordReadingEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.pinyin = _cursor.getString(_cursorIndexOfPinyin);
        _item.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "select count(*) from word_reading";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) returns one row even for an empty table; the 0 branch only covers a cursor with
      // no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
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
  public WordReadingEntity loadByContent(long contentId) {
    // content_id is not the key, so several rows can match. With no ORDER BY, the row returned is
    // whichever the cursor yields first, and the result is null when nothing matches.
    final String _sql = "select * from word_reading where content_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfPinyin = _cursor.getColumnIndexOrThrow("pinyin");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final WordReadingEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new WordReadingEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.pinyin = _cursor.getString(_cursorIndexOfPinyin);
        _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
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
