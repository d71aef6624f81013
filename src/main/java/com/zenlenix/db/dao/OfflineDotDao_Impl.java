/*
 * Implements OfflineDotDao against a RoomDatabase. The delete reuses one shared compiled statement
 * inside a transaction. The load binds the page id into a pooled query and copies each cursor row
 * into an OfflineDot, field by field.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.OfflineDot;

import java.util.ArrayList;
import java.util.List;

public final class OfflineDotDao_Impl implements OfflineDotDao {
    private final RoomDatabase __db;
    /**
     * Holds one compiled delete statement that acquire hands out and release returns, so repeated
     * deletes don't recompile the SQL.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByPageId;

    public OfflineDotDao_Impl(final RoomDatabase database) {
        this.__db = database;
        this.__preparedStmtOfDeleteByPageId = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "delete from offline_dot where pageId=?";
            }
        };
    }

    public void deleteByPageId(int pageId) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByPageId.acquire();
        // The transaction commits only if setTransactionSuccessful runs; if binding or execution
        // throws, endTransaction rolls back and the statement is still released.
        this.__db.beginTransaction();

        try {
            // pageId is widened to long because SQLite binds integers as 64-bit values; index 1 is
            // the single ? in the query.
            long _argIndex = (long) pageId;
            _stmt.bindLong(1, _argIndex);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByPageId.release(_stmt);
        }

    }

    public List<OfflineDot> loadByPageId(int pageId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from offline_dot where pageId=?", 1);
        long _argIndex = (long) pageId;
        _statement.bindLong(1, _argIndex);
        Cursor _cursor = this.__db.query(_statement);

        ArrayList _result;
        try {
            // Column indexes are looked up by name once, before the loop; a missing column throws
            // IllegalArgumentException, and the finally block still closes the cursor.
            int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            int _cursorIndexOfComponentsId = _cursor.getColumnIndexOrThrow("componentsId");
            int _cursorIndexOfStroke = _cursor.getColumnIndexOrThrow("stroke");
            int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
            int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
            int _cursorIndexOfWordId = _cursor.getColumnIndexOrThrow("wordId");
            // A page with no rows yields an empty list, never null.
            _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                OfflineDot _item = new OfflineDot();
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
}
