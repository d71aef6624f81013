/*
 * Implements PictureWordDao over a RoomDatabase, mapping the eight PictureWordEntity fields to
 * picture_word columns by hand. Compared with the picture_voice table, the cn column is absent and
 * right_audio and right_audio_path are added. The constructor prepares the insert, update and
 * delete adapters and a shared content-id delete statement once. Each write wraps its statement in
 * a transaction that is marked successful only after the statement runs, so an exception rolls it
 * back. Each read binds its argument to a pooled query, maps cursor rows into new entities by
 * column name, then closes the cursor and releases the query in finally.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.PictureWordEntity;

import java.util.ArrayList;
import java.util.List;

public class PictureWordDao_Impl implements PictureWordDao {
  /**
   * Shared by every adapter and query in this class; all transactions are opened on it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PictureWordEntity> __insertionAdapterOfPictureWordEntity;

  public final EntityDeletionOrUpdateAdapter<PictureWordEntity> __deletionAdapterOfPictureWordEntity;

  public final EntityDeletionOrUpdateAdapter<PictureWordEntity> __updateAdapterOfPictureWordEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PictureWordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter reused by every insert call; it supplies the SQL text and fills its eight
    // placeholders from one entity.
    this.__insertionAdapterOfPictureWordEntity = new EntityInsertionAdapter<PictureWordEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 reaches the table as NULL through nullif, so an unsaved entity can get a key
        // from SQLite, while a nonzero id is kept. OR ABORT turns a constraint clash, such as a
        // duplicate id, into an exception.
        return "INSERT OR ABORT INTO `picture_word`(`id`,`content_id`,`right_audio`,`text`,`image`,`audio`,`audio_path`,`right_audio_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PictureWordEntity value) {
        // Binding order must match the column list: 1 id, 2 content_id, 3 right_audio, 4 text, 5
        // image, 6 audio, 7 audio_path, 8 right_audio_path. right_audio comes third even though
        // right_audio_path comes last.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        // A null string field becomes SQL NULL rather than going through bindString.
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
        if (value.image == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.image);
        }
        if (value.audio == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.audio);
        }
        if (value.audioPath == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.audioPath);
        }
        if (value.rightAudioPath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.rightAudioPath);
        }
      }
    };
    this.__deletionAdapterOfPictureWordEntity = new EntityDeletionOrUpdateAdapter<PictureWordEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id only; other fields of the entity are not consulted, and an
        // unknown id deletes nothing.
        return "DELETE FROM `picture_word` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PictureWordEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPictureWordEntity = new EntityDeletionOrUpdateAdapter<PictureWordEntity>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders: eight in SET in the insert's column order, then the WHERE id. Every
        // stored column is replaced, and null fields become NULL.
        return "UPDATE OR ABORT `picture_word` SET `id` = ?,`content_id` = ?,`right_audio` = ?,`text` = ?,`image` = ?,`audio` = ?,`audio_path` = ?,`right_audio_path` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PictureWordEntity value) {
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
        if (value.image == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.image);
        }
        if (value.audio == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.audio);
        }
        if (value.audioPath == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.audioPath);
        }
        if (value.rightAudioPath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.rightAudioPath);
        }
        // The WHERE placeholder receives the same value.id as placeholder 1, so the row is found
        // by its id and keeps that id.
        stmt.bindLong(9, value.id);
      }
    };
    // Compiled once for deleteAll; acquire lends the statement out and release gives it back for
    // reuse.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from picture_word  where content_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(PictureWordEntity discussEntity) {
    // If insertAndReturnId throws, setTransactionSuccessful never runs and endTransaction rolls
    // the insert back.
    __db.beginTransaction();
    try {
      // Row id of the inserted row; when the entity carried id 0 this is the key SQLite assigned.
      long _result = __insertionAdapterOfPictureWordEntity.insertAndReturnId(discussEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PictureWordEntity discussEntity) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE for this entity's id. A missing row leaves the table unchanged without an
      // error, since the affected-row count is dropped.
      __updateAdapterOfPictureWordEntity.handle(discussEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PictureWordEntity discussEntity) {
    __db.beginTransaction();
    try {
      // Deletes the row with this entity's id inside the same all-or-nothing transaction pattern.
      __deletionAdapterOfPictureWordEntity.handle(discussEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long contentId) {
    // The statement is taken before the transaction and handed back in finally after
    // endTransaction, so it returns to the pool even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Argument 1 is the content id. Every matching row goes in one statement, and no match
      // deletes nothing.
      _stmt.bindLong(_argIndex, contentId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PictureWordEntity loadByContent(long contentId) {
    final String _sql = "select * from picture_word where content_id=?";
    // Query with one bind slot, taken from a pool and released in finally once the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by column name once per call; a column missing from the result makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfRightAudio = _cursor.getColumnIndexOrThrow("right_audio");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final int _cursorIndexOfRightAudioPath = _cursor.getColumnIndexOrThrow("right_audio_path");
      final PictureWordEntity _result;
      // Only the first row is mapped. Further rows with the same content id are ignored, no order
      // is set by the query, and an empty result returns null.
      if(_cursor.moveToFirst()) {
        _result = new PictureWordEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.rightAudio = _cursor.getString(_cursorIndexOfRightAudio);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
        _result.rightAudioPath = _cursor.getString(_cursorIndexOfRightAudioPath);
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
  public PictureWordEntity load(long id) {
    // Same mapping as loadByContent but filtered by id; a missing id returns null.
    final String _sql = "select * from picture_word where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfRightAudio = _cursor.getColumnIndexOrThrow("right_audio");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final int _cursorIndexOfRightAudioPath = _cursor.getColumnIndexOrThrow("right_audio_path");
      final PictureWordEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new PictureWordEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.rightAudio = _cursor.getString(_cursorIndexOfRightAudio);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
        _result.rightAudioPath = _cursor.getString(_cursorIndexOfRightAudioPath);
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
  public List<PictureWordEntity> loadAll() {
    final String _sql = "select * from picture_word";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfRightAudio = _cursor.getColumnIndexOrThrow("right_audio");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final int _cursorIndexOfRightAudioPath = _cursor.getColumnIndexOrThrow("right_audio_path");
      // Capacity comes from getCount; with no rows the method returns an empty list rather than
      // null.
      final List<PictureWordEntity> _result = new ArrayList<PictureWordEntity>(_cursor.getCount());
      // moveToNext begins before the first row, so each row becomes one entity, in cursor order.
      while(_cursor.moveToNext()) {
        final PictureWordEntity _item;
        _item = new PictureWordEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.rightAudio = _cursor.getString(_cursorIndexOfRightAudio);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.image = _cursor.getString(_cursorIndexOfImage);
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

  @Override
  public int count() {
    final String _sql = "select count(*) from picture_word";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) returns exactly one row, so the 0 fallback is reached only if the cursor is
      // empty.
      if (_cursor.moveToFirst()) {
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
}
