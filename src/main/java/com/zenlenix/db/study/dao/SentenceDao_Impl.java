/*
 * Reads and writes SentenceEntity rows in the sentence table through the RoomDatabase given to the
 * constructor. Prepared adapters for insert, delete and update are built once and hold both the
 * SQL and the way entity fields bind to its parameters. A shared statement serves the delete by
 * content. Each write wraps its adapter call in a transaction that is marked successful only after
 * the call returns. Each read binds its arguments into a pooled RoomSQLiteQuery, maps cursor rows
 * into fresh entities by column name, and frees both cursor and query in finally.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.SentenceEntity;

import java.util.ArrayList;
import java.util.List;

public class SentenceDao_Impl implements SentenceDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SentenceEntity> __insertionAdapterOfSentenceEntity;

  public final EntityDeletionOrUpdateAdapter<SentenceEntity> __deletionAdapterOfSentenceEntity;

  public final EntityDeletionOrUpdateAdapter<SentenceEntity> __updateAdapterOfSentenceEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SentenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSentenceEntity = new EntityInsertionAdapter<SentenceEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound through nullif as NULL, so id 0 becomes NULL in the row while id 12
        // stays 12. OR ABORT turns a constraint clash into a thrown exception.
        return "INSERT OR ABORT INTO `sentence`(`id`,`content_id`,`text`,`cn`,`image`,`audio`,`list`,`audio_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SentenceEntity value) {
        // Bind positions match the column list: id 1, content_id 2, then text, cn, image, audio,
        // list and audio_path as 3 to 8. A null String is written with bindNull, not bindString.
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
        if (value.list == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.list);
        }
        if (value.audioPath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.audioPath);
        }
      }
    };
    this.__deletionAdapterOfSentenceEntity = new EntityDeletionOrUpdateAdapter<SentenceEntity>(__db) {
      @Override
      public String createQuery() {
        // The match is on id alone, so an entity whose other fields are stale still deletes the
        // stored row.
        return "DELETE FROM `sentence` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SentenceEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfSentenceEntity = new EntityDeletionOrUpdateAdapter<SentenceEntity>(__db) {
      @Override
      public String createQuery() {
        // The same value.id fills SET id and WHERE id, so the row keeps its key and every other
        // column is overwritten with the entity's values, nulls included.
        return "UPDATE OR ABORT `sentence` SET `id` = ?,`content_id` = ?,`text` = ?,`cn` = ?,`image` = ?,`audio` = ?,`list` = ?,`audio_path` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SentenceEntity value) {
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
        if (value.list == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.list);
        }
        if (value.audioPath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.audioPath);
        }
        // Position 9 is the WHERE id. An id that matches no row leaves the table unchanged without
        // an error.
        stmt.bindLong(9, value.id);
      }
    };
    // One compiled DELETE is held here and lent out to deleteAll by acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the rows belonging to the given content_id are removed, not the whole table.
        final String _query = "delete from sentence  where content_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SentenceEntity data) {
    // If the insert throws, setTransactionSuccessful never runs and endTransaction undoes it.
    // Otherwise the returned value is the id the new row received.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSentenceEntity.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SentenceEntity entity) {
    __db.beginTransaction();
    try {
      // The delete's affected-row count is dropped, so a missing row goes unnoticed.
      __deletionAdapterOfSentenceEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SentenceEntity data) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSentenceEntity.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final long contentId) {
    // Acquire comes before beginTransaction, and release follows endTransaction inside finally, so
    // the statement is returned even when the delete fails.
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
    final String _sql = "select count(*) from sentence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // A count(*) query always gives one row, so falling back to 0 applies only if the cursor is
      // empty.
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
  public List<SentenceEntity> loadByContent(final long contentId) {
    final String _sql = "select * from sentence where content_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each lookup throws IllegalArgumentException when the result lacks that column name.
      // Looking up by name keeps the mapping independent of column order.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfCn = _cursor.getColumnIndexOrThrow("cn");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfList = _cursor.getColumnIndexOrThrow("list");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      // The list is presized from getCount. With no matching content_id it stays empty rather than
      // null.
      final List<SentenceEntity> _result = new ArrayList<SentenceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SentenceEntity _item;
        _item = new SentenceEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        // Text columns holding NULL come back as null through getString.
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.cn = _cursor.getString(_cursorIndexOfCn);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
        _item.list = _cursor.getString(_cursorIndexOfList);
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
  public SentenceEntity load(final long id) {
    final String _sql = "select * from sentence where id=?";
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
      final int _cursorIndexOfList = _cursor.getColumnIndexOrThrow("list");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final SentenceEntity _result;
      // Only the first row is read. When no row has the id, the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new SentenceEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.cn = _cursor.getString(_cursorIndexOfCn);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.list = _cursor.getString(_cursorIndexOfList);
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
  public List<SentenceEntity> loadAll() {
    final String _sql = "select * from sentence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfCn = _cursor.getColumnIndexOrThrow("cn");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfList = _cursor.getColumnIndexOrThrow("list");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      // The whole table is read into memory at once, with no ORDER BY, so the order of the list is
      // not fixed.
      final List<SentenceEntity> _result = new ArrayList<SentenceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SentenceEntity _item;
        _item = new SentenceEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.cn = _cursor.getString(_cursorIndexOfCn);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
        _item.list = _cursor.getString(_cursorIndexOfList);
        _item.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed in finally, so a failure during mapping does not leak
      // either.
      _cursor.close();
      _statement.release();
    }
  }
}
