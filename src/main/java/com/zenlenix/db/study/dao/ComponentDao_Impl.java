/*
 * Maps ComponentEntity objects to rows of the component table and back, implementing ComponentDao
 * over a RoomDatabase. The constructor builds an insert adapter, a delete adapter and an update
 * adapter keyed on id, plus a reusable delete statement filtered by content_id. The write methods
 * run these inside a transaction that commits only when the statement returns without throwing.
 * The read methods acquire a pooled RoomSQLiteQuery, copy each cursor row field by field into a
 * new entity, then close the cursor and release the query in finally blocks. Columns are bound and
 * read in the fixed order id, content_id, name, type, group, actionType, actionData, hidden.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.ComponentEntity;

import java.util.ArrayList;
import java.util.List;

public class ComponentDao_Impl implements ComponentDao {
  /**
   * Database that every adapter and query runs against, and the source of the transactions wrapped
   * around each write.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ComponentEntity> __insertionAdapterOfComponentEntity;

  public final EntityDeletionOrUpdateAdapter<ComponentEntity> __deletionAdapterOfComponentEntity;

  public final EntityDeletionOrUpdateAdapter<ComponentEntity> __updateAdapterOfComponentEntity;

  /**
   * Acquired and released on each deleteAll call, so one compiled statement can be reused rather
   * than recompiled.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ComponentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfComponentEntity = new EntityInsertionAdapter<ComponentEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate id, fail the statement with an
        // exception, and insert's finally block then rolls the transaction back.
        return "INSERT OR ABORT INTO `component`(`id`,`content_id`,`name`,`type`,`group`,`actionType`,`actionData`,`hidden`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ComponentEntity value) {
        // Placeholders are 1-based and follow the column list in createQuery. The five nullable
        // text fields bind SQL NULL when the Java field is null.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        if (value.group == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.group);
        }
        if (value.actionType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.actionType);
        }
        if (value.actionData == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.actionData);
        }
        final int _tmp;
        // SQLite has no boolean type, so hidden is stored as 1 for true and 0 for false. The read
        // methods turn any nonzero value back into true.
        _tmp = value.hidden ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__deletionAdapterOfComponentEntity = new EntityDeletionOrUpdateAdapter<ComponentEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so the other fields of the entity passed to delete are
        // ignored.
        return "DELETE FROM `component` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ComponentEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfComponentEntity = new EntityDeletionOrUpdateAdapter<ComponentEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, and the ninth placeholder matches the row by id. Because id
        // is bound to both slot 1 and slot 9, update never changes a row's key.
        return "UPDATE OR ABORT `component` SET `id` = ?,`content_id` = ?,`name` = ?,`type` = ?,`group` = ?,`actionType` = ?,`actionData` = ?,`hidden` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ComponentEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        if (value.group == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.group);
        }
        if (value.actionType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.actionType);
        }
        if (value.actionData == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.actionData);
        }
        final int _tmp;
        _tmp = value.hidden ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // Binds the WHERE id = ? placeholder. An entity whose id matches no row makes the update
        // affect zero rows without raising an error.
        stmt.bindLong(9, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on content_id, not id, so it removes every component of one content. For
        // example, with rows whose content_id values are 5, 5 and 7, binding 5 deletes two rows.
        final String _query = "delete from component  where content_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ComponentEntity contents) {
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the newly inserted row.
      final long _result = __insertionAdapterOfComponentEntity.insertAndReturnId(contents);
      // Marks the transaction for commit. If the insert throws, this is skipped and endTransaction
      // rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ComponentEntity contents) {
    __db.beginTransaction();
    try {
      // handle binds the entity to the delete statement and runs it. An id with no matching row
      // simply deletes nothing.
      __deletionAdapterOfComponentEntity.handle(contents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ComponentEntity contents) {
    __db.beginTransaction();
    try {
      __updateAdapterOfComponentEntity.handle(contents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final long id) {
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement returns for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // The affected-row count is discarded, so zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "select count(*) from component";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // A count(*) with no GROUP BY yields one row, but an empty cursor is still mapped to 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to its pool, so it must not be used after this point.
      _statement.release();
    }
  }

  @Override
  public ComponentEntity load(final long id) {
    final String _sql = "select * from component where id=?";
    // The second argument is the number of placeholders the query needs, here just the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before any row is read. A missing column throws
      // here instead of reading the wrong slot.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGroup = _cursor.getColumnIndexOrThrow("group");
      final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("actionType");
      final int _cursorIndexOfActionData = _cursor.getColumnIndexOrThrow("actionData");
      final int _cursorIndexOfHidden = _cursor.getColumnIndexOrThrow("hidden");
      final ComponentEntity _result;
      // Only the first row is read. When nothing matches, the method returns null, so callers must
      // check for it.
      if(_cursor.moveToFirst()) {
        _result = new ComponentEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
        // getString yields null for SQL NULL, mirroring how the bind methods store null fields.
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.group = _cursor.getString(_cursorIndexOfGroup);
        _result.actionType = _cursor.getString(_cursorIndexOfActionType);
        _result.actionData = _cursor.getString(_cursorIndexOfActionData);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHidden);
        _result.hidden = _tmp != 0;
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
  public List<ComponentEntity> loadList(final long id) {
    // Filters on content_id and returns all components of one content, in whatever order SQLite
    // yields them, since there is no ORDER BY.
    final String _sql = "select * from component where content_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGroup = _cursor.getColumnIndexOrThrow("group");
      final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("actionType");
      final int _cursorIndexOfActionData = _cursor.getColumnIndexOrThrow("actionData");
      final int _cursorIndexOfHidden = _cursor.getColumnIndexOrThrow("hidden");
      // Presizes the list to the row count. When no row matches, the result is an empty list,
      // never null.
      final List<ComponentEntity> _result = new ArrayList<ComponentEntity>(_cursor.getCount());
      // The cursor starts before the first row, so this loop visits each row exactly once.
      while(_cursor.moveToNext()) {
        final ComponentEntity _item;
        _item = new ComponentEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.group = _cursor.getString(_cursorIndexOfGroup);
        _item.actionType = _cursor.getString(_cursorIndexOfActionType);
        _item.actionData = _cursor.getString(_cursorIndexOfActionData);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHidden);
        _item.hidden = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ComponentEntity> loadAll() {
    // Reads the whole table into memory in one call.
    final String _sql = "select * from component";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfGroup = _cursor.getColumnIndexOrThrow("group");
      final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("actionType");
      final int _cursorIndexOfActionData = _cursor.getColumnIndexOrThrow("actionData");
      final int _cursorIndexOfHidden = _cursor.getColumnIndexOrThrow("hidden");
      final List<ComponentEntity> _result = new ArrayList<ComponentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ComponentEntity _item;
        _item = new ComponentEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.group = _cursor.getString(_cursorIndexOfGroup);
        _item.actionType = _cursor.getString(_cursorIndexOfActionType);
        _item.actionData = _cursor.getString(_cursorIndexOfActionData);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHidden);
        _item.hidden = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
