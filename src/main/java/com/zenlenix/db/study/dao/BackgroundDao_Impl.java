/*
 * Persists and queries BackgroundEntity rows in the background table through Room. Insert, delete
 * and update adapters plus a shared delete-by-content statement are built once in the constructor
 * against the given RoomDatabase. Every write opens its own transaction, which is committed only
 * when the statement succeeds and is rolled back otherwise. Reads bind parameters into a pooled
 * RoomSQLiteQuery, map the id, content_id, image and color columns onto new entities, and always
 * close the cursor and release the query afterwards.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.BackgroundEntity;

import java.util.ArrayList;
import java.util.List;

public class BackgroundDao_Impl implements BackgroundDao {
  /**
   * Shared by all adapters and queries here; the write methods also use it to begin and end their
   * transactions.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<BackgroundEntity> __insertionAdapterOfBackgroundEntity;

  public final EntityDeletionOrUpdateAdapter<BackgroundEntity> __deletionAdapterOfBackgroundEntity;

  public final EntityDeletionOrUpdateAdapter<BackgroundEntity> __updateAdapterOfBackgroundEntity;

  /**
   * A compiled statement reused by deleteAll instead of being prepared on each call; it must be
   * released after every acquire.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BackgroundDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBackgroundEntity = new EntityInsertionAdapter<BackgroundEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL through nullif, so SQLite can assign the row id for an
        // integer primary key, while any other id is stored unchanged; OR ABORT throws on a
        // conflict rather than overwriting.
        return "INSERT OR ABORT INTO `background`(`id`,`content_id`,`image`,`color`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BackgroundEntity value) {
        // Positions 1 to 4 follow the column list in createQuery; null image or color strings are
        // bound as SQL NULL, because bindString must not be given null.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.image == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.image);
        }
        if (value.color == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.color);
        }
      }
    };
    this.__deletionAdapterOfBackgroundEntity = new EntityDeletionOrUpdateAdapter<BackgroundEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the entity's id is bound, so a stale entity with the right id still removes the
        // row; an unknown id removes nothing.
        return "DELETE FROM `background` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BackgroundEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfBackgroundEntity = new EntityDeletionOrUpdateAdapter<BackgroundEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten for the row whose id matches, so null fields on the entity
        // clear the stored values.
        return "UPDATE OR ABORT `background` SET `id` = ?,`content_id` = ?,`image` = ?,`color` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BackgroundEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.image == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.image);
        }
        if (value.color == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.color);
        }
        // Position 5 repeats the id for the WHERE clause; an entity with id 12 runs SET id = 12
        // ... WHERE id = 12, so the key itself never changes.
        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on content_id, so all backgrounds for that content are removed, not one row.
        final String _query = "delete from background  where content_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(BackgroundEntity background) {
    // If insertAndReturnId throws, setTransactionSuccessful is never reached and endTransaction
    // rolls the insert back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfBackgroundEntity.insertAndReturnId(background);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(BackgroundEntity background) {
    __db.beginTransaction();
    try {
      // The number of rows affected returned by handle is ignored, so a delete that matches
      // nothing looks the same to the caller.
      __deletionAdapterOfBackgroundEntity.handle(background);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(BackgroundEntity background) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBackgroundEntity.handle(background);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long contentId) {
    // Acquire happens outside the try and release inside finally, so the shared statement is
    // returned even if binding or execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, contentId);
      // Zero matching rows is a valid outcome and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "select count(*) from background";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // A count query returns one row, so the fallback to 0 only covers an empty cursor.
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

  @Override
  public BackgroundEntity load(long id) {
    final String _sql = "select * from background where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are resolved by column name before reading, and getColumnIndexOrThrow fails loudly
      // if a column is absent.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final BackgroundEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new BackgroundEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.color = _cursor.getString(_cursorIndexOfColor);
      } else {
        // A missing id gives null rather than an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BackgroundEntity loadByContent(long contentId) {
    final String _sql = "select * from background where content_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final BackgroundEntity _result;
      // Only the cursor's first row becomes the result; other rows with the same content id are
      // dropped, and with no ORDER BY nothing fixes which row comes first.
      if(_cursor.moveToFirst()) {
        _result = new BackgroundEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.color = _cursor.getString(_cursorIndexOfColor);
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
  public List<BackgroundEntity> loadAll() {
    final String _sql = "select * from background";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      // Capacity matches the row count; with no rows the loop never runs and an empty list is
      // returned.
      final List<BackgroundEntity> _result = new ArrayList<BackgroundEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BackgroundEntity _item;
        _item = new BackgroundEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.color = _cursor.getString(_cursorIndexOfColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally keeps the pooled query reusable
      // whether the loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
