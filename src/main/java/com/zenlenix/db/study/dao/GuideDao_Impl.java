/*
 * Implements GuideDao on a Room database for the guide table, whose rows hold an id, a content_id
 * and two nullable strings, video and videoId. The constructor builds an insert adapter, delete
 * and update adapters keyed on id, and a shared delete-by-content statement. Each write method
 * runs its statement inside a transaction that commits only if no exception escapes. Reads bind
 * their arguments into a RoomSQLiteQuery, map cursor rows to GuideEntity by column name, and close
 * the cursor and release the query in finally.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.GuideEntity;

import java.util.ArrayList;
import java.util.List;

public class GuideDao_Impl implements GuideDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<GuideEntity> __insertionAdapterOfGuideEntity;

  public final EntityDeletionOrUpdateAdapter<GuideEntity> __deletionAdapterOfGuideEntity;

  public final EntityDeletionOrUpdateAdapter<GuideEntity> __updateAdapterOfGuideEntity;

  /**
   * Backs deleteAll; it is acquired for each call and released afterwards so the one compiled
   * statement can be reused.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GuideDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGuideEntity = new EntityInsertionAdapter<GuideEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL when the bound id is 0, so a new entity left at id 0 gets a key
        // chosen by SQLite when id is an INTEGER PRIMARY KEY; for example, id 0 becomes NULL while
        // id 42 is inserted as 42. OR ABORT makes a conflicting row throw instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `guide`(`id`,`content_id`,`video`,`videoId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuideEntity value) {
        // Bind positions 1 to 4 must follow the column order in createQuery; reordering one
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        // Android's bindString rejects null, so a null video is bound as SQL NULL instead.
        if (value.video == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.video);
        }
        if (value.videoId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.videoId);
        }
      }
    };
    this.__deletionAdapterOfGuideEntity = new EntityDeletionOrUpdateAdapter<GuideEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `guide` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuideEntity value) {
        // Only the id is bound, so the row removed is chosen by id alone and the entity's other
        // fields are ignored.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfGuideEntity = new EntityDeletionOrUpdateAdapter<GuideEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `guide` SET `id` = ?,`content_id` = ?,`video` = ?,`videoId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuideEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.video == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.video);
        }
        if (value.videoId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.videoId);
        }
        // The id is bound twice: position 1 rewrites id to its own value and position 5 selects
        // the row. An update therefore never moves a row to a new key, and an entity whose id
        // matches no row changes nothing and raises no error.
        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from guide  where content_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(GuideEntity entity) {
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls back; otherwise the new row's rowid is returned once endTransaction commits.
      long _result = __insertionAdapterOfGuideEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(GuideEntity entity) {
    __db.beginTransaction();
    try {
      // handle's affected-row count is discarded, so deleting a missing id gives no signal.
      __deletionAdapterOfGuideEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(GuideEntity entity) {
    __db.beginTransaction();
    try {
      __updateAdapterOfGuideEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long contentId) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse whether the delete commits or rolls back.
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
    final String _sql = "select count(*) from guide";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) yields one row even for an empty table, so the 0 fallback applies only if the
      // cursor comes back empty.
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
  public GuideEntity load(long id) {
    final String _sql = "select * from guide where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once before reading; getColumnIndexOrThrow throws if
      // a column is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final GuideEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new GuideEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.video = _cursor.getString(_cursorIndexOfVideo);
        _result.videoId = _cursor.getString(_cursorIndexOfVideoId);
      } else {
        // A missing id yields null, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GuideEntity loadByContent(long contentId) {
    final String _sql = "select * from guide where content_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      final GuideEntity _result;
      // Only the first row is read. If several guide rows share the content_id, the rest are
      // ignored, and without ORDER BY SQLite decides which row comes first.
      if (_cursor.moveToFirst()) {
        _result = new GuideEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.video = _cursor.getString(_cursorIndexOfVideo);
        _result.videoId = _cursor.getString(_cursorIndexOfVideoId);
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
  public List<GuideEntity> loadAll() {
    final String _sql = "select * from guide";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
      // The list is presized to the row count; an empty table gives an empty list, never null.
      final List<GuideEntity> _result = new ArrayList<GuideEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GuideEntity _item;
        _item = new GuideEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.video = _cursor.getString(_cursorIndexOfVideo);
        _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
