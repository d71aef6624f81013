/*
 * Stores and reads AudioEntity rows in the audio table through Room. The constructor builds an
 * insert adapter, a delete adapter, an update adapter and a reusable delete-by-content statement,
 * all tied to the same RoomDatabase. Each write method runs its statement inside its own
 * transaction and commits only if the statement finishes without throwing. Each read method
 * acquires a pooled RoomSQLiteQuery and copies cursor columns, looked up by name, into new
 * AudioEntity objects. It then closes the cursor and releases the query in a finally block.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.AudioEntity;

import java.util.ArrayList;
import java.util.List;

public class AudioDao_Impl implements AudioDao {
  /**
   * Database that every adapter and query in this class runs against; it also owns the
   * transactions opened by the write methods.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<AudioEntity> __insertionAdapterOfAudioEntity;

  public final EntityDeletionOrUpdateAdapter<AudioEntity> __deletionAdapterOfAudioEntity;

  public final EntityDeletionOrUpdateAdapter<AudioEntity> __updateAdapterOfAudioEntity;

  /**
   * A single compiled statement reused by deleteAll; each acquire must be matched by a release so
   * later calls can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AudioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioEntity = new EntityInsertionAdapter<AudioEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity left at id 0 lets SQLite choose
        // the row id when id is an integer primary key, while a nonzero id is inserted as given;
        // OR ABORT makes a constraint clash throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `audio`(`id`,`content_id`,`audio`,`image`,`audio_path`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioEntity value) {
        // Parameter positions 1 to 5 must follow the column order in createQuery; null strings are
        // bound as SQL NULL because bindString must not be given null.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.audio == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.audio);
        }
        if (value.image == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.image);
        }
        if (value.audioPath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.audioPath);
        }
      }
    };
    this.__deletionAdapterOfAudioEntity = new EntityDeletionOrUpdateAdapter<AudioEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the other fields of the passed entity are ignored, and
        // an id with no matching row deletes nothing.
        return "DELETE FROM `audio` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfAudioEntity = new EntityDeletionOrUpdateAdapter<AudioEntity>(__db) {
      @Override
      public String createQuery() {
        // The row is found by the entity's id and every column is rewritten, so any field left
        // null on the entity becomes NULL in the table.
        return "UPDATE OR ABORT `audio` SET `id` = ?,`content_id` = ?,`audio` = ?,`image` = ?,`audio_path` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.audio == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.audio);
        }
        if (value.image == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.image);
        }
        if (value.audioPath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.audioPath);
        }
        // The same id fills both SET id and WHERE id; for an entity with id 7 this runs SET id = 7
        // ... WHERE id = 7, so update cannot move a row to a different id.
        stmt.bindLong(6, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from audio  where content_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(AudioEntity audioEntity) {
    // The insert runs inside a transaction, so if insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      // The row id of the new row is returned to the caller; this method does not write it back
      // into the entity's id field.
      long _result = __insertionAdapterOfAudioEntity.insertAndReturnId(audioEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AudioEntity audioEntity) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, and that count is discarded here.
      __deletionAdapterOfAudioEntity.handle(audioEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(AudioEntity audioEntity) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAudioEntity.handle(audioEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long contentId) {
    // The statement is acquired before the transaction starts and released in finally, so it goes
    // back to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, contentId);
      // Matching no rows is not an error; for example, contentId 5 with no audio rows simply
      // commits an empty change.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "select count(*) from audio";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always produces one row, so the 0 branch only guards against an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and this happens on both normal
      // return and exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AudioEntity load(long id) {
    final String _sql = "select * from audio where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name once before any row is read; a missing column throws
      // IllegalArgumentException instead of reading the wrong slot.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final AudioEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new AudioEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
      } else {
        // If no row has this id, null is returned, so callers must check the result before using
        // it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AudioEntity loadByContent(long contentId) {
    final String _sql = "select * from audio where content_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final AudioEntity _result;
      // Only the first row is read; if several audio rows share the content id, one of them is
      // returned and the rest are ignored, and with no ORDER BY nothing fixes which one.
      if(_cursor.moveToFirst()) {
        _result = new AudioEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.image = _cursor.getString(_cursorIndexOfImage);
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
  public List<AudioEntity> loadAll() {
    final String _sql = "select * from audio";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      // The list is sized to the cursor's row count up front; an empty table yields an empty list,
      // never null.
      final List<AudioEntity> _result = new ArrayList<AudioEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AudioEntity _item;
        _item = new AudioEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
        _item.image = _cursor.getString(_cursorIndexOfImage);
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
