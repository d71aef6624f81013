/*
 * Carries out KnowledgeDao on a Room database for the knowledge table, whose rows hold id,
 * content_id and a nullable context string. The constructor prepares one insert adapter, delete
 * and update adapters that match rows by id, and a shared delete-by-content statement. Every write
 * wraps its statement in a transaction that commits only when no exception escapes. Reads acquire
 * a RoomSQLiteQuery, map cursor rows to KnowledgeEntity by column name, and close the cursor and
 * release the query in finally.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.KnowledgeEntity;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeDao_Impl implements KnowledgeDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<KnowledgeEntity> __insertionAdapterOfKnowledgeEntity;

  public final EntityDeletionOrUpdateAdapter<KnowledgeEntity> __deletionAdapterOfKnowledgeEntity;

  public final EntityDeletionOrUpdateAdapter<KnowledgeEntity> __updateAdapterOfKnowledgeEntity;

  /**
   * Backs deleteAll; acquire and release bracket each use so the one compiled statement is reused.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public KnowledgeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKnowledgeEntity = new EntityInsertionAdapter<KnowledgeEntity>(__db) {
      @Override
      public String createQuery() {
        // Unlike the guide and mix inserts, this one has no nullif, so the id is stored exactly as
        // bound: an entity with id 0 is inserted with id 0. Because of OR ABORT, a second insert
        // with an id already present throws if id is unique.
        return "INSERT OR ABORT INTO `knowledge`(`id`,`content_id`,`context`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KnowledgeEntity value) {
        // Positions 1 to 3 follow the column list in createQuery. A null context must go through
        // bindNull because Android's bindString rejects null.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.context == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.context);
        }
      }
    };
    this.__deletionAdapterOfKnowledgeEntity = new EntityDeletionOrUpdateAdapter<KnowledgeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `knowledge` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KnowledgeEntity value) {
        // Rows are matched on id only; the content_id and context of the passed entity play no
        // part.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfKnowledgeEntity = new EntityDeletionOrUpdateAdapter<KnowledgeEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `knowledge` SET `id` = ?,`content_id` = ?,`context` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KnowledgeEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.context == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.context);
        }
        // Position 4 feeds the WHERE clause with the same id written in position 1, so the row
        // keeps its key. An id that matches no row updates nothing and raises no error.
        stmt.bindLong(4, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from knowledge where content_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(KnowledgeEntity article) {
    __db.beginTransaction();
    try {
      // An exception here skips setTransactionSuccessful, so endTransaction rolls back; on success
      // the returned value is the new row's rowid.
      long _result = __insertionAdapterOfKnowledgeEntity.insertAndReturnId(article);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(KnowledgeEntity article) {
    __db.beginTransaction();
    try {
      // The affected-row count from handle is not returned, so callers cannot tell whether a row
      // was removed.
      __deletionAdapterOfKnowledgeEntity.handle(article);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(KnowledgeEntity article) {
    __db.beginTransaction();
    try {
      __updateAdapterOfKnowledgeEntity.handle(article);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long contentId) {
    // The statement is acquired outside the transaction and released after endTransaction in
    // finally, so it goes back for reuse after both commit and rollback.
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
    final String _sql = "select count(*) from knowledge";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // count(*) always produces one row, so the 0 branch guards only against an empty cursor.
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
  public KnowledgeEntity load(long id) {
    final String _sql = "select * from knowledge where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the result lacks a column, rather than reading a wrong
      // index.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfContext = _cursor.getColumnIndexOrThrow("context");
      final KnowledgeEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new KnowledgeEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.context = _cursor.getString(_cursorIndexOfContext);
      } else {
        // A missing id gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KnowledgeEntity> loadList(long contentId) {
    final String _sql = "select * from knowledge where content_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfContext = _cursor.getColumnIndexOrThrow("context");
      // The list is sized from the cursor's row count; when no row has this content_id the loop
      // never runs and an empty list is returned.
      final List<KnowledgeEntity> _result = new ArrayList<KnowledgeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KnowledgeEntity _item;
        _item = new KnowledgeEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.context = _cursor.getString(_cursorIndexOfContext);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KnowledgeEntity> loadAll() {
    final String _sql = "select * from knowledge";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfContext = _cursor.getColumnIndexOrThrow("context");
      final List<KnowledgeEntity> _result = new ArrayList<KnowledgeEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so each row, the first included, is read once.
      while(_cursor.moveToNext()) {
        final KnowledgeEntity _item;
        _item = new KnowledgeEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.context = _cursor.getString(_cursorIndexOfContext);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
