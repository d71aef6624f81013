/*
 * Implements TextSplitDao with fixed SQL against the text_split table of a RoomDatabase. It copies
 * each row's id, content_id, isEmpty and text columns to and from TextSplitEntity fields. The
 * constructor builds three entity adapters and one reusable delete statement, all tied to the same
 * database. insert, delete, update and deleteAll run inside a transaction that is marked
 * successful only after the statement returns, so an exception rolls the write back. The read
 * methods take a pooled RoomSQLiteQuery, bind any argument, and map cursor rows to new entities;
 * they close the cursor and release the query in finally.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.TextSplitEntity;

import java.util.ArrayList;
import java.util.List;

public class TextSplitDao_Impl implements TextSplitDao {
    /**
     * Every adapter, shared statement and query in this class runs on this one database, and the
     * write methods bracket their work with its transaction calls.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<TextSplitEntity> __insertionAdapterOfTextSplitEntity;

    public final EntityDeletionOrUpdateAdapter<TextSplitEntity> __deletionAdapterOfTextSplitEntity;

    public final EntityDeletionOrUpdateAdapter<TextSplitEntity> __updateAdapterOfTextSplitEntity;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public TextSplitDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Holds the insert SQL and the binder that fills its four placeholders from an entity;
        // insert calls it through insertAndReturnId.
        this.__insertionAdapterOfTextSplitEntity = new EntityInsertionAdapter<TextSplitEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes NULL instead of an id of 0, so an entity whose id was never
                // set does not insert a literal 0 key; any other id is inserted as given.
                return "INSERT OR ABORT INTO `text_split`(`id`,`content_id`,`isEmpty`,`text`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TextSplitEntity entity) {
                // Bind positions 1 to 4 must follow the column order in the INSERT above; swapping
                // two of them would silently store values in the wrong columns.
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.contentId);
                // The boolean is stored as 1 or 0; the readers turn it back with != 0, so any
                // non-zero value stored by other means also reads as true.
                statement.bindLong(3, entity.isEmpty ? 1L : 0L);
                // A null text is bound as SQL NULL explicitly instead of being passed to
                // bindString.
                if (entity.text == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.text);
                }
            }
        };
        this.__deletionAdapterOfTextSplitEntity = new EntityDeletionOrUpdateAdapter<TextSplitEntity>(database) {
            @Override
            public String createQuery() {
                // Rows are matched by id alone, so the other fields of the entity passed in have
                // no effect on which row is removed.
                return "DELETE FROM `text_split` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TextSplitEntity entity) {
                statement.bindLong(1, entity.id);
            }
        };
        this.__updateAdapterOfTextSplitEntity = new EntityDeletionOrUpdateAdapter<TextSplitEntity>(database) {
            @Override
            public String createQuery() {
                // Every column is rewritten from the entity, including text, so a null text clears
                // the stored value rather than leaving it unchanged.
                return "UPDATE OR ABORT `text_split` SET `id` = ?,`content_id` = ?,`isEmpty` = ?,`text` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TextSplitEntity entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.contentId);
                statement.bindLong(3, entity.isEmpty ? 1L : 0L);
                if (entity.text == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.text);
                }
                // Placeholder 5 is the WHERE id and gets the same entity.id as placeholder 1, so
                // the key never changes; an id with no matching row updates nothing and raises no
                // error.
                statement.bindLong(5, entity.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row carrying the given content_id in one statement; deleteAll
                // binds that id as placeholder 1.
                final String _query = "delete from text_split  where content_id=?";
                return _query;
            }
        };
    }

    @Override
    public long insert(TextSplitEntity entity) {
        __db.beginTransaction();
        try {
            // Returns the row id of the inserted row; on a constraint conflict OR ABORT makes this
            // throw, setTransactionSuccessful is skipped and endTransaction rolls back.
            long _result = __insertionAdapterOfTextSplitEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(TextSplitEntity entity) {
        __db.beginTransaction();
        try {
            // handle returns the number of rows removed, which is discarded here; deleting an
            // entity whose id is absent is not an error.
            __deletionAdapterOfTextSplitEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(TextSplitEntity entity) {
        __db.beginTransaction();
        try {
            __updateAdapterOfTextSplitEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int count() {
        final String _sql = "select count(*) from text_split";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // count(*) yields exactly one row, so the 0 branch only covers an empty cursor, not an
            // empty table.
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

    @Override
    public TextSplitEntity load(long id) {
        final String _sql = "select * from text_split where id=?";
        // The query object comes from a pool sized for one argument and must be released after the
        // cursor is closed, as the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once before reading; getColumnIndexOrThrow
            // throws if the table lacks a column, so a renamed column fails here rather than
            // reading wrong data.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfIsEmpty = _cursor.getColumnIndexOrThrow("isEmpty");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final TextSplitEntity _result;
            // Only the first row is read; if no row has that id the method returns null, so
            // callers must check.
            if (_cursor.moveToFirst()) {
                _result = new TextSplitEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsEmpty);
                _result.isEmpty = _tmp != 0;
                // getString returns null for a NULL text column, mirroring the bindNull on write.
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
    public List<TextSplitEntity> loadAll() {
        final String _sql = "select * from text_split";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfIsEmpty = _cursor.getColumnIndexOrThrow("isEmpty");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            // The list is presized to the row count; an empty table returns an empty list, never
            // null.
            final List<TextSplitEntity> _result = new ArrayList<TextSplitEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TextSplitEntity _item;
                _item = new TextSplitEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsEmpty);
                _item.isEmpty = _tmp != 0;
                _item.text = _cursor.getString(_cursorIndexOfText);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TextSplitEntity> loadByContent(long contentId) {
        // Returns all rows for one content_id in the order SQLite yields them, since there is no
        // ORDER BY.
        final String _sql = "select * from text_split where content_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, contentId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfIsEmpty = _cursor.getColumnIndexOrThrow("isEmpty");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final List<TextSplitEntity> _result = new ArrayList<TextSplitEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TextSplitEntity _item;
                _item = new TextSplitEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsEmpty);
                _item.isEmpty = _tmp != 0;
                _item.text = _cursor.getString(_cursorIndexOfText);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll(long contentId) {
        // The shared compiled statement is taken before the transaction and released in finally
        // after endTransaction, so the next deleteAll can reuse it even if this one throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, contentId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
