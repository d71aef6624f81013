/*
 * Implements the sentence reading data access interface over a Room database, mapping each
 * SentenceReadingEntity to one row of the sentence_reading table. Writes go through four statement
 * objects built once in the constructor: adapters for insert, delete and update, and a shared
 * statement that deletes rows by content_id. Each write method opens its own transaction and marks
 * it successful only after the statement returns, so a throwing statement leaves the transaction
 * unmarked and endTransaction rolls it back. Reads build a one-off query, copy cursor columns into
 * new entities field by field, and close the cursor and release the query in a finally block.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.SentenceReadingEntity;

import java.util.ArrayList;
import java.util.List;

public class SentenceReadingDao_Impl implements SentenceReadingDao {
  /**
   * Database that every adapter and statement below is bound to in the constructor, and that opens
   * the transactions and runs the read queries.
   */
  public final RoomDatabase __db;
  
  public final EntityInsertionAdapter<SentenceReadingEntity> __insertionAdapterOfSentenceReadingEntity;
  
  public final EntityDeletionOrUpdateAdapter<SentenceReadingEntity> __deletionAdapterOfSentenceReadingEntity;
  
  public final EntityDeletionOrUpdateAdapter<SentenceReadingEntity> __updateAdapterOfSentenceReadingEntity;
  
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  
  public SentenceReadingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSentenceReadingEntity = new EntityInsertionAdapter<SentenceReadingEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, while any other id, say 7, is written as 7. OR
        // ABORT makes a constraint conflict fail the statement and throw rather than replace the
        // existing row.
        return "INSERT OR ABORT INTO `sentence_reading`(`id`,`content_id`,`image`,`audio`,`text`,`pinyin`,`audio_path`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SentenceReadingEntity value) {
        // Parameter positions follow the column list in the query: 1 is id, 2 is content_id, and 3
        // to 7 are the five string columns in the same order.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        // Each of the five string fields is checked the same way, because a null cannot be passed
        // to bindString and must go through bindNull instead.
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
    this.__deletionAdapterOfSentenceReadingEntity = new EntityDeletionOrUpdateAdapter<SentenceReadingEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone. The entity's other fields are ignored, and an id with no
        // row deletes nothing.
        return "DELETE FROM `sentence_reading` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SentenceReadingEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfSentenceReadingEntity = new EntityDeletionOrUpdateAdapter<SentenceReadingEntity>(__db) {
      @Override
      public String createQuery() {
        // id appears both in SET and in WHERE; since both take value.id, the key of the row stays
        // as it was while every other column is overwritten.
        return "UPDATE OR ABORT `sentence_reading` SET `id` = ?,`content_id` = ?,`image` = ?,`audio` = ?,`text` = ?,`pinyin` = ?,`audio_path` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SentenceReadingEntity value) {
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
        // The eighth parameter feeds the WHERE clause. An entity whose id matches no row updates
        // nothing and raises no error.
        stmt.bindLong(8, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Despite the deleteAll name, only rows whose content_id equals the argument are removed.
        // The statement is compiled once and reused on later calls.
        return "delete from sentence_reading  where content_id=?";
      }
    };
  }

  @Override
  public long insert(SentenceReadingEntity entity) {
    // Returns the row id reported for the new row. On a conflict the adapter throws,
    // setTransactionSuccessful is skipped, and endTransaction discards the work.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSentenceReadingEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SentenceReadingEntity entity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSentenceReadingEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SentenceReadingEntity entity) {
    __db.beginTransaction();
    try {
      // The count of changed rows that handle returns is dropped, so the caller is not told when
      // no row had this id.
      __updateAdapterOfSentenceReadingEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long contentId) {
    // The shared statement is acquired before the transaction opens and released only after it
    // ends, inside finally, so it is handed back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, contentId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "select count(*) from sentence_reading";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) yields one row even for an empty table. The 0 branch covers a cursor that comes
      // back with no row.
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
  public SentenceReadingEntity load(long id) {
    final String _sql = "select * from sentence_reading where id=?";
    // The second argument is the number of bind parameters. acquire can return a pooled query
    // object, which is why release in finally must follow every use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if the result lacks one of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfPinyin = _cursor.getColumnIndexOrThrow("pinyin");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final SentenceReadingEntity _result;
      // At most one entity is built. With no row for the id the method returns null, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        _result = new SentenceReadingEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        // getString returns null for a NULL column, so the nulls written through bindNull come
        // back as null fields.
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

  @Override
  public SentenceReadingEntity loadByContent(long contentId) {
    final String _sql = "select * from sentence_reading where content_id=?";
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
      final SentenceReadingEntity _result;
      // Several rows can share a content_id. Only the first row the cursor yields is returned, and
      // with no ORDER BY the query does not fix which one that is.
      if(_cursor.moveToFirst()) {
        _result = new SentenceReadingEntity();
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

  @Override
  public List<SentenceReadingEntity> loadAll() {
    final String _sql = "select * from sentence_reading";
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
      // The list is sized from the row count up front. An empty table gives an empty list, never
      // null.
      final List<SentenceReadingEntity> _result = new ArrayList<SentenceReadingEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one. With
      // three rows the loop body runs three times.
      while(_cursor.moveToNext()) {
        final SentenceReadingEntity _item;
        _item = new SentenceReadingEntity();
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
}
