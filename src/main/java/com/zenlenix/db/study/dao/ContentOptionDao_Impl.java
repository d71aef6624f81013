/*
 * Maps ContentOptionEntity objects to rows of the content_option table through the Room library,
 * implementing ContentOptionDao. The constructor builds an insert adapter, a delete adapter, an
 * update adapter and one shared delete-by-content statement, all tied to the same database. Each
 * write method runs its adapter or statement inside its own transaction. Read methods bind their
 * arguments into a pooled RoomSQLiteQuery, copy cursor columns into new entities field by field,
 * and close the cursor and release the query in a finally block. Booleans are stored as 1 or 0,
 * and null strings as SQL NULL.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.ContentOptionEntity;

import java.util.ArrayList;
import java.util.List;

public class ContentOptionDao_Impl implements ContentOptionDao {
  /**
   * Every adapter, statement and query in this class runs against this database, and the write
   * methods open and end transactions on it directly.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ContentOptionEntity> __insertionAdapterOfContentOptionEntity;

  public final EntityDeletionOrUpdateAdapter<ContentOptionEntity> __deletionAdapterOfContentOptionEntity;

  public final EntityDeletionOrUpdateAdapter<ContentOptionEntity> __updateAdapterOfContentOptionEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds each helper once per DAO instance so that later calls reuse them instead of recreating
   * their SQL.
   */
  public ContentOptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContentOptionEntity = new EntityInsertionAdapter<ContentOptionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 lets SQLite choose the
        // key, while an id of 5 is written as 5. OR ABORT makes a constraint conflict fail the
        // statement instead of replacing the existing row.
        return "INSERT OR ABORT INTO `content_option`(`id`,`content_id`,`text`,`audio`,`avatar`,`image`,`isRight`,`sort`,`audio_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContentOptionEntity value) {
        // Parameter positions must follow the column order in the query above; shifting one would
        // misalign every later value.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        // Each nullable String column gets an explicit bindNull, because Android's bindString
        // rejects a null value.
        if (value.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.text);
        }
        if (value.audio == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.audio);
        }
        if (value.avatar == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.avatar);
        }
        if (value.image == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.image);
        }
        final int _tmp;
        // isRight is stored as an integer, with true as 1 and false as 0, which matches the != 0
        // test the load methods use when reading it back.
        _tmp = value.isRight ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.sort);
        if (value.audioPath == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.audioPath);
        }
      }
    };
    this.__deletionAdapterOfContentOptionEntity = new EntityDeletionOrUpdateAdapter<ContentOptionEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the entity's other fields are ignored, and an id that
        // matches no row deletes nothing.
        return "DELETE FROM `content_option` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContentOptionEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfContentOptionEntity = new EntityDeletionOrUpdateAdapter<ContentOptionEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears both in SET and in WHERE, and bind supplies the same value to both. The
        // update therefore rewrites every other column of the row with that id, but it can never
        // move a row to a new id.
        return "UPDATE OR ABORT `content_option` SET `id` = ?,`content_id` = ?,`text` = ?,`audio` = ?,`avatar` = ?,`image` = ?,`isRight` = ?,`sort` = ?,`audio_path` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContentOptionEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.text);
        }
        if (value.audio == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.audio);
        }
        if (value.avatar == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.avatar);
        }
        if (value.image == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.image);
        }
        final int _tmp;
        _tmp = value.isRight ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.sort);
        if (value.audioPath == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.audioPath);
        }
        // Parameter 10 is the WHERE key, and it must stay the entity's current id for the right
        // row to be found.
        stmt.bindLong(10, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Despite the method name, this removes only the options whose content_id equals the bound
        // value, not the whole table.
        final String _query = "delete from content_option where content_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ContentOptionEntity contentOption) {
    // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls the insert back before the exception propagates.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned or was given, so for an entity with id 0 this is where
      // the caller learns the new key.
      long _result = __insertionAdapterOfContentOptionEntity.insertAndReturnId(contentOption);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ContentOptionEntity contentOption) {
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the delete; a missing row is not treated as an
      // error.
      __deletionAdapterOfContentOptionEntity.handle(contentOption);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ContentOptionEntity contentOption) {
    __db.beginTransaction();
    try {
      __updateAdapterOfContentOptionEntity.handle(contentOption);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final long contentId) {
    // The shared statement is acquired before the transaction and released last in the finally
    // block, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, contentId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "select count(*) from content_option";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // With an empty table, count(*) still returns one row holding 0, so the else branch only
      // covers a cursor that has no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Runs on every path, including a throw from getColumnIndexOrThrow, so the cursor is always
      // closed and the pooled query always returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ContentOptionEntity load(final long id) {
    final String _sql = "select * from content_option where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the result lacks any of these columns, so a schema
      // mismatch fails here instead of reading the wrong index.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfIsRight = _cursor.getColumnIndexOrThrow("isRight");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final ContentOptionEntity _result;
      // Only the first matching row is used, and when no row matches the method returns null, so
      // callers must check for it.
      if (_cursor.moveToFirst()) {
        _result = new ContentOptionEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.text = _cursor.getString(_cursorIndexOfText);
        _result.audio = _cursor.getString(_cursorIndexOfAudio);
        _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        // Any non-zero stored value reads back as true; for example, 1 and 2 both give true and
        // only 0 gives false.
        _result.isRight = _tmp != 0;
        _result.sort = _cursor.getInt(_cursorIndexOfSort);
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
  public List<ContentOptionEntity> loadByContent(final long contentId) {
    // There is no ORDER BY, so the options come back in whatever order SQLite scans them; the sort
    // value is copied into each entity but does not order the list.
    final String _sql = "select * from content_option where content_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfIsRight = _cursor.getColumnIndexOrThrow("isRight");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      // The list is sized from getCount to avoid regrowth, and when no rows match it is returned
      // empty, never null.
      final List<ContentOptionEntity> _result = new ArrayList<ContentOptionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContentOptionEntity _item;
        _item = new ContentOptionEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
        _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _item.isRight = _tmp != 0;
        _item.sort = _cursor.getInt(_cursorIndexOfSort);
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
  public List<ContentOptionEntity> loadAll() {
    // Reads every option in the table regardless of content, again without ordering, and holds all
    // of them in memory at once.
    final String _sql = "select * from content_option";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfIsRight = _cursor.getColumnIndexOrThrow("isRight");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
      final List<ContentOptionEntity> _result = new ArrayList<ContentOptionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContentOptionEntity _item;
        _item = new ContentOptionEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
        _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _item.isRight = _tmp != 0;
        _item.sort = _cursor.getInt(_cursorIndexOfSort);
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
