/*
 * Runs the WordDao operations against a RoomDatabase for the six-column word table. Write adapters
 * and a shared delete-by-content statement are built once in the constructor and reused. Each
 * write method opens a transaction, runs one statement, marks success and ends the transaction in
 * finally, so a throw rolls the change back. Reads bind their argument to a pooled RoomSQLiteQuery
 * and copy each cursor row into a new WordEntity by column name. They close the cursor and release
 * the query in finally.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.WordEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class WordDao_Impl implements WordDao {

    // Shared by all the adapters and methods here; every query and transaction goes through it.
    public final RoomDatabase __db;

    // Reused for every insert; its statement text and binding order are kept together in the
    // anonymous class below.
    public final EntityInsertionAdapter<WordEntity> __insertionAdapterOfWordEntity;

    public final EntityDeletionOrUpdateAdapter<WordEntity> __deletionAdapterOfWordEntity;

    public final EntityDeletionOrUpdateAdapter<WordEntity> __updateAdapterOfWordEntity;

    // Acquired and released around each deleteAll call.
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public WordDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWordEntity = new EntityInsertionAdapter<WordEntity>(__db) {
        @Override
        public String createQuery() {
        // An id of 0 is sent as NULL through nullif, so a new WordEntity left at id 0 gets a
        // database-chosen key when id is an integer primary key. OR ABORT turns a constraint clash
        // into an exception.
        return "INSERT OR ABORT INTO `word`(`id`,`content_id`,`image`,`audio`,`word`,`audio_path`) VALUES (nullif(?, 0),?,?,?,?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement stmt, WordEntity value) {
        // Positions 1 to 6 must keep the order id, content_id, image, audio, word, audio_path used
        // in the column list above.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.image == null) {
        stmt.bindNull(3);
        } else {
        stmt.bindString(3, value.image);
        }
        if (value.audio == null) {
        stmt.bindNull(4);
        } else {
        stmt.bindString(4, value.audio);
        }
        // The word string, like the other text fields, is bound as NULL when absent, because
        // bindString does not take null.
        if (value.word == null) {
        stmt.bindNull(5);
        } else {
        stmt.bindString(5, value.word);
        }
        if (value.audioPath == null) {
        stmt.bindNull(6);
        } else {
        stmt.bindString(6, value.audioPath);
        }
        }
        };
        this.__deletionAdapterOfWordEntity = new EntityDeletionOrUpdateAdapter<WordEntity>(__db) {
        @Override
        public String createQuery() {
        // Only id decides which row is removed; an unknown id deletes nothing and raises no error.
        return "DELETE FROM `word` WHERE `id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement stmt, WordEntity value) {
        stmt.bindLong(1, value.id);
        }
        };
        this.__updateAdapterOfWordEntity = new EntityDeletionOrUpdateAdapter<WordEntity>(__db) {
        @Override
        public String createQuery() {
        // SET id and WHERE id both read value.id, so an update can never move a row to a new id.
        return "UPDATE OR ABORT `word` SET `id` = ?,`content_id` = ?,`image` = ?,`audio` = ?,`word` = ?,`audio_path` = ? WHERE `id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement stmt, WordEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        if (value.image == null) {
        stmt.bindNull(3);
        } else {
        stmt.bindString(3, value.image);
        }
        if (value.audio == null) {
        stmt.bindNull(4);
        } else {
        stmt.bindString(4, value.audio);
        }
        if (value.word == null) {
        stmt.bindNull(5);
        } else {
        stmt.bindString(5, value.word);
        }
        if (value.audioPath == null) {
        stmt.bindNull(6);
        } else {
        stmt.bindString(6, value.audioPath);
        }
        // Parameter 7 feeds the WHERE clause. An unbound parameter counts as NULL in SQLite, and
        // id = NULL matches no row.
        stmt.bindLong(7, value.id);
        }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
        @Override
        public String createQuery() {
        // Filters on content_id only; the name deleteAll refers to all words of one content, not
        // to the whole table.
        final String _query = "delete from word  where content_id=?";
        return _query;
        }
        };
        }

    @Override
    public long insert(final WordEntity word) {
        __db.beginTransaction();
        try {
            // Gives the inserted row's id; an exception here skips setTransactionSuccessful, so
            // endTransaction rolls the insert back.
            long _result = __insertionAdapterOfWordEntity.insertAndReturnId(word);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final WordEntity user) {
        __db.beginTransaction();
        try {
            // The row count from handle is discarded, so delete returns normally whether or not a
            // row matched.
            __deletionAdapterOfWordEntity.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final WordEntity updateRecord) {
        __db.beginTransaction();
        try {
            // As with delete, a missing row is not reported, and a failure rolls the transaction
            // back.
            __updateAdapterOfWordEntity.handle(updateRecord);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(final long contentId) {
        // The statement is taken before the transaction begins and returned only after it ends, in
        // the finally block.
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

    @Override
    public WordEntity load(final long id) {
        final String _sql = "select * from word where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Looking the columns up by name throws IllegalArgumentException if the result lacks
            // any of them.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
            final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            final WordEntity _result;
            // At most one row is read; an unknown id yields null.
            if(_cursor.moveToFirst()) {
                _result = new WordEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _result.image = _cursor.getString(_cursorIndexOfImage);
                _result.audio = _cursor.getString(_cursorIndexOfAudio);
                // A NULL word column reads back as a null String.
                _result.word = _cursor.getString(_cursorIndexOfWord);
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
    public List<WordEntity> loadAll() {
        final String _sql = "select * from word";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
            final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            // Sized from getCount so the list never has to grow; when there are no rows the list
            // is empty.
            final List<WordEntity> _result = new ArrayList<WordEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WordEntity _item;
                _item = new WordEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _item.image = _cursor.getString(_cursorIndexOfImage);
                _item.audio = _cursor.getString(_cursorIndexOfAudio);
                _item.word = _cursor.getString(_cursorIndexOfWord);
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
    public List<WordEntity> loadByContent(final long contentId) {
        // This lookup returns every matching row. The list follows cursor order, which SQLite does
        // not fix without ORDER BY.
        final String _sql = "select * from word where content_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, contentId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
            final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            final List<WordEntity> _result = new ArrayList<WordEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WordEntity _item;
                _item = new WordEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _item.image = _cursor.getString(_cursorIndexOfImage);
                _item.audio = _cursor.getString(_cursorIndexOfAudio);
                _item.word = _cursor.getString(_cursorIndexOfWord);
                _item.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed, and then the pooled query released, even if the mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int count() {
        final String _sql = "select count(*) from word";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // A count query always returns one row; 0 is only a fallback for an empty cursor.
            if(_cursor.moveToFirst()) {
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
