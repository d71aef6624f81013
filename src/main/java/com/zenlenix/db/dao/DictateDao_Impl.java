/*
 * Implements DictateDao on a RoomDatabase, storing each Dictate as a componentsId, tableId and
 * text row of the dictate table. The insert, update and both delete statements are built once in
 * the constructor and reused, and each write runs inside its own transaction. The two loaders bind
 * one integer argument, walk a cursor, and copy each column into a new Dictate. Update finds rows
 * by componentsId, and loadByComponentsId returns at most the first match, so componentsId acts as
 * the row key while tableId groups many rows.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.Dictate;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DictateDao_Impl implements DictateDao {
  /**
   * Database that every adapter and shared statement is tied to; it opens and ends the
   * transactions and runs the read queries.
   */
  private final RoomDatabase __db;

  /**
   * Writes one Dictate; with OR ABORT, a row that breaks a table constraint makes the insert throw
   * rather than overwrite an existing row.
   */
  private final EntityInsertionAdapter<Dictate> __insertionAdapterOfDictate;

  private final EntityDeletionOrUpdateAdapter<Dictate> __updateAdapterOfDictate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTableId;

  public DictateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDictate = new EntityInsertionAdapter<Dictate>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `dictate`(`componentsId`,`tableId`,`text`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Dictate value) {
        stmt.bindLong(1, value.componentsId);
        stmt.bindLong(2, value.tableId);
        // A null text is stored as SQL NULL through bindNull; non-null text is bound as a string.
        if (value.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.text);
        }
      }
    };
    // Overwrites all three columns of the row whose componentsId matches. Placeholder 4 repeats
    // the object's componentsId, so the object must already carry the key of a stored row; a
    // changed componentsId can only match a row that already holds the new value.
    this.__updateAdapterOfDictate = new EntityDeletionOrUpdateAdapter<Dictate>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `dictate` SET `componentsId` = ?,`tableId` = ?,`text` = ? WHERE `componentsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Dictate value) {
        stmt.bindLong(1, value.componentsId);
        stmt.bindLong(2, value.tableId);
        if (value.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.text);
        }
        // The WHERE key takes the same componentsId as placeholder 1.
        stmt.bindLong(4, value.componentsId);
      }
    };
    // Argument-free statement shared by every deleteAll call; acquire and release must be paired
    // so the cached statement can be handed out again.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dictate";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTableId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dictate where tableId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Dictate entity) {
    // One insert per transaction: setTransactionSuccessful is reached only if insert returns, and
    // endTransaction in finally commits it or rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDictate.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Dictate dictate) {
    __db.beginTransaction();
    try {
      // handle binds the object and runs the update; a Dictate whose componentsId matches no row
      // changes nothing and raises no error.
      __updateAdapterOfDictate.handle(dictate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of the table; an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByTableId(int tableId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTableId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binds the single placeholder to tableId, so every row in that group is removed, and none
      // if the group is empty.
      _stmt.bindLong(_argIndex, tableId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTableId.release(_stmt);
    }
  }

  @Override
  public Dictate loadByComponentsId(int componentsId) {
    final String _sql = "select * from dictate where componentsId=?";
    // Pooled query sized for one argument; release in finally returns it after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, componentsId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfComponentsId = _cursor.getColumnIndexOrThrow("componentsId");
      final int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final Dictate _result;
      // Only the first row is read. No match gives null, so callers must check for it:
      // componentsId 7 with no stored row returns null.
      if(_cursor.moveToFirst()) {
        _result = new Dictate();
        _result.componentsId = _cursor.getInt(_cursorIndexOfComponentsId);
        _result.tableId = _cursor.getInt(_cursorIndexOfTableId);
        _result.text = _cursor.getString(_cursorIndexOfText);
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
  public List<Dictate> loadByTableId(int tableId) {
    final String _sql = "select * from dictate where tableId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tableId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfComponentsId = _cursor.getColumnIndexOrThrow("componentsId");
      final int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      // Presized to the cursor's row count; no matching row yields an empty list rather than null.
      final List<Dictate> _result = new ArrayList<Dictate>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, in cursor
      // order.
      while(_cursor.moveToNext()) {
        final Dictate _item;
        _item = new Dictate();
        _item.componentsId = _cursor.getInt(_cursorIndexOfComponentsId);
        _item.tableId = _cursor.getInt(_cursorIndexOfTableId);
        _item.text = _cursor.getString(_cursorIndexOfText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
