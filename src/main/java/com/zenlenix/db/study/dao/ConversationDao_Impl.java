/*
 * Stores and reads conversation rows, each holding an id, a content id and an image string,
 * through a shared Room database. Each write method wraps an adapter or the shared statement in a
 * transaction that commits only if the statement returns without throwing. Read methods acquire a
 * pooled query, bind the argument, copy rows into ConversationEntity objects by column name, and
 * in finally close the cursor and release the query. Every bind and read follows the column order
 * id, content_id, image.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.ConversationEntity;

import java.util.ArrayList;
import java.util.List;

public class ConversationDao_Impl implements ConversationDao {
    /**
     * Shared by all methods for transactions and queries.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<ConversationEntity> __insertionAdapterOfConversationEntity;
    public final EntityDeletionOrUpdateAdapter<ConversationEntity> __deletionAdapterOfConversationEntity;
    public final EntityDeletionOrUpdateAdapter<ConversationEntity> __updateAdapterOfConversationEntity;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ConversationDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfConversationEntity = new EntityInsertionAdapter<ConversationEntity>(database) {

            @Override
            public String createQuery() {
                // An id of 0 is bound through nullif as NULL, so the row is inserted without an
                // explicit id. Any other id, such as 12, is inserted as given.
                return "INSERT OR ABORT INTO `conversation`(`id`,`content_id`,`image`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConversationEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.contentId);
                // A null image is stored as SQL NULL.
                if (value.image == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.image);
                }
            }
        };
        this.__deletionAdapterOfConversationEntity = new EntityDeletionOrUpdateAdapter<ConversationEntity>(database) {

            @Override
            public String createQuery() {
                // Rows are matched on id alone, and the other fields of the entity are not read.
                return "DELETE FROM `conversation` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConversationEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfConversationEntity = new EntityDeletionOrUpdateAdapter<ConversationEntity>(database) {

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `conversation` SET `id` = ?,`content_id` = ?,`image` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConversationEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.contentId);
                if (value.image == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.image);
                }
                // Binding the id at both 1 and 4 keeps the row's id unchanged and targets only the
                // row with that id.
                stmt.bindLong(4, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {

            @Override // c.a.c.b.b0
            public String createQuery() {
                // Removes every conversation row whose content_id matches.
                return "delete from conversation  where content_id=?";
            }
        };
    }

    @Override // com.zenlenix.db.study.dao.ConversationDao
    public long insert(ConversationEntity entity) {
        this.__db.beginTransaction();
        try {
            // Yields the new row id. A conflict under OR ABORT throws and skips
            // setTransactionSuccessful, so the insert is rolled back.
            long _result = this.__insertionAdapterOfConversationEntity.insertAndReturnId(entity);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.zenlenix.db.study.dao.ConversationDao
    public void delete(ConversationEntity entity) {
        this.__db.beginTransaction();
        try {
            // Zero matched rows is not treated as an error, and the deleted count is discarded.
            this.__deletionAdapterOfConversationEntity.handle(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.zenlenix.db.study.dao.ConversationDao
    public void update(ConversationEntity entity) {
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfConversationEntity.handle(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.zenlenix.db.study.dao.ConversationDao
    public ConversationEntity load(long id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from conversation where id=?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            ConversationEntity _result = null;
            // Returns null when no row matches.
            if (_cursor.moveToFirst()) {
                _result = new ConversationEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _result.image = _cursor.getString(_cursorIndexOfImage);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.zenlenix.db.study.dao.ConversationDao
    public ConversationEntity loadByContent(long contentId) {
        // With no ORDER BY, SQLite decides which of several rows sharing a content id comes first,
        // and only that row is returned.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from conversation where content_id=?", 1);
        _statement.bindLong(1, contentId);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            ConversationEntity _result = null;
            if (_cursor.moveToFirst()) {
                _result = new ConversationEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _result.image = _cursor.getString(_cursorIndexOfImage);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.zenlenix.db.study.dao.ConversationDao
    public List<ConversationEntity> loadAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from conversation", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            // An empty table gives an empty list rather than null.
            List<ConversationEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ConversationEntity _item = new ConversationEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _item.image = _cursor.getString(_cursorIndexOfImage);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.zenlenix.db.study.dao.ConversationDao
    public void deleteAll(long contentId) {
        // Acquired before the transaction and released after it ends, in finally, so the shared
        // statement is returned even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.bindLong(1, contentId);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override // com.zenlenix.db.study.dao.ConversationDao
    public int count() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from conversation", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Falls back to 0 if the cursor has no row.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
