/*
 * Reads and writes rows of the editor table, each holding an id, a content id and a version,
 * through one RoomDatabase. The constructor builds four reusable statement helpers. insert,
 * update, delete and deleteAll each run one of these helpers inside a transaction that commits
 * only when the statement returns normally. The read methods open no transaction: they acquire a
 * pooled query, copy each cursor row into a new EditorEntity, then close the cursor and release
 * the query in finally blocks.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.EditorEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class EditorDao_Impl implements EditorDao {
  // Database that runs every statement and query here, and that owns the transactions the write
  // methods begin and end.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfEditorEntity;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfEditorEntity;

  public final EntityDeletionOrUpdateAdapter __updateAdapterOfEditorEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EditorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEditorEntity = new EntityInsertionAdapter<EditorEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity still holding id 0 writes NULL to the id
        // column rather than 0, while id 12 is written as 12. OR ABORT makes a constraint conflict
        // throw instead of replacing a row.
        return "INSERT OR ABORT INTO `editor`(`id`,`content_id`,`version`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EditorEntity value) {
        // Parameter positions follow the column list in createQuery: 1 is id, 2 is content_id, 3
        // is version. Reordering one side without the other stores values in the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        stmt.bindLong(3, value.version);
      }
    };
    this.__deletionAdapterOfEditorEntity = new EntityDeletionOrUpdateAdapter<EditorEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `editor` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EditorEntity value) {
        // Only the id is bound, so a delete matches the stored row by id alone and ignores the
        // entity's content id and version.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfEditorEntity = new EntityDeletionOrUpdateAdapter<EditorEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, as the SET value at position 1 and as the WHERE key at position 4.
        // Both take value.id, so an update never moves a row to a new id, and an id with no stored
        // row updates nothing.
        return "UPDATE OR ABORT `editor` SET `id` = ?,`content_id` = ?,`version` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EditorEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        stmt.bindLong(3, value.version);
        stmt.bindLong(4, value.id);
      }
    };
    // Statement for deleteAll, prepared once and reused across calls; its single placeholder takes
    // the content id whose rows are removed.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from editor  where content_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(EditorEntity entity) {
    // Each write follows one order: begin, run, mark successful, then end in finally. If the
    // statement throws, the mark is skipped and endTransaction rolls the work back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the new row. A conflict under OR ABORT throws here,
      // and nothing is kept.
      long _result = __insertionAdapterOfEditorEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EditorEntity entity) {
    __db.beginTransaction();
    try {
      // handle runs the statement once for this entity; the count of changed rows it returns is
      // not passed on, since update returns void.
      __updateAdapterOfEditorEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EditorEntity entity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfEditorEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long contentId) {
    // The shared statement is acquired before the transaction begins and released only after it
    // ends. Releasing in finally keeps it reusable even after a failure.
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
  public List<EditorEntity> loadAll() {
    final String _sql = "select * from editor";
    // The 0 is the number of bound arguments, which matches the query's lack of placeholders. The
    // query object comes from a shared pool and is handed back by release once the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. A missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final List<EditorEntity> _result = new ArrayList<EditorEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EditorEntity _item;
        _item = new EditorEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.contentId = _tmpContentId;
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _item.version = _tmpVersion;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EditorEntity load(long id) {
    final String _sql = "select * from editor where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final EditorEntity _result;
      // With no row for this id, the method returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new EditorEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.id = _tmpId;
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.contentId = _tmpContentId;
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.version = _tmpVersion;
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
  public EditorEntity loadByContent(long contentId) {
    final String _sql = "select * from editor where content_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final EditorEntity _result;
      // If several rows share the content id, only the first one the cursor returns is mapped; if
      // no row matches, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new EditorEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.id = _tmpId;
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.contentId = _tmpContentId;
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.version = _tmpVersion;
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
  public int count() {
    final String _sql = "select count(*) from editor";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) yields a single row, so the fallback of 0 applies only if the cursor comes back
      // empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else  {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
