/*
 * Implements PropOptionDao against a RoomDatabase for the prop_option table, whose rows carry an
 * id, a component_id, a src string, an is_right flag and a color string. The constructor builds an
 * insertion adapter, a delete adapter, an update adapter and one shared delete-by-component
 * statement, all tied to the same database. Insert, delete, update and deleteAll each run inside
 * their own transaction, which commits only if the work returns normally. The read methods acquire
 * a pooled RoomSQLiteQuery, map each Cursor row onto a PropOptionEntity, and then close the cursor
 * and release the query in a finally block.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.PropOptionEntity;

import java.util.ArrayList;
import java.util.List;

public class PropOptionDao_Impl implements PropOptionDao {
  /**
   * Every adapter, shared statement and query in this class runs against this database; it is
   * handed to each adapter in the constructor.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PropOptionEntity> __insertionAdapterOfPropOptionEntity;

  public final EntityDeletionOrUpdateAdapter<PropOptionEntity> __deletionAdapterOfPropOptionEntity;

  public final EntityDeletionOrUpdateAdapter<PropOptionEntity> __updateAdapterOfPropOptionEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PropOptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPropOptionEntity = new EntityInsertionAdapter<PropOptionEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure, such as a duplicate id, throw. That skips
        // setTransactionSuccessful in insert, so nothing is committed.
        return "INSERT OR ABORT INTO `prop_option`(`id`,`component_id`,`src`,`is_right`,`color`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropOptionEntity value) {
        // Parameter 1 feeds nullif(?, 0). An entity with id 0 is inserted with a NULL id, which
        // SQLite replaces with a new rowid when id is an integer primary key, while an id of 7 is
        // stored as 7.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.componentId);
        if (value.src == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.src);
        }
        final int _tmp;
        // The flag is bound as 1 for true and 0 for false; the readers below turn any nonzero
        // value back into true.
        _tmp = value.isRight ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.color == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.color);
        }
      }
    };
    this.__deletionAdapterOfPropOptionEntity = new EntityDeletionOrUpdateAdapter<PropOptionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `prop_option` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropOptionEntity value) {
        // Rows are matched by id alone, so the other fields of the passed entity play no part in
        // which row is removed.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPropOptionEntity = new EntityDeletionOrUpdateAdapter<PropOptionEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, once in SET and once in WHERE, so an entity whose id has no stored
        // row changes nothing.
        return "UPDATE OR ABORT `prop_option` SET `id` = ?,`component_id` = ?,`src` = ?,`is_right` = ?,`color` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropOptionEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.componentId);
        if (value.src == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.src);
        }
        final int _tmp;
        _tmp = value.isRight ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.color == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.color);
        }
        // Parameter 6 is the WHERE id. It reuses value.id, so update rewrites the row's other
        // columns but cannot move it to a new id.
        stmt.bindLong(6, value.id);
      }
    };
    // One compiled statement is reused across calls; deleteAll acquires it, binds the component id
    // and must release it afterwards.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from prop_option  where component_id=?";
        return _query;
      }
    };
  }

  /**
   * If the adapter throws, finally ends the transaction without it being marked successful, so the
   * insert is rolled back.
   */
  @Override
  public long insert(final PropOptionEntity option) {
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite reports for the new row.
      long _result = __insertionAdapterOfPropOptionEntity.insertAndReturnId(option);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The DELETE runs in its own transaction; a row that no longer exists leaves the table unchanged
   * without error.
   */
  @Override
  public void delete(final PropOptionEntity option) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPropOptionEntity.handle(option);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PropOptionEntity option) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPropOptionEntity.handle(option);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final long componentId) {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, componentId);
      // Removes every option of the given component, not the whole table; if no rows match,
      // nothing changes.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "select count(*) from prop_option";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) yields one row, but an empty cursor still falls back to 0.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all options whose component_id equals the argument; an unknown component gives an
   * empty list, never null.
   */
  @Override
  public List<PropOptionEntity> loadList(final long componentId) {
    final String _sql = "select * from prop_option where component_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, componentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the result lacks any of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfIsRight = _cursor.getColumnIndexOrThrow("is_right");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      // The list is presized to the cursor's row count.
      final List<PropOptionEntity> _result = new ArrayList<PropOptionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PropOptionEntity _item;
        _item = new PropOptionEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.componentId = _cursor.getLong(_cursorIndexOfComponentId);
        // getString gives null for a NULL src or color, matching the null checks on the write
        // side.
        _item.src = _cursor.getString(_cursorIndexOfSrc);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        // Any nonzero stored value, not just 1, reads as true; for example, 2 becomes true and 0
        // becomes false.
        _item.isRight = _tmp != 0;
        _item.color = _cursor.getString(_cursorIndexOfColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same row mapping as loadList but with no filter, so options of every component come
   * back together.
   */
  @Override
  public List<PropOptionEntity> loadAll() {
    final String _sql = "select * from prop_option";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfIsRight = _cursor.getColumnIndexOrThrow("is_right");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final List<PropOptionEntity> _result = new ArrayList<PropOptionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PropOptionEntity _item;
        _item = new PropOptionEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.componentId = _cursor.getLong(_cursorIndexOfComponentId);
        _item.src = _cursor.getString(_cursorIndexOfSrc);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _item.isRight = _tmp != 0;
        _item.color = _cursor.getString(_cursorIndexOfColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PropOptionEntity load(final long id) {
    final String _sql = "select * from prop_option where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfIsRight = _cursor.getColumnIndexOrThrow("is_right");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final PropOptionEntity _result;
      // Only the first row is mapped, and no matching row yields null rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = new PropOptionEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.componentId = _cursor.getLong(_cursorIndexOfComponentId);
        _result.src = _cursor.getString(_cursorIndexOfSrc);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _result.isRight = _tmp != 0;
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
}
