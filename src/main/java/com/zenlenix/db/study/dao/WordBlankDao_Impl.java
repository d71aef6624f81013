/*
 * Carries out the WordBlankDao operations on a RoomDatabase. The constructor builds one reusable
 * statement holder per write: an insertion adapter, a delete adapter and an update adapter keyed
 * on id, and a shared delete-by-content statement. Each write method runs its statement inside a
 * transaction that is marked successful only after the statement finishes, so an exception leaves
 * the change rolled back. Reads bind their argument to a pooled RoomSQLiteQuery and copy cursor
 * columns by name onto new WordBlankEntity objects. They close the cursor and release the query in
 * finally blocks.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.WordBlankEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class WordBlankDao_Impl implements WordBlankDao {

    // The database that every statement, query and transaction here runs against; the adapters
    // below are built on it too.
    public final RoomDatabase __db;

    // Holds the INSERT text and its binding, and lives as long as this object, so each insert
    // reuses it instead of rebuilding it.
    public final EntityInsertionAdapter<WordBlankEntity> __insertionAdapterOfWordBlankEntity;

    public final EntityDeletionOrUpdateAdapter<WordBlankEntity> __deletionAdapterOfWordBlankEntity;

    public final EntityDeletionOrUpdateAdapter<WordBlankEntity> __updateAdapterOfWordBlankEntity;

    // Single prepared statement for deleteAll; each caller must acquire it and hand it back
    // through release.
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public WordBlankDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWordBlankEntity = new EntityInsertionAdapter<WordBlankEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity that was never stored goes
                // in with a NULL id, and the database picks the key when id is an integer primary
                // key. OR ABORT makes a constraint clash throw instead of replacing the row.
                return "INSERT OR ABORT INTO `word_blank`(`id`,`content_id`,`image`,`text`,`audio`,`optionsJson`,`audio_path`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WordBlankEntity value) {
                // Indices 1 to 7 follow the column list in createQuery; changing the order of one
                // without the other writes values into the wrong columns.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.contentId);
                // Each nullable string is routed to bindNull when it is null, because bindString
                // does not take a null value.
                if (value.image == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.image);
                }
                if (value.text == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.text);
                }
                if (value.audio == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.audio);
                }
                if (value.optionsJson == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.optionsJson);
                }
                if (value.audioPath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.audioPath);
                }
            }
        };
        this.__deletionAdapterOfWordBlankEntity = new EntityDeletionOrUpdateAdapter<WordBlankEntity>(__db) {
            @Override
            public String createQuery() {
                // Matches on id alone, so the entity's other fields play no part. With no matching
                // row, nothing is deleted and no error is raised.
                return "DELETE FROM `word_blank` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WordBlankEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfWordBlankEntity = new EntityDeletionOrUpdateAdapter<WordBlankEntity>(__db) {
            @Override
            public String createQuery() {
                // SET id and WHERE id are both bound from the same field, so the row keeps its id.
                // An entity whose id matches no row updates nothing.
                return "UPDATE OR ABORT `word_blank` SET `id` = ?,`content_id` = ?,`image` = ?,`text` = ?,`audio` = ?,`optionsJson` = ?,`audio_path` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WordBlankEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.contentId);
                if (value.image == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.image);
                }
                if (value.text == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.text);
                }
                if (value.audio == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.audio);
                }
                if (value.optionsJson == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.optionsJson);
                }
                if (value.audioPath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.audioPath);
                }
                // Parameter 8 is the WHERE id; parameters 1 to 7 repeat the insert layout.
                stmt.bindLong(8, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // content_id is the only filter: every word_blank row of that content is removed,
                // and rows of other contents stay.
                final String _query = "delete from word_blank  where content_id=?";
                return _query;
            }
        };
    }

    @Override
    public long insert(final WordBlankEntity word) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back.
        __db.beginTransaction();
        try {
            // Gives the row id of the inserted row, which for an entity passed with id 0 is the
            // key the database assigned, not 0.
            long _result = __insertionAdapterOfWordBlankEntity.insertAndReturnId(word);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final WordBlankEntity user) {
        __db.beginTransaction();
        try {
            // handle reports how many rows were removed, but the count is dropped here, so callers
            // cannot tell whether the row existed.
            __deletionAdapterOfWordBlankEntity.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final WordBlankEntity updateRecord) {
        __db.beginTransaction();
        try {
            __updateAdapterOfWordBlankEntity.handle(updateRecord);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(final long contentId) {
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, contentId);
            // Returns the number of removed rows; zero matches is not treated as an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public WordBlankEntity load(final long id) {
        final String _sql = "select * from word_blank where id=?";
        // Pooled query with one argument slot; it must be released once the cursor is done, which
        // the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Columns are looked up by name, so a missing column throws IllegalArgumentException
            // before any row is read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            final int _cursorIndexOfOptionsJson = _cursor.getColumnIndexOrThrow("optionsJson");
            final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            final WordBlankEntity _result;
            // Only the first row is mapped; when no row has that id the method returns null rather
            // than throwing.
            if (_cursor.moveToFirst()) {
                _result = new WordBlankEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
                // A string column that holds NULL reads back as null, while getLong on a NULL id
                // or content_id gives 0.
                _result.image = _cursor.getString(_cursorIndexOfImage);
                _result.text = _cursor.getString(_cursorIndexOfText);
                _result.audio = _cursor.getString(_cursorIndexOfAudio);
                _result.optionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
                _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, on both the normal path
            // and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WordBlankEntity> loadAll() {
        final String _sql = "select * from word_blank";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            final int _cursorIndexOfOptionsJson = _cursor.getColumnIndexOrThrow("optionsJson");
            final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            // Presized to the row count; an empty table yields an empty list, never null.
            final List<WordBlankEntity> _result = new ArrayList<WordBlankEntity>(_cursor.getCount());
            // The cursor starts before the first row, so every row, including the first, becomes
            // one new entity, in cursor order.
            while (_cursor.moveToNext()) {
                final WordBlankEntity _item;
                _item = new WordBlankEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _item.image = _cursor.getString(_cursorIndexOfImage);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.audio = _cursor.getString(_cursorIndexOfAudio);
                _item.optionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
                _item.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public WordBlankEntity loadByContent(final long contentId) {
        final String _sql = "select * from word_blank where content_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, contentId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            final int _cursorIndexOfOptionsJson = _cursor.getColumnIndexOrThrow("optionsJson");
            final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            final WordBlankEntity _result;
            // The SQL has no ORDER BY, so among several rows with the same content_id SQLite
            // decides which comes first, and the one returned is not fixed.
            if (_cursor.moveToFirst()) {
                _result = new WordBlankEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _result.image = _cursor.getString(_cursorIndexOfImage);
                _result.text = _cursor.getString(_cursorIndexOfText);
                _result.audio = _cursor.getString(_cursorIndexOfAudio);
                _result.optionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
                _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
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
    public int count() {
        final String _sql = "select count(*) from word_blank";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // count(*) always yields exactly one row, so the 0 branch is only a fallback; getInt
            // reads the single column at index 0.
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
