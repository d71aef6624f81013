/*
 * Stores and reads rows of the content_user table as ContentUserEntity objects through a shared
 * Room database. The constructor builds an insert adapter, a delete adapter, an update adapter and
 * one shared delete statement, and each write method reuses one of them. Every write runs inside a
 * transaction that is marked successful only after its statement returns, so an exception leaves
 * endTransaction to roll the work back. Reads acquire a pooled query, bind their argument, copy
 * each cursor row into a new entity by column name, and in finally close the cursor and release
 * the query. The ten columns are bound and read in the same order everywhere.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.ContentUserEntity;

import java.util.ArrayList;
import java.util.List;

public class ContentUserDao_Impl implements ContentUserDao {
    /**
     * Shared by every method for transactions and queries, and passed to each adapter and the
     * shared statement built in the constructor.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<ContentUserEntity> __insertionAdapterOfContentUserEntity;
    public final EntityDeletionOrUpdateAdapter<ContentUserEntity> __deletionAdapterOfContentUserEntity;
    /**
     * Keyed on id like the delete adapter, but its bind fills eleven parameters where the insert
     * fills ten.
     */
    public final EntityDeletionOrUpdateAdapter<ContentUserEntity> __updateAdapterOfContentUserEntity;
    /**
     * Handed out by acquire and returned by release in deleteAll, so it can be reused by later
     * calls.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ContentUserDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfContentUserEntity = new EntityInsertionAdapter<ContentUserEntity>(database) {

            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity left at id 0 is inserted without
                // an explicit id, while an id of 7 is inserted as 7. OR ABORT makes a constraint
                // conflict throw and undo this statement.
                return "INSERT OR ABORT INTO `content_user`(`id`,`content_id`,`user_type`,`username`,`avatar`,`audio`,`text`,`image`,`sort`,`audio_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContentUserEntity value) {
                // Positions 1 to 10 follow the column list in the INSERT above, so moving a column
                // there means moving its bind here too.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.contentId);
                // Each nullable string gets an explicit bindNull, so a null field is stored as SQL
                // NULL.
                if (value.userType == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.userType);
                }
                if (value.userName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.userName);
                }
                if (value.avatar == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.avatar);
                }
                if (value.audio == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.audio);
                }
                if (value.text == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.text);
                }
                if (value.image == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.image);
                }
                // sort is bound as a long but read back in load with getInt.
                stmt.bindLong(9, value.sort);
                if (value.audioPath == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.audioPath);
                }
            }
        };
        this.__deletionAdapterOfContentUserEntity = new EntityDeletionOrUpdateAdapter<ContentUserEntity>(database) {

            @Override
            public String createQuery() {
                // The row is matched on id alone, so every other field of the passed entity is
                // ignored, and an id with no matching row deletes nothing.
                return "DELETE FROM `content_user` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContentUserEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfContentUserEntity = new EntityDeletionOrUpdateAdapter<ContentUserEntity>(database) {

            @Override
            public String createQuery() {
                // Rewrites all ten columns of the row whose id matches. OR ABORT turns a
                // constraint conflict into an exception.
                return "UPDATE OR ABORT `content_user` SET `id` = ?,`content_id` = ?,`user_type` = ?,`username` = ?,`avatar` = ?,`audio` = ?,`text` = ?,`image` = ?,`sort` = ?,`audio_path` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContentUserEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.contentId);
                if (value.userType == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.userType);
                }
                if (value.userName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.userName);
                }
                if (value.avatar == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.avatar);
                }
                if (value.audio == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.audio);
                }
                if (value.text == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.text);
                }
                if (value.image == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.image);
                }
                stmt.bindLong(9, value.sort);
                if (value.audioPath == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.audioPath);
                }
                // The id is bound twice, at 1 as the new value and at 11 in the WHERE clause, so
                // the row keeps its id. An entity with id 5 updates only the row with id 5.
                stmt.bindLong(11, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {

            @Override // c.a.c.b.b0
            public String createQuery() {
                // Only rows with the given content_id are removed, whatever the method name
                // suggests.
                return "delete from content_user  where content_id=?";
            }
        };
    }

    @Override // com.zenlenix.db.study.dao.ContentUserDao
    public long insert(ContentUserEntity entity) {
        // The transaction opens before the adapter runs, so the insert and its success flag belong
        // to the same transaction.
        this.__db.beginTransaction();
        try {
            // Returns the row id SQLite reports for the new row. A conflict throws before
            // setTransactionSuccessful, so finally ends the transaction without committing.
            long _result = this.__insertionAdapterOfContentUserEntity.insertAndReturnId(entity);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.zenlenix.db.study.dao.ContentUserDao
    public void delete(ContentUserEntity entity) {
        this.__db.beginTransaction();
        try {
            // handle returns the number of rows deleted, which this method drops, so zero matches
            // is not an error.
            this.__deletionAdapterOfContentUserEntity.handle(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.zenlenix.db.study.dao.ContentUserDao
    public void update(ContentUserEntity entity) {
        this.__db.beginTransaction();
        try {
            // A missing id changes no rows and raises nothing, because the count from handle is
            // discarded.
            this.__updateAdapterOfContentUserEntity.handle(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.zenlenix.db.study.dao.ContentUserDao
    public ContentUserEntity load(long id) {
        // This pooled query takes one argument and must be released in finally so the pool can
        // hand it out again.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from content_user where id=?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Column positions are looked up by name once, before any row is read.
            // getColumnIndexOrThrow throws if the result lacks a column.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
            int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("username");
            int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            // Stays null when no row has this id, so callers must handle a null result.
            ContentUserEntity _result = null;
            // Only the first row is read, and any further rows are ignored.
            if (_cursor.moveToFirst()) {
                _result = new ContentUserEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
                // getString gives null for a SQL NULL column, so a null string field comes back as
                // null after a save and load.
                _result.userType = _cursor.getString(_cursorIndexOfUserType);
                _result.userName = _cursor.getString(_cursorIndexOfUserName);
                _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
                _result.audio = _cursor.getString(_cursorIndexOfAudio);
                _result.text = _cursor.getString(_cursorIndexOfText);
                _result.image = _cursor.getString(_cursorIndexOfImage);
                _result.sort = _cursor.getInt(_cursorIndexOfSort);
                _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
            }
            return _result;
        } finally {
            // Runs on both return and exception, so neither the cursor nor the pooled query is
            // left open.
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.zenlenix.db.study.dao.ContentUserDao
    public List<ContentUserEntity> loadAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from content_user", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
            int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("username");
            int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            // Sized to the row count up front. An empty table yields an empty list, never null.
            List<ContentUserEntity> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one.
            while (_cursor.moveToNext()) {
                ContentUserEntity _item = new ContentUserEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _item.userType = _cursor.getString(_cursorIndexOfUserType);
                _item.userName = _cursor.getString(_cursorIndexOfUserName);
                _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
                _item.audio = _cursor.getString(_cursorIndexOfAudio);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.image = _cursor.getString(_cursorIndexOfImage);
                _item.sort = _cursor.getInt(_cursorIndexOfSort);
                _item.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.zenlenix.db.study.dao.ContentUserDao
    public List<ContentUserEntity> loadByContent(long contentId) {
        // Returns every row for this content id in whatever order SQLite yields them, because the
        // query has no ORDER BY.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from content_user where content_id=?", 1);
        _statement.bindLong(1, contentId);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
            int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("username");
            int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            List<ContentUserEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ContentUserEntity _item = new ContentUserEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _item.userType = _cursor.getString(_cursorIndexOfUserType);
                _item.userName = _cursor.getString(_cursorIndexOfUserName);
                _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
                _item.audio = _cursor.getString(_cursorIndexOfAudio);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.image = _cursor.getString(_cursorIndexOfImage);
                _item.sort = _cursor.getInt(_cursorIndexOfSort);
                _item.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.zenlenix.db.study.dao.ContentUserDao
    public void deleteAll(long contentId) {
        // The shared statement is taken before the transaction and released after it ends, in
        // finally, so it is returned even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.bindLong(1, contentId);
            // The number of deleted rows is not passed back to the caller.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override // com.zenlenix.db.study.dao.ContentUserDao
    public int count() {
        // Counts every row in content_user, regardless of content id.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from content_user", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // count(*) yields one row, so the 0 fallback applies only to a cursor with no rows.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
