/*
 * Implements AnimationDao over one RoomDatabase. The constructor builds three entity adapters
 * (insert, delete, update) and one shared statement for the per-component delete, all tied to the
 * same database. Each write runs inside a transaction that is marked successful only after the
 * statement returns, so an exception leaves it to be rolled back when endTransaction runs in
 * finally. Each read borrows a pooled query and binds its arguments. It then maps rows through
 * column indexes looked up by name, and closes the cursor and releases the query in finally on
 * every path.
 */
package com.zenlenix.db.study.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.zenlenix.db.study.entity.AnimationEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AnimationDao_Impl implements AnimationDao {
  /**
   * Supplies both the statements and the transactions that every method uses.
   */
  public final RoomDatabase __db;

  /**
   * Compiles and binds the INSERT for one entity. Insert calls reuse it.
   */
  public final EntityInsertionAdapter __insertionAdapterOfAnimationEntity;

  /**
   * Deletes one row, matched by primary key only.
   */
  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfAnimationEntity;

  /**
   * Rewrites every column of the row whose id matches the entity.
   */
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfAnimationEntity;

  /**
   * Reusable compiled statement for deleteAll. Each acquire must be paired with a release, as
   * deleteAll does.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AnimationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnimationEntity = new EntityInsertionAdapter<AnimationEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a key or constraint clash fail the statement with an exception. The
        // column order here fixes the placeholder numbers that bind uses.
        return "INSERT OR ABORT INTO `animation`(`id`,`component_id`,`name`,`displayName`,`type`,`iterationCount`,`duration`) VALUES (?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list: id 1, component_id 2, name 3,
      // displayName 4, type 5, iterationCount 6, duration 7. Each String field goes through a null
      // check, so a null Java field is stored as SQL NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, AnimationEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.componentId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.displayName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.displayName);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        stmt.bindLong(6, value.iterationCount);
        stmt.bindLong(7, value.duration);
      }
    };
    this.__deletionAdapterOfAnimationEntity = new EntityDeletionOrUpdateAdapter<AnimationEntity>(__db) {
      @Override
      public String createQuery() {
        // Only id selects the row, so the other fields of the passed entity play no part in the
        // delete.
        return "DELETE FROM `animation` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnimationEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfAnimationEntity = new EntityDeletionOrUpdateAdapter<AnimationEntity>(__db) {
      @Override
      public String createQuery() {
        // SET writes all seven columns, and the eighth placeholder fills the WHERE id.
        return "UPDATE OR ABORT `animation` SET `id` = ?,`component_id` = ?,`name` = ?,`displayName` = ?,`type` = ?,`iterationCount` = ?,`duration` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnimationEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.componentId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.displayName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.displayName);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        stmt.bindLong(6, value.iterationCount);
        stmt.bindLong(7, value.duration);
        // Binds the entity's id a second time, for the WHERE clause. The row matched is the one
        // whose stored id equals value.id, and SET writes that same id back, so the key stays
        // unchanged.
        stmt.bindLong(8, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the adapters, this statement has a single placeholder, which deleteAll fills on
        // each call.
        final String _query = "delete from animation where component_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(AnimationEntity entity) {
    // setTransactionSuccessful is reached only if the insert returns normally. If the insert
    // throws, the finally block ends the transaction without it and the change is rolled back.
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite assigned to the inserted row.
      long _result = __insertionAdapterOfAnimationEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AnimationEntity entity) {
    __db.beginTransaction();
    try {
      // If no row has this id, nothing is deleted and no error is raised. The affected-row count
      // from handle is discarded.
      __deletionAdapterOfAnimationEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(AnimationEntity entity) {
    __db.beginTransaction();
    try {
      // Same transaction pattern as delete. An entity whose id matches no row changes nothing.
      __updateAdapterOfAnimationEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long componentId) {
    // Acquired before the transaction begins and released in finally after it ends, so the pooled
    // statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, componentId);
      // Removes every row whose component_id equals componentId. If none match, it is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public AnimationEntity load(long id) {
    final String _sql = "select * from animation where id=?";
    // Borrows a pooled query with one bind slot. The finally block releases it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved by name once, before any row is read. A missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfIterationCount = _cursor.getColumnIndexOrThrow("iterationCount");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final AnimationEntity _result;
      // Only the first row is mapped. With no row the method returns null, so callers must check
      // for null.
      if(_cursor.moveToFirst()) {
        _result = new AnimationEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.componentId = _cursor.getLong(_cursorIndexOfComponentId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.iterationCount = _cursor.getInt(_cursorIndexOfIterationCount);
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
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
  public AnimationEntity loadByName(String name) {
    final String _sql = "select * from animation where name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL. The comparison name=NULL is never true in SQL, so
    // loadByName(null) always returns null even when some rows have a null name.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfIterationCount = _cursor.getColumnIndexOrThrow("iterationCount");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final AnimationEntity _result;
      // If several rows share the name, whichever row the cursor yields first is returned. The
      // query sets no order.
      if(_cursor.moveToFirst()) {
        _result = new AnimationEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.componentId = _cursor.getLong(_cursorIndexOfComponentId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.iterationCount = _cursor.getInt(_cursorIndexOfIterationCount);
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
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
  public List<AnimationEntity> loadAll() {
    final String _sql = "select * from animation";
    // The query has no arguments, so it is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfIterationCount = _cursor.getColumnIndexOrThrow("iterationCount");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      // The list is pre-sized from the cursor's row count. An empty table gives an empty list,
      // never null.
      final List<AnimationEntity> _result = new ArrayList<AnimationEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once, in
      // cursor order.
      while(_cursor.moveToNext()) {
        final AnimationEntity _item;
        _item = new AnimationEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.componentId = _cursor.getLong(_cursorIndexOfComponentId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.iterationCount = _cursor.getInt(_cursorIndexOfIterationCount);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AnimationEntity> loadList(long componentId) {
    final String _sql = "select * from animation where component_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only rows of this component are returned. An unknown componentId gives an empty list.
    _statement.bindLong(_argIndex, componentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfIterationCount = _cursor.getColumnIndexOrThrow("iterationCount");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final List<AnimationEntity> _result = new ArrayList<AnimationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnimationEntity _item;
        _item = new AnimationEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.componentId = _cursor.getLong(_cursorIndexOfComponentId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.displayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.iterationCount = _cursor.getInt(_cursorIndexOfIterationCount);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "select count(*) from animation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // count(*) with no GROUP BY returns exactly one row, whose column 0 holds the total. An
        // empty table yields 0.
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
}
