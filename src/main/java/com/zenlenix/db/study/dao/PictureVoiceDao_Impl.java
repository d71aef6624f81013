/*
 * Implements PictureVoiceDao over a RoomDatabase, copying the seven PictureVoiceEntity fields to
 * and from the picture_voice columns by hand. The constructor builds three entity adapters and one
 * shared delete statement a single time. Each write method then runs its adapter or statement
 * between beginTransaction and endTransaction. If anything throws, setTransactionSuccessful is
 * skipped and the change is rolled back. Each read acquires a pooled RoomSQLiteQuery, binds its
 * arguments, finds column indexes by name and copies rows into new entities. The cursor is closed
 * and the query released in finally on every path.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.PictureVoiceEntity;

import java.util.ArrayList;
import java.util.List;

public class PictureVoiceDao_Impl implements PictureVoiceDao {
  /**
   * Database that all adapters, the shared statement and every transaction below run against.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PictureVoiceEntity> __insertionAdapterOfPictureVoiceEntity;

  public final EntityDeletionOrUpdateAdapter<PictureVoiceEntity> __deletionAdapterOfPictureVoiceEntity;

  public final EntityDeletionOrUpdateAdapter<PictureVoiceEntity> __updateAdapterOfPictureVoiceEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PictureVoiceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds one entity into the INSERT text below; insert reuses it for each call.
    this.__insertionAdapterOfPictureVoiceEntity = new EntityInsertionAdapter<PictureVoiceEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. A new entity that still has id 0 is therefore
        // stored without an explicit key, and SQLite can assign one; any other id is stored as
        // given. OR ABORT makes a constraint clash, such as a repeated id, throw and undo this
        // statement.
        return "INSERT OR ABORT INTO `picture_voice`(`id`,`content_id`,`text`,`cn`,`image`,`audio`,`audio_path`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PictureVoiceEntity value) {
        // Placeholder numbers follow the column list above: 1 id, 2 content_id, 3 text, 4 cn, 5
        // image, 6 audio, 7 audio_path. Changing one side without the other would store values in
        // the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        // Each string field that is null is written as SQL NULL instead of being passed to
        // bindString.
        if (value.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.text);
        }
        if (value.cn == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.cn);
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
      }
    };
    this.__deletionAdapterOfPictureVoiceEntity = new EntityDeletionOrUpdateAdapter<PictureVoiceEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the other fields of the passed entity play no part; an id with
        // no row deletes nothing.
        return "DELETE FROM `picture_voice` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PictureVoiceEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPictureVoiceEntity = new EntityDeletionOrUpdateAdapter<PictureVoiceEntity>(__db) {
      @Override
      public String createQuery() {
        // id appears both in SET and in WHERE, and the first seven placeholders use the same order
        // as the insert. Every non-key column is overwritten, and null fields become NULL.
        return "UPDATE OR ABORT `picture_voice` SET `id` = ?,`content_id` = ?,`text` = ?,`cn` = ?,`image` = ?,`audio` = ?,`audio_path` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PictureVoiceEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.text);
        }
        if (value.cn == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.cn);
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
        // The WHERE placeholder gets the same value.id as SET, so the key stays unchanged and the
        // row to overwrite is found by that id.
        stmt.bindLong(8, value.id);
      }
    };
    // Compiled once for deleteAll; acquire hands the statement out and release returns it for the
    // next call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from picture_voice where content_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(PictureVoiceEntity discussEntity) {
    // The transaction makes the insert all-or-nothing. If insertAndReturnId throws, the success
    // mark is never set and endTransaction rolls back.
    __db.beginTransaction();
    try {
      // For an entity inserted with id 0 this is the key SQLite chose, not the 0 held in the
      // entity.
      long _result = __insertionAdapterOfPictureVoiceEntity.insertAndReturnId(discussEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PictureVoiceEntity discussEntity) {
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE. When no row has this id nothing changes and
      // no error is raised, since the affected-row count is not passed back.
      __updateAdapterOfPictureVoiceEntity.handle(discussEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PictureVoiceEntity discussEntity) {
    __db.beginTransaction();
    try {
      // Same transaction pattern as update; a missing id is not an error.
      __deletionAdapterOfPictureVoiceEntity.handle(discussEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long contentId) {
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Removes every row with this content id in one statement; zero matches simply delete
      // nothing.
      _stmt.bindLong(_argIndex, contentId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PictureVoiceEntity loadByContent(long contentId) {
    final String _sql = "select * from picture_voice where content_id=?";
    // Pooled query sized for one argument; it is released in finally only after the cursor has
    // been read and closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once. getColumnIndexOrThrow throws if the result
      // lacks a column that the entity mapping needs.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfCn = _cursor.getColumnIndexOrThrow("cn");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final PictureVoiceEntity _result;
      // Only the first row is read. If several rows share the content id, the rest are dropped,
      // and the query sets no order. If none match, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new PictureVoiceEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.cn = _cursor.getString(_cursorIndexOfCn);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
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
  public PictureVoiceEntity load(long id) {
    // Same mapping as loadByContent but filtered by id; null when no row has that id.
    final String _sql = "select * from picture_voice where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfCn = _cursor.getColumnIndexOrThrow("cn");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final PictureVoiceEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new PictureVoiceEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.cn = _cursor.getString(_cursorIndexOfCn);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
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
  public List<PictureVoiceEntity> loadAll() {
    final String _sql = "select * from picture_voice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfCn = _cursor.getColumnIndexOrThrow("cn");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      // Presized from getCount; an empty table gives an empty list, never null.
      final List<PictureVoiceEntity> _result = new ArrayList<PictureVoiceEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once, in cursor
      // order.
      while(_cursor.moveToNext()) {
        final PictureVoiceEntity _item;
        _item = new PictureVoiceEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.cn = _cursor.getString(_cursorIndexOfCn);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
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
    final String _sql = "select count(*) from picture_voice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always yields one row, so the 0 branch only guards an empty cursor.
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
