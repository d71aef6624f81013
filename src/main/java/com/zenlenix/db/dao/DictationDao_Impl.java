/*
 * Implements DictationDao on a RoomDatabase for the dictation table, whose rows hold the integers
 * id, sid and tid plus three nullable texts, c1 to c3. Insert, update and deleteById reuse
 * statements compiled once in the constructor, and each commits in its own transaction. loadById
 * runs a pooled query and copies each matching row into a new Dictation. Update matches on both id
 * and sid, while delete and load filter on id alone, so one id may cover several rows that differ
 * by sid.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.Dictation;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DictationDao_Impl implements DictationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Dictation> __insertionAdapterOfDictation;

  private final EntityDeletionOrUpdateAdapter<Dictation> __updateAdapterOfDictation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public DictationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT makes an insert that breaks a constraint throw and roll back the transaction opened
    // in insert, rather than replace a stored row.
    this.__insertionAdapterOfDictation = new EntityInsertionAdapter<Dictation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `dictation`(`id`,`sid`,`tid`,`c1`,`c2`,`c3`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Dictation value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.sid);
        stmt.bindLong(3, value.tid);
        // c1, c2 and c3 are checked separately, so any mix of null and non-null texts is stored,
        // with NULL wherever a field is null.
        if (value.c1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.c1);
        }
        if (value.c2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.c2);
        }
        if (value.c3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.c3);
        }
      }
    };
    // Rewrites all six columns of the row matched on the key pair. Placeholders 7 and 8 repeat id
    // and sid from the same object, so those fields must already name a stored row; for example, a
    // Dictation with id 3 and sid 2 updates only the row (3, 2).
    this.__updateAdapterOfDictation = new EntityDeletionOrUpdateAdapter<Dictation>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `dictation` SET `id` = ?,`sid` = ?,`tid` = ?,`c1` = ?,`c2` = ?,`c3` = ? WHERE `id` = ? AND `sid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Dictation value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.sid);
        stmt.bindLong(3, value.tid);
        if (value.c1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.c1);
        }
        if (value.c2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.c2);
        }
        if (value.c3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.c3);
        }
        // The WHERE keys come after the six SET values, matching the placeholder order in the
        // query.
        stmt.bindLong(7, value.id);
        stmt.bindLong(8, value.sid);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dictation where id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Dictation entity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDictation.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Dictation dictation) {
    __db.beginTransaction();
    try {
      // If no row has this id and sid pair, nothing changes and no error is raised.
      __updateAdapterOfDictation.handle(dictation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(int id) {
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // Deletes every row with this id, whatever its sid.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Dictation> loadById(int id) {
    final String _sql = "select * from dictation where id=?";
    // Pooled query with one argument slot; it is released only after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
      final int _cursorIndexOfC1 = _cursor.getColumnIndexOrThrow("c1");
      final int _cursorIndexOfC2 = _cursor.getColumnIndexOrThrow("c2");
      final int _cursorIndexOfC3 = _cursor.getColumnIndexOrThrow("c3");
      // Presized to the row count; an id with no rows returns an empty list, while rows (5, sid 1)
      // and (5, sid 2) give two elements.
      final List<Dictation> _result = new ArrayList<Dictation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Dictation _item;
        _item = new Dictation();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.sid = _cursor.getInt(_cursorIndexOfSid);
        _item.tid = _cursor.getInt(_cursorIndexOfTid);
        // getString returns null for a NULL column, so a null text written by insert reads back as
        // null.
        _item.c1 = _cursor.getString(_cursorIndexOfC1);
        _item.c2 = _cursor.getString(_cursorIndexOfC2);
        _item.c3 = _cursor.getString(_cursorIndexOfC3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
