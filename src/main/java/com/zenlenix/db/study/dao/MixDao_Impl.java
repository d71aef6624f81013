/*
 * Carries out MixDao on a Room database for the mix table, whose rows pair an id and content_id
 * with four nullable strings: image, audio, text and audio_path. Writes go through adapters and a
 * shared statement built once in the constructor. Each write runs inside a transaction that is
 * marked successful only after the statement completes, so a thrown error rolls the change back.
 * Reads bind their arguments into a RoomSQLiteQuery from acquire, copy cursor columns into
 * MixEntity fields by name, and close the cursor and release the query in finally whether or not
 * mapping succeeds.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.MixEntity;

import java.util.ArrayList;
import java.util.List;

public class MixDao_Impl implements MixDao {
  /**
   * The single database that every adapter, statement and query in this class runs against.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MixEntity> __insertionAdapterOfMixEntity;

  public final EntityDeletionOrUpdateAdapter<MixEntity> __deletionAdapterOfMixEntity;

  public final EntityDeletionOrUpdateAdapter<MixEntity> __updateAdapterOfMixEntity;

  /**
   * Compiled once for deleteAll and lent out for each call through acquire and release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MixDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMixEntity = new EntityInsertionAdapter<MixEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a fresh MixEntity with id 0 gets a key
        // assigned by SQLite when id is an INTEGER PRIMARY KEY, while a set id such as 15 is
        // stored as 15. OR ABORT throws on a constraint conflict instead of overwriting.
        return "INSERT OR ABORT INTO `mix`(`id`,`content_id`,`image`,`audio`,`text`,`audio_path`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MixEntity value) {
        // Bind indexes 1 to 6 track the six columns in createQuery in order; adding or moving a
        // column means renumbering every later bind.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        // Each nullable string is bound with bindNull when it is null, since Android's bindString
        // rejects a null value.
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
        if (value.audioPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.audioPath);
        }
      }
    };
    this.__deletionAdapterOfMixEntity = new EntityDeletionOrUpdateAdapter<MixEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `mix` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MixEntity value) {
        // The delete matches on id alone; every other field of the entity is ignored.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfMixEntity = new EntityDeletionOrUpdateAdapter<MixEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `mix` SET `id` = ?,`content_id` = ?,`image` = ?,`audio` = ?,`text` = ?,`audio_path` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MixEntity value) {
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
        if (value.audioPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.audioPath);
        }
        // Index 7 is the WHERE id and is bound to the same value as index 1, so the key is
        // rewritten to itself and the row never moves. An entity with an id not in the table
        // changes no row and raises no error.
        stmt.bindLong(7, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from mix  where content_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(MixEntity entity) {
    __db.beginTransaction();
    try {
      // On an exception, setTransactionSuccessful is skipped and endTransaction rolls back; on
      // success the new rowid is returned once the finally block commits.
      long _result = __insertionAdapterOfMixEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MixEntity entity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMixEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MixEntity entity) {
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so a missing row is not reported.
      __updateAdapterOfMixEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long contentId) {
    // The statement is acquired before beginTransaction and released in finally after
    // endTransaction, so it returns for reuse on commit and rollback alike.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, contentId);
      // Deletes every mix row with this content_id: with three rows under content 5, deleteAll(5)
      // removes all three, and a content id with no rows deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "select count(*) from mix";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) returns one row even on an empty table, so the 0 branch only guards against an
      // empty cursor.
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
  public MixEntity load(long id) {
    final String _sql = "select * from mix where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by name once before reading; a missing column throws instead of
      // reading a wrong position.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final MixEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new MixEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.text = _cursor.getString(_cursorIndexOfText);
        // getString gives null for SQL NULL, so a row stored with a null audio_path comes back
        // with a null field.
        _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
      } else {
        // A missing id returns null, not an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MixEntity loadByContent(long contentId) {
    final String _sql = "select * from mix where content_id=?";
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
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final MixEntity _result;
      // Only the first row is mapped. Other rows with the same content_id are dropped, and with no
      // ORDER BY SQLite decides which row is first.
      if (_cursor.moveToFirst()) {
        _result = new MixEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.text = _cursor.getString(_cursorIndexOfText);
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
  public List<MixEntity> loadAll() {
    final String _sql = "select * from mix";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      // The list is presized to the cursor's row count; an empty table yields an empty list, never
      // null.
      final List<MixEntity> _result = new ArrayList<MixEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MixEntity _item;
        _item = new MixEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
        _item.text = _cursor.getString(_cursorIndexOfText);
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
