/*
 * Stores and reads rows of the dot_stroke table, each holding a timestamp, a stroke string and the
 * componentsId, tableId, pageId and examId it is filed under. Inserts go through one insertion
 * adapter and deletes through ten shared statements, all built once in the constructor against the
 * same database. Each write runs in its own transaction, which commits only when the statement
 * finishes without throwing. Reads bind their keys into a pooled query, walk the cursor and copy
 * all six columns into a new DotStroke per row. Cursor and pooled query are given back in finally
 * blocks, so a failing read still releases them.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.DotStroke;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DotStrokeDao_Impl implements DotStrokeDao {
  /**
   * Database that every statement below is compiled against and whose transactions each write
   * method opens and closes; all methods share this one instance.
   */
  private final RoomDatabase __db;

  /**
   * Turns one DotStroke into the six-column INSERT; insert reuses this adapter for every row.
   */
  private final EntityInsertionAdapter<DotStroke> __insertionAdapterOfDotStroke;

  /**
   * Each SharedSQLiteStatement keeps one DELETE whose compiled form is reused across calls:
   * acquire hands out the cached statement when it is free and a fresh one otherwise, and release
   * must follow so the cached one becomes available again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByComponentsId;

  /**
   * Shared by deleteByTable and deleteByTableId, which run the same query, so both draw on this
   * one cached statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTableId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExamDotByTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExamDotByTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByExam;

  /**
   * Matches rows on pageId alone; deleteByWordId binds its pageId argument into it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByWordId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByWordIdAndTableId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteComponentsByWordId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExamComponentsByWordId;

  /**
   * No SQL runs here; each holder only keeps the query text that its createQuery returns, to be
   * compiled later.
   */
  public DotStrokeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDotStroke = new EntityInsertionAdapter<DotStroke>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception; insert then
        // skips setTransactionSuccessful, so its transaction rolls back.
        return "INSERT OR ABORT INTO `dot_stroke`(`timestamp`,`componentsId`,`stroke`,`tableId`,`pageId`,`examId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DotStroke value) {
        stmt.bindLong(1, value.timestamp);
        stmt.bindLong(2, value.componentsId);
        // Stroke is the one column that may be written as SQL NULL; the numeric fields are always
        // bound as longs.
        if (value.stroke == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.stroke);
        }
        stmt.bindLong(4, value.tableId);
        stmt.bindLong(5, value.pageId);
        stmt.bindLong(6, value.examId);
      }
    };
    this.__preparedStmtOfDeleteByComponentsId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dot_stroke where componentsId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTableId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dot_stroke where tableId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dot_stroke where timestamp=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExamDotByTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dot_stroke where timestamp=? and examId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExamDotByTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dot_stroke where tableId=? and examId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByExam = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dot_stroke where examId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByWordId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dot_stroke where pageId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByWordIdAndTableId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dot_stroke where pageId=? and tableId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteComponentsByWordId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dot_stroke where pageId=? and componentsId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExamComponentsByWordId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dot_stroke where pageId=? and componentsId=? and examId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(DotStroke dotStroke) {
    // Even a single insert opens a transaction, so a throw from the adapter rolls back and the
    // finally block always closes the transaction; setTransactionSuccessful is reached only when
    // the insert returns normally.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDotStroke.insert(dotStroke);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByComponentsId(int componentsId) {
    // The statement is released only after endTransaction, so it stays owned by this call until
    // the transaction is closed, whether the delete succeeded or threw.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByComponentsId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, componentsId);
      // The count of removed rows is discarded; a componentsId with no rows deletes nothing and
      // does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByComponentsId.release(_stmt);
    }
  }

  /**
   * Runs the same tableId DELETE as deleteByTableId; both remove every stroke whose tableId equals
   * id, whatever its exam or page.
   */
  @Override
  public void deleteByTable(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTableId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTableId.release(_stmt);
    }
  }

  @Override
  public void deleteByTableId(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTableId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTableId.release(_stmt);
    }
  }

  /**
   * Removes every row with exactly this timestamp regardless of examId, so strokes from different
   * exams sharing a timestamp all go.
   */
  @Override
  public void deleteByTimestamp(long time) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTimestamp.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, time);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTimestamp.release(_stmt);
    }
  }

  /**
   * Narrower than deleteByTimestamp: with startTime 1000 and examId 7, ?1 is bound to 1000 and ?2
   * to 7, so a row at timestamp 1000 with examId 3 survives.
   */
  @Override
  public void deleteExamDotByTimestamp(long startTime, int examId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExamDotByTimestamp.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, startTime);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, examId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExamDotByTimestamp.release(_stmt);
    }
  }

  /**
   * Both conditions must hold: only strokes of this table that also carry this examId are removed.
   */
  @Override
  public void deleteExamDotByTable(int tableId, int examId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExamDotByTable.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, tableId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, examId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExamDotByTable.release(_stmt);
    }
  }

  /**
   * Removes every stroke tagged with exemId, whatever page, table or component it sits under.
   */
  @Override
  public void deleteByExam(int exemId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByExam.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, exemId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByExam.release(_stmt);
    }
  }

  /**
   * Deletes by pageId only, so strokes of every component, table and exam on that page are removed
   * together.
   */
  @Override
  public void deleteByWordId(int pageId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWordId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, pageId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByWordId.release(_stmt);
    }
  }

  /**
   * Keeps strokes of the same page in other tables; only rows matching both pageId and tableId go.
   */
  @Override
  public void deleteByWordIdAndTableId(int pageId, int tableId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWordIdAndTableId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, tableId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByWordIdAndTableId.release(_stmt);
    }
  }

  /**
   * pageId binds to ?1 and componentsId to ?2; swapping the arguments would silently match a
   * different set of rows.
   */
  @Override
  public void deleteComponentsByWordId(int pageId, int componentsId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteComponentsByWordId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, componentsId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteComponentsByWordId.release(_stmt);
    }
  }

  /**
   * Three keys must all match: for pageId 4, componentsId 2 and examId 9, a stroke of component 2
   * on page 4 under exam 8 is kept.
   */
  @Override
  public void deleteExamComponentsByWordId(int pageId, int componentsId, int examId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExamComponentsByWordId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, pageId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, componentsId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, examId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExamComponentsByWordId.release(_stmt);
    }
  }

  /**
   * Reads open no explicit transaction; the pooled query is released in finally only after the
   * cursor is closed.
   */
  @Override
  public List<DotStroke> load(int componentsId) {
    final String _sql = "select * from dot_stroke where componentsId=?";
    // The 1 sizes the query's bind slots to the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, componentsId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop, so a table missing any of
      // these six columns throws IllegalArgumentException before a row is read.
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfComponentsId = _cursor.getColumnIndexOrThrow("componentsId");
      final int _cursorIndexOfStroke = _cursor.getColumnIndexOrThrow("stroke");
      final int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
      final int _cursorIndexOfExamId = _cursor.getColumnIndexOrThrow("examId");
      // Capacity comes from getCount, so zero matches yields an empty list, never null.
      final List<DotStroke> _result = new ArrayList<DotStroke>(_cursor.getCount());
      // The cursor starts before the first row and moveToNext returns false past the last, so each
      // row is visited exactly once.
      while (_cursor.moveToNext()) {
        final DotStroke _item;
        _item = new DotStroke();
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.timestamp = _tmpTimestamp;
        final int _tmpComponentsId;
        _tmpComponentsId = _cursor.getInt(_cursorIndexOfComponentsId);
        _item.componentsId = _tmpComponentsId;
        final String _tmpStroke;
        // A NULL stroke comes back as null, matching the null that bind writes for a missing
        // stroke.
        _tmpStroke = _cursor.getString(_cursorIndexOfStroke);
        _item.stroke = _tmpStroke;
        final int _tmpTableId;
        _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
        _item.tableId = _tmpTableId;
        final int _tmpPageId;
        _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
        _item.pageId = _tmpPageId;
        final int _tmpExamId;
        _tmpExamId = _cursor.getInt(_cursorIndexOfExamId);
        _item.examId = _tmpExamId;
        // No ORDER BY is given, so list order is whatever order SQLite returns the rows in.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same row mapping as load, filtered on tableId instead of componentsId; every stroke of that
   * table across pages and exams is returned.
   */
  @Override
  public List<DotStroke> loadByTableId(int id) {
    final String _sql = "select * from dot_stroke where tableId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfComponentsId = _cursor.getColumnIndexOrThrow("componentsId");
      final int _cursorIndexOfStroke = _cursor.getColumnIndexOrThrow("stroke");
      final int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
      final int _cursorIndexOfExamId = _cursor.getColumnIndexOrThrow("examId");
      final List<DotStroke> _result = new ArrayList<DotStroke>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DotStroke _item;
        _item = new DotStroke();
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.timestamp = _tmpTimestamp;
        final int _tmpComponentsId;
        _tmpComponentsId = _cursor.getInt(_cursorIndexOfComponentsId);
        _item.componentsId = _tmpComponentsId;
        final String _tmpStroke;
        _tmpStroke = _cursor.getString(_cursorIndexOfStroke);
        _item.stroke = _tmpStroke;
        final int _tmpTableId;
        _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
        _item.tableId = _tmpTableId;
        final int _tmpPageId;
        _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
        _item.pageId = _tmpPageId;
        final int _tmpExamId;
        _tmpExamId = _cursor.getInt(_cursorIndexOfExamId);
        _item.examId = _tmpExamId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on pageId only, so strokes of every component, table and exam on that page come back.
   */
  @Override
  public List<DotStroke> loadByWordId(int pageId) {
    final String _sql = "select * from dot_stroke where pageId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfComponentsId = _cursor.getColumnIndexOrThrow("componentsId");
      final int _cursorIndexOfStroke = _cursor.getColumnIndexOrThrow("stroke");
      final int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
      final int _cursorIndexOfExamId = _cursor.getColumnIndexOrThrow("examId");
      final List<DotStroke> _result = new ArrayList<DotStroke>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DotStroke _item;
        _item = new DotStroke();
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.timestamp = _tmpTimestamp;
        final int _tmpComponentsId;
        _tmpComponentsId = _cursor.getInt(_cursorIndexOfComponentsId);
        _item.componentsId = _tmpComponentsId;
        final String _tmpStroke;
        _tmpStroke = _cursor.getString(_cursorIndexOfStroke);
        _item.stroke = _tmpStroke;
        final int _tmpTableId;
        _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
        _item.tableId = _tmpTableId;
        final int _tmpPageId;
        _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
        _item.pageId = _tmpPageId;
        final int _tmpExamId;
        _tmpExamId = _cursor.getInt(_cursorIndexOfExamId);
        _item.examId = _tmpExamId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Two-key read: ?1 is pageId and ?2 componentsId, and the 2 passed to acquire sizes the bind
   * slots to match.
   */
  @Override
  public List<DotStroke> loadComponentsByWordId(int pageId, int componentsId) {
    final String _sql = "select * from dot_stroke where pageId=? and componentsId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, componentsId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfComponentsId = _cursor.getColumnIndexOrThrow("componentsId");
      final int _cursorIndexOfStroke = _cursor.getColumnIndexOrThrow("stroke");
      final int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
      final int _cursorIndexOfExamId = _cursor.getColumnIndexOrThrow("examId");
      final List<DotStroke> _result = new ArrayList<DotStroke>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DotStroke _item;
        _item = new DotStroke();
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.timestamp = _tmpTimestamp;
        final int _tmpComponentsId;
        _tmpComponentsId = _cursor.getInt(_cursorIndexOfComponentsId);
        _item.componentsId = _tmpComponentsId;
        final String _tmpStroke;
        _tmpStroke = _cursor.getString(_cursorIndexOfStroke);
        _item.stroke = _tmpStroke;
        final int _tmpTableId;
        _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
        _item.tableId = _tmpTableId;
        final int _tmpPageId;
        _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
        _item.pageId = _tmpPageId;
        final int _tmpExamId;
        _tmpExamId = _cursor.getInt(_cursorIndexOfExamId);
        _item.examId = _tmpExamId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns strokes of one page recorded under one examId, across all components and tables.
   */
  @Override
  public List<DotStroke> loadExamByWordId(int pageId, int examId) {
    final String _sql = "select * from dot_stroke where pageId=?  and examId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, examId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfComponentsId = _cursor.getColumnIndexOrThrow("componentsId");
      final int _cursorIndexOfStroke = _cursor.getColumnIndexOrThrow("stroke");
      final int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
      final int _cursorIndexOfExamId = _cursor.getColumnIndexOrThrow("examId");
      final List<DotStroke> _result = new ArrayList<DotStroke>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DotStroke _item;
        _item = new DotStroke();
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.timestamp = _tmpTimestamp;
        final int _tmpComponentsId;
        _tmpComponentsId = _cursor.getInt(_cursorIndexOfComponentsId);
        _item.componentsId = _tmpComponentsId;
        final String _tmpStroke;
        _tmpStroke = _cursor.getString(_cursorIndexOfStroke);
        _item.stroke = _tmpStroke;
        final int _tmpTableId;
        _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
        _item.tableId = _tmpTableId;
        final int _tmpPageId;
        _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
        _item.pageId = _tmpPageId;
        final int _tmpExamId;
        _tmpExamId = _cursor.getInt(_cursorIndexOfExamId);
        _item.examId = _tmpExamId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Most specific read: for pageId 4, componentsId 2 and examId 9 only rows matching all three are
   * mapped, with the same column copying as load.
   */
  @Override
  public List<DotStroke> loadExamComponentsByWordId(int pageId, int componentsId, int examId) {
    final String _sql = "select * from dot_stroke where pageId=? and componentsId=? and examId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, componentsId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, examId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfComponentsId = _cursor.getColumnIndexOrThrow("componentsId");
      final int _cursorIndexOfStroke = _cursor.getColumnIndexOrThrow("stroke");
      final int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
      final int _cursorIndexOfExamId = _cursor.getColumnIndexOrThrow("examId");
      final List<DotStroke> _result = new ArrayList<DotStroke>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DotStroke _item;
        _item = new DotStroke();
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.timestamp = _tmpTimestamp;
        final int _tmpComponentsId;
        _tmpComponentsId = _cursor.getInt(_cursorIndexOfComponentsId);
        _item.componentsId = _tmpComponentsId;
        final String _tmpStroke;
        _tmpStroke = _cursor.getString(_cursorIndexOfStroke);
        _item.stroke = _tmpStroke;
        final int _tmpTableId;
        _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
        _item.tableId = _tmpTableId;
        final int _tmpPageId;
        _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
        _item.pageId = _tmpPageId;
        final int _tmpExamId;
        _tmpExamId = _cursor.getInt(_cursorIndexOfExamId);
        _item.examId = _tmpExamId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
