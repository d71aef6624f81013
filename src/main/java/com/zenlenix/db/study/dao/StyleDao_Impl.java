/*
 * Implements the style data access interface over a Room database, mapping each StyleEntity to a
 * row of the style table. The constructor builds insert, delete and update adapters and a shared
 * statement that deletes rows by component_id, and each write method wraps its statement in its
 * own transaction. Read methods bind their arguments into a one-off query, copy columns into new
 * entities, and close the cursor and release the query in finally.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.StyleEntity;

import java.util.ArrayList;
import java.util.List;

public class StyleDao_Impl implements StyleDao {
  /**
   * Database shared by all adapters and queries below; it supplies the transactions and runs the
   * reads.
   */
  public final RoomDatabase __db;
  
  public final EntityInsertionAdapter<StyleEntity> __insertionAdapterOfStyleEntity;
  
  public final EntityDeletionOrUpdateAdapter<StyleEntity> __deletionAdapterOfStyleEntity;
  
  public final EntityDeletionOrUpdateAdapter<StyleEntity> __updateAdapterOfStyleEntity;
  
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  
  public StyleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStyleEntity = new EntityInsertionAdapter<StyleEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL, while a nonzero id such as 12 is inserted as 12. OR
        // ABORT fails the statement and throws on a constraint conflict.
        return "INSERT OR ABORT INTO `style`(`id`,`component_id`,`width`,`height`,`top`,`left`,`rotate`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StyleEntity value) {
        // Every column here is numeric, so each value is bound with bindLong and no null check is
        // made. Positions 1 to 7 follow the column list in the query.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.componentId);
        stmt.bindLong(3, value.width);
        stmt.bindLong(4, value.height);
        stmt.bindLong(5, value.top);
        stmt.bindLong(6, value.left);
        stmt.bindLong(7, value.rotate);
      }
    };
    this.__deletionAdapterOfStyleEntity = new EntityDeletionOrUpdateAdapter<StyleEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion looks only at id. Width, position and the other fields of the passed entity
        // play no part.
        return "DELETE FROM `style` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StyleEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfStyleEntity = new EntityDeletionOrUpdateAdapter<StyleEntity>(__db) {
      @Override
      public String createQuery() {
        // Both the SET id and the WHERE id receive value.id, so the row keeps its key while the
        // six other columns are replaced.
        return "UPDATE OR ABORT `style` SET `id` = ?,`component_id` = ?,`width` = ?,`height` = ?,`top` = ?,`left` = ?,`rotate` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StyleEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.componentId);
        stmt.bindLong(3, value.width);
        stmt.bindLong(4, value.height);
        stmt.bindLong(5, value.top);
        stmt.bindLong(6, value.left);
        stmt.bindLong(7, value.rotate);
        // Position 8 is the WHERE id. If no row has this id, nothing changes and no error is
        // raised.
        stmt.bindLong(8, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every style row whose component_id matches, not the whole table. The compiled
        // statement is shared across calls.
        return "delete from style  where component_id=?";
      }
    };
  }

  @Override
  public long insert(StyleEntity style) {
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful never runs and endTransaction rolls back.
      // Otherwise the returned value is the id of the new row.
      long _result = __insertionAdapterOfStyleEntity.insertAndReturnId(style);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(StyleEntity style) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfStyleEntity.handle(style);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(StyleEntity style) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but that count is discarded here.
      __updateAdapterOfStyleEntity.handle(style);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long componentId) {
    // The shared statement is acquired before the transaction begins and released in finally after
    // it ends, so it goes back to the statement even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, componentId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "select count(*) from style";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) returns one row even when the table is empty. The else branch yields 0 if the
      // cursor has no row.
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
  public StyleEntity load(long id) {
    final String _sql = "select * from style where id=?";
    // The second argument is the number of placeholders. The query object may come from a pool, so
    // release in finally is needed after each use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved by name before reading. A missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
      final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("left");
      final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("rotate");
      final StyleEntity _result;
      // Only the first row is read. No match returns null rather than an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new StyleEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.componentId = _cursor.getLong(_cursorIndexOfComponentId);
        // Values are bound with bindLong on write but read back with getInt here, so the entity
        // fields take int values.
        _result.width = _cursor.getInt(_cursorIndexOfWidth);
        _result.height = _cursor.getInt(_cursorIndexOfHeight);
        _result.top = _cursor.getInt(_cursorIndexOfTop);
        _result.left = _cursor.getInt(_cursorIndexOfLeft);
        _result.rotate = _cursor.getInt(_cursorIndexOfRotate);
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
  public StyleEntity loadByComponent(long componentId) {
    final String _sql = "select * from style where component_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, componentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
      final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("left");
      final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("rotate");
      final StyleEntity _result;
      // If several styles share the component_id, only the first row the cursor returns is used.
      // The query has no ORDER BY to fix which one that is.
      if(_cursor.moveToFirst()) {
        _result = new StyleEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.componentId = _cursor.getLong(_cursorIndexOfComponentId);
        _result.width = _cursor.getInt(_cursorIndexOfWidth);
        _result.height = _cursor.getInt(_cursorIndexOfHeight);
        _result.top = _cursor.getInt(_cursorIndexOfTop);
        _result.left = _cursor.getInt(_cursorIndexOfLeft);
        _result.rotate = _cursor.getInt(_cursorIndexOfRotate);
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
  public List<StyleEntity> loadAll() {
    final String _sql = "select * from style";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
      final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("left");
      final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("rotate");
      // The list is presized to the cursor's row count. With no rows it stays empty and is still
      // returned, never null.
      final List<StyleEntity> _result = new ArrayList<StyleEntity>(_cursor.getCount());
      // moveToNext begins before the first row, so two rows give two passes through the loop.
      while(_cursor.moveToNext()) {
        final StyleEntity _item;
        _item = new StyleEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.componentId = _cursor.getLong(_cursorIndexOfComponentId);
        _item.width = _cursor.getInt(_cursorIndexOfWidth);
        _item.height = _cursor.getInt(_cursorIndexOfHeight);
        _item.top = _cursor.getInt(_cursorIndexOfTop);
        _item.left = _cursor.getInt(_cursorIndexOfLeft);
        _item.rotate = _cursor.getInt(_cursorIndexOfRotate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
