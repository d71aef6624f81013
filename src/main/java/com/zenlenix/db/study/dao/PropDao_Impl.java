/*
 * Reads and writes rows of the prop table for PropEntity objects through Room, using the
 * RoomDatabase passed to the constructor. The constructor builds three entity adapters and one
 * shared delete statement. Their SQL and bind code map each PropEntity field to one of fourteen
 * columns in a fixed order. Each write method wraps one adapter or statement call in a transaction
 * that is marked successful only if that call returns without throwing. Each read method binds its
 * parameters into a pooled RoomSQLiteQuery and copies cursor columns back into new PropEntity
 * objects by column name. It closes the cursor and releases the query in a finally block.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.PropEntity;

import java.util.ArrayList;
import java.util.List;

public class PropDao_Impl implements PropDao {
  /**
   * Runs every adapter, shared statement and query below, and opens and ends the transactions that
   * the write methods use.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PropEntity> __insertionAdapterOfPropEntity;

  /**
   * Deletes by primary key only, so every field of the passed entity other than id is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<PropEntity> __deletionAdapterOfPropEntity;

  /**
   * Rewrites all fourteen columns of the row whose id matches the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<PropEntity> __updateAdapterOfPropEntity;

  /**
   * A single pooled statement reused across deleteAll calls. Each acquire must be paired with a
   * release, as deleteAll does in its finally block.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PropDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPropEntity = new EntityInsertionAdapter<PropEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indexes 1 to 14 below. With OR ABORT, a
        // constraint conflict makes the statement fail and throw instead of replacing a row.
        // Wrapping id in nullif turns an id of 0 into NULL, while an id of 7 is inserted as 7.
        return "INSERT OR ABORT INTO `prop`(`id`,`component_id`,`src`,`isRight`,`target`,`targets`,`color`,`text`,`duration`,`avatar`,`options`,`numbers`,`operators`,`emptyIndexs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.componentId);
        // Each nullable string binds SQL NULL when the field is null and its text otherwise. The
        // same pattern repeats for columns 5 through 14.
        if (value.src == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.src);
        }
        final int _tmp;
        // The boolean is stored as 1 or 0. The load methods read any nonzero value back as true.
        _tmp = value.isRight ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.target == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.target);
        }
        if (value.targets == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.targets);
        }
        if (value.color == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.color);
        }
        if (value.text == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.text);
        }
        // duration is a boxed Integer, widened to long for binding when present. The load methods
        // read it back with getInt.
        if (value.duration == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.duration);
        }
        if (value.avatar == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.avatar);
        }
        if (value.options == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.options);
        }
        if (value.numbers == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.numbers);
        }
        if (value.operators == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.operators);
        }
        if (value.emptyIndexs == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.emptyIndexs);
        }
      }
    };
    this.__deletionAdapterOfPropEntity = new EntityDeletionOrUpdateAdapter<PropEntity>(__db) {
      @Override
      public String createQuery() {
        // Removes the row with the bound id. If no row has that id, nothing is deleted.
        return "DELETE FROM `prop` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPropEntity = new EntityDeletionOrUpdateAdapter<PropEntity>(__db) {
      @Override
      public String createQuery() {
        // Takes fifteen parameters: 1 to 14 are the new values in the insert order, and 15 is the
        // id in the WHERE clause. The id is also SET from the same value, so the key itself stays
        // unchanged.
        return "UPDATE OR ABORT `prop` SET `id` = ?,`component_id` = ?,`src` = ?,`isRight` = ?,`target` = ?,`targets` = ?,`color` = ?,`text` = ?,`duration` = ?,`avatar` = ?,`options` = ?,`numbers` = ?,`operators` = ?,`emptyIndexs` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropEntity value) {
        // Unlike the insert, the id here is bound directly without nullif, so an entity with id 0
        // writes 0 and matches only a row whose id is 0.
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
        if (value.target == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.target);
        }
        if (value.targets == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.targets);
        }
        if (value.color == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.color);
        }
        if (value.text == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.text);
        }
        if (value.duration == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.duration);
        }
        if (value.avatar == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.avatar);
        }
        if (value.options == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.options);
        }
        if (value.numbers == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.numbers);
        }
        if (value.operators == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.operators);
        }
        if (value.emptyIndexs == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.emptyIndexs);
        }
        // Parameter 15 selects the row to update by the entity's current id.
        stmt.bindLong(15, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only the rows whose component_id matches the argument, not the whole table.
        final String _query = "delete from prop  where component_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(PropEntity prop) {
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row. If binding or execution throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
      long _result = __insertionAdapterOfPropEntity.insertAndReturnId(prop);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PropEntity propEntity) {
    __db.beginTransaction();
    try {
      // Runs the delete bound to the entity's id. A missing row is not treated as an error here.
      __deletionAdapterOfPropEntity.handle(propEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PropEntity e) {
    __db.beginTransaction();
    try {
      // Updates the row matched by e.id. Any exception skips the success mark, so endTransaction
      // rolls the change back.
      __updateAdapterOfPropEntity.handle(e);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long componentId) {
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block. This returns it to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding happens on every call because acquire may hand back the same statement object that
      // a previous call used.
      _stmt.bindLong(_argIndex, componentId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PropEntity load(long id) {
    final String _sql = "select * from prop where id=?";
    // The second argument is the number of bind parameters, here 1 for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name, so the order of columns in the table does not
      // matter. getColumnIndexOrThrow throws if a named column is absent from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfIsRight = _cursor.getColumnIndexOrThrow("isRight");
      final int _cursorIndexOfTarget = _cursor.getColumnIndexOrThrow("target");
      final int _cursorIndexOfTargets = _cursor.getColumnIndexOrThrow("targets");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfOptions = _cursor.getColumnIndexOrThrow("options");
      final int _cursorIndexOfNumbers = _cursor.getColumnIndexOrThrow("numbers");
      final int _cursorIndexOfOperators = _cursor.getColumnIndexOrThrow("operators");
      final int _cursorIndexOfEmptyIndexs = _cursor.getColumnIndexOrThrow("emptyIndexs");
      final PropEntity _result;
      // Only the first row is read, and an empty result makes the method return null.
      if(_cursor.moveToFirst()) {
        _result = new PropEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.componentId = _cursor.getLong(_cursorIndexOfComponentId);
        _result.src = _cursor.getString(_cursorIndexOfSrc);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        // Any nonzero stored value becomes true, for example 1 gives true and 0 gives false.
        _result.isRight = _tmp != 0;
        _result.target = _cursor.getString(_cursorIndexOfTarget);
        _result.targets = _cursor.getString(_cursorIndexOfTargets);
        _result.color = _cursor.getString(_cursorIndexOfColor);
        _result.text = _cursor.getString(_cursorIndexOfText);
        // The NULL check comes first so that a missing duration stays null in the entity instead
        // of being read as a number.
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _result.duration = null;
        } else {
          _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.options = _cursor.getString(_cursorIndexOfOptions);
        _result.numbers = _cursor.getString(_cursorIndexOfNumbers);
        _result.operators = _cursor.getString(_cursorIndexOfOperators);
        _result.emptyIndexs = _cursor.getString(_cursorIndexOfEmptyIndexs);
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
  public PropEntity loadByComponent(long componentId) {
    // Several props can share a component_id, but only the first returned row is mapped. The query
    // has no ORDER BY, so SQLite decides which row comes first.
    final String _sql = "select * from prop where component_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, componentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfIsRight = _cursor.getColumnIndexOrThrow("isRight");
      final int _cursorIndexOfTarget = _cursor.getColumnIndexOrThrow("target");
      final int _cursorIndexOfTargets = _cursor.getColumnIndexOrThrow("targets");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfOptions = _cursor.getColumnIndexOrThrow("options");
      final int _cursorIndexOfNumbers = _cursor.getColumnIndexOrThrow("numbers");
      final int _cursorIndexOfOperators = _cursor.getColumnIndexOrThrow("operators");
      final int _cursorIndexOfEmptyIndexs = _cursor.getColumnIndexOrThrow("emptyIndexs");
      final PropEntity _result;
      // Returns null when the component has no prop row.
      if(_cursor.moveToFirst()) {
        _result = new PropEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.componentId = _cursor.getLong(_cursorIndexOfComponentId);
        _result.src = _cursor.getString(_cursorIndexOfSrc);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _result.isRight = _tmp != 0;
        _result.target = _cursor.getString(_cursorIndexOfTarget);
        _result.targets = _cursor.getString(_cursorIndexOfTargets);
        _result.color = _cursor.getString(_cursorIndexOfColor);
        _result.text = _cursor.getString(_cursorIndexOfText);
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _result.duration = null;
        } else {
          _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.options = _cursor.getString(_cursorIndexOfOptions);
        _result.numbers = _cursor.getString(_cursorIndexOfNumbers);
        _result.operators = _cursor.getString(_cursorIndexOfOperators);
        _result.emptyIndexs = _cursor.getString(_cursorIndexOfEmptyIndexs);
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
  public List<PropEntity> loadAll() {
    final String _sql = "select * from prop";
    // The query takes zero bind parameters because it reads the whole table.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfIsRight = _cursor.getColumnIndexOrThrow("isRight");
      final int _cursorIndexOfTarget = _cursor.getColumnIndexOrThrow("target");
      final int _cursorIndexOfTargets = _cursor.getColumnIndexOrThrow("targets");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfOptions = _cursor.getColumnIndexOrThrow("options");
      final int _cursorIndexOfNumbers = _cursor.getColumnIndexOrThrow("numbers");
      final int _cursorIndexOfOperators = _cursor.getColumnIndexOrThrow("operators");
      final int _cursorIndexOfEmptyIndexs = _cursor.getColumnIndexOrThrow("emptyIndexs");
      // The list is presized to the row count. An empty table yields an empty list, not null.
      final List<PropEntity> _result = new ArrayList<PropEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once in the
      // order SQLite returns them.
      while(_cursor.moveToNext()) {
        final PropEntity _item;
        _item = new PropEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.componentId = _cursor.getLong(_cursorIndexOfComponentId);
        _item.src = _cursor.getString(_cursorIndexOfSrc);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _item.isRight = _tmp != 0;
        _item.target = _cursor.getString(_cursorIndexOfTarget);
        _item.targets = _cursor.getString(_cursorIndexOfTargets);
        _item.color = _cursor.getString(_cursorIndexOfColor);
        _item.text = _cursor.getString(_cursorIndexOfText);
        // Same NULL guard as in load, applied to each row separately.
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _item.duration = null;
        } else {
          _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        }
        _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.options = _cursor.getString(_cursorIndexOfOptions);
        _item.numbers = _cursor.getString(_cursorIndexOfNumbers);
        _item.operators = _cursor.getString(_cursorIndexOfOperators);
        _item.emptyIndexs = _cursor.getString(_cursorIndexOfEmptyIndexs);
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
    final String _sql = "select count(*) from prop";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) yields a single row. The fallback of 0 applies only if the cursor returns no row.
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
}
