/*
 * Implements PrimaryStrokeDao over a RoomDatabase. All writes go through objects built once in the
 * constructor: an insertion adapter that binds a PrimaryStroke's six fields, and three shared
 * delete statements. Each delete statement is acquired, bound, run inside a transaction and
 * released. Reads bind one integer into a pooled RoomSQLiteQuery and copy each cursor row into a
 * new PrimaryStroke, so the two load methods differ only in the column they filter on.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.PrimaryStroke;

import java.util.ArrayList;
import java.util.List;

public final class PrimaryStrokeDao_Impl implements PrimaryStrokeDao {
    private final RoomDatabase __db;
    /**
     * Compiles the INSERT once and binds each entity into it; only insert uses it.
     */
    private final EntityInsertionAdapter<PrimaryStroke> __insertionAdapterOfPrimaryStroke;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByWordId;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByTimeStamp;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByComponentId;

    public PrimaryStrokeDao_Impl(final RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfPrimaryStroke = new EntityInsertionAdapter<PrimaryStroke>(database) {
            // Bind positions 1 to 6 must follow the column order in createQuery, or values land in
            // the wrong columns; for example tableId goes to position 4 because it is the fourth
            // listed column.
            public void bind(SupportSQLiteStatement statement, PrimaryStroke entity) {
                statement.bindLong(1, entity.timestamp);
                statement.bindLong(2, (long) entity.componentsId);
                // stroke is the only object field bound here, so it alone is checked for null and
                // stored as SQL NULL when absent.
                if (entity.stroke == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.stroke);
                }

                statement.bindLong(4, (long) entity.tableId);
                statement.bindLong(5, (long) entity.pageId);
                statement.bindLong(6, (long) entity.wordId);
            }

            public String createQuery() {
                // OR ABORT makes a constraint conflict throw and undo this statement; insert's
                // transaction then ends without success and rolls back.
                return "INSERT OR ABORT INTO `primary_stroke`(`timestamp`,`componentsId`,`stroke`,`tableId`,`pageId`,`wordId`) VALUES (?,?,?,?,?,?)";
            }
        };
        // Each delete query has its own shared statement, which is reused across calls to that
        // method.
        this.__preparedStmtOfDeleteByWordId = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "delete from primary_stroke where wordId=?";
            }
        };
        this.__preparedStmtOfDeleteByTimeStamp = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "delete from primary_stroke where timestamp=?";
            }
        };
        this.__preparedStmtOfDeleteByComponentId = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "delete from primary_stroke where wordId=? and componentsId=?";
            }
        };
    }

    public void insert(PrimaryStroke primaryStroke) {
        // Because the single insert is wrapped in a transaction, a failure leaves no partial row;
        // the adapter's exception still reaches the caller after endTransaction.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfPrimaryStroke.insert(primaryStroke);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public List<PrimaryStroke> loadByComponentId(int componentId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from primary_stroke where componentsId=?", 1);
        long _argIndex = (long) componentId;
        _statement.bindLong(1, _argIndex);
        // Reads run without a transaction; the cursor is closed and the pooled query returned in
        // finally, even if mapping throws.
        Cursor _cursor = this.__db.query(_statement);

        ArrayList _result;
        try {
            // Column indexes are resolved by name once, so the mapping does not depend on the
            // table's column order; a missing column throws before any row is read.
            int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            int _cursorIndexOfComponentsId = _cursor.getColumnIndexOrThrow("componentsId");
            int _cursorIndexOfStroke = _cursor.getColumnIndexOrThrow("stroke");
            int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
            int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
            int _cursorIndexOfWordId = _cursor.getColumnIndexOrThrow("wordId");
            // The list is presized to the row count; no matches yields an empty list, not null.
            _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                PrimaryStroke _item = new PrimaryStroke();
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.componentsId = _cursor.getInt(_cursorIndexOfComponentsId);
                _item.stroke = _cursor.getString(_cursorIndexOfStroke);
                _item.tableId = _cursor.getInt(_cursorIndexOfTableId);
                _item.pageId = _cursor.getInt(_cursorIndexOfPageId);
                _item.wordId = _cursor.getInt(_cursorIndexOfWordId);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public List<PrimaryStroke> loadByWordId(int wordId) {
        // Uses the same mapping as loadByComponentId but filters on wordId instead.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from primary_stroke where wordId=?", 1);
        long _argIndex = (long) wordId;
        _statement.bindLong(1, _argIndex);
        Cursor _cursor = this.__db.query(_statement);

        ArrayList _result;
        try {
            int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            int _cursorIndexOfComponentsId = _cursor.getColumnIndexOrThrow("componentsId");
            int _cursorIndexOfStroke = _cursor.getColumnIndexOrThrow("stroke");
            int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
            int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
            int _cursorIndexOfWordId = _cursor.getColumnIndexOrThrow("wordId");
            _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                PrimaryStroke _item = new PrimaryStroke();
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.componentsId = _cursor.getInt(_cursorIndexOfComponentsId);
                _item.stroke = _cursor.getString(_cursorIndexOfStroke);
                _item.tableId = _cursor.getInt(_cursorIndexOfTableId);
                _item.pageId = _cursor.getInt(_cursorIndexOfPageId);
                _item.wordId = _cursor.getInt(_cursorIndexOfWordId);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public void deleteByTimeStamp(Long timestamp) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByTimeStamp.acquire();
        this.__db.beginTransaction();

        try {
            // A null timestamp binds SQL NULL, and since timestamp=NULL is never true in SQL, such
            // a call deletes nothing.
            if (timestamp == null) {
                _stmt.bindNull(1);
            } else {
                // Auto-unboxing happens only here, after the null branch, so it cannot throw.
                _stmt.bindLong(1, timestamp);
            }

            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByTimeStamp.release(_stmt);
        }

    }

    public void deleteByComponentId(int wordId, int componentsId) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByComponentId.acquire();
        this.__db.beginTransaction();

        try {
            // The argument order matches the query: wordId fills position 1 and componentsId
            // position 2, so deleteByComponentId(12, 3) removes only rows with wordId 12 and
            // componentsId 3.
            long _argIndex = (long) wordId;
            _stmt.bindLong(1, _argIndex);
            _stmt.bindLong(2, (long) componentsId);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            // endTransaction commits if setTransactionSuccessful ran and rolls back otherwise; the
            // statement is released afterwards so the next delete of this kind can reuse it.
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByComponentId.release(_stmt);
        }

    }

    public void deleteByWordId(int wordId) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByWordId.acquire();
        this.__db.beginTransaction();

        try {
            // Deletes every stroke of the word, across all its components; a wordId with no rows
            // changes nothing.
            long _argIndex = (long) wordId;
            _stmt.bindLong(1, _argIndex);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByWordId.release(_stmt);
        }

    }
}
