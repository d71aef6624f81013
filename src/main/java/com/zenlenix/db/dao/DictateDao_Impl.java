package com.zenlenix.db.dao;

import android.database.Cursor;

import c.b0.a.h_2;
import c.z.b0;
import c.z.i_2;
import c.z.j_2;
import c.z.v;
import c.z.y;

import com.zenlenix.db.Dictate;

import java.util.ArrayList;
import java.util.List;

/**
 * Each write below sets the transaction successful only after its statement returns without
 * throwing; endTransaction runs in finally on every exit.
 */
@SuppressWarnings("unchecked")
public final class DictateDao_Impl implements DictateDao {
  private final v __db;

  private final j_2<Dictate> __insertionAdapterOfDictate;

  private final i_2<Dictate> __updateAdapterOfDictate;

  private final b0 __preparedStmtOfDeleteAll;

  private final b0 __preparedStmtOfDeleteByTableId;

  public DictateDao_Impl(v __db) {
    this.__db = __db;
    this.__insertionAdapterOfDictate = new j_2<Dictate>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a row that breaks a table constraint (for example a repeated key) fails the
        // statement instead of replacing the stored row.
        return "INSERT OR ABORT INTO `dictate`(`componentsId`,`tableId`,`text`) VALUES (?,?,?)";
      }

      @Override
      public void bind(h_2 stmt, Dictate value) {
        // Indices 1-3 follow the column order in createQuery; reordering either side swaps the
        // stored values.
        stmt.F(1, value.componentsId);
        stmt.F(2, value.tableId);
        // text may be null and takes its own branch; the two int columns need none.
        if (value.text == null) {
          stmt.c0(3);
        } else {
          stmt.f(3, value.text);
        }
      }
    };
    this.__updateAdapterOfDictate = new i_2<Dictate>(__db) {
      @Override
      public String createQuery() {
        // Parameter 4 is the WHERE value. It is bound from the same componentsId as parameter 1,
        // so update never changes the key. If no row matches, nothing is written.
        return "UPDATE OR ABORT `dictate` SET `componentsId` = ?,`tableId` = ?,`text` = ? WHERE `componentsId` = ?";
      }

      @Override
      public void bind(h_2 stmt, Dictate value) {
        stmt.F(1, value.componentsId);
        stmt.F(2, value.tableId);
        if (value.text == null) {
          stmt.c0(3);
        } else {
          stmt.f(3, value.text);
        }
        stmt.F(4, value.componentsId);
      }
    };
    this.__preparedStmtOfDeleteAll = new b0(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: this empties the whole dictate table.
        final String _query = "delete from dictate";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTableId = new b0(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dictate where tableId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Dictate entity) {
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
      __updateAdapterOfDictate.handle(dictate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction starts and handed back in finally, after
    // endTransaction, so it is returned even when the delete throws.
    final h_2 _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.v();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByTableId(int tableId) {
    final h_2 _stmt = __preparedStmtOfDeleteByTableId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.F(_argIndex, tableId);
      _stmt.v();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTableId.release(_stmt);
    }
  }

  @Override
  public Dictate loadByComponentsId(int componentsId) {
    final String _sql = "select * from dictate where componentsId=?";
    final y _statement = y.a(_sql, 1);
    int _argIndex = 1;
    _statement.F(_argIndex, componentsId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once, before any row is read. A missing column throws here
      // rather than yielding wrong data.
      final int _cursorIndexOfComponentsId = _cursor.getColumnIndexOrThrow("componentsId");
      final int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final Dictate _result;
      // Only the first matching row is read and any others are ignored. With no match the result
      // is null, so callers must check it.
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
      // Runs on every exit, including when a column lookup throws.
      _cursor.close();
      _statement.k();
    }
  }

  @Override
  public List<Dictate> loadByTableId(int tableId) {
    final String _sql = "select * from dictate where tableId=?";
    final y _statement = y.a(_sql, 1);
    int _argIndex = 1;
    _statement.F(_argIndex, tableId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfComponentsId = _cursor.getColumnIndexOrThrow("componentsId");
      final int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      // With no matching rows this returns an empty list, never null.
      final List<Dictate> _result = new ArrayList<Dictate>(_cursor.getCount());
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
      _statement.k();
    }
  }
}
