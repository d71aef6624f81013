/*
 * Implements the voice_word operations over the RoomDatabase passed to the constructor. The
 * constructor creates an insertion adapter, a deletion adapter, an update adapter and a shared
 * delete-by-content statement, all held in final fields. Writes go through a transaction that
 * commits only when setTransactionSuccessful is reached, so an exception leaves the table
 * unchanged. Reads bind arguments into a pooled query and turn each cursor row into a new
 * VoiceWordEntity field by field. They close the cursor and release the query in finally. Every
 * adapter binds by position, so field order must track each column list.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.VoiceWordEntity;

import java.util.ArrayList;
import java.util.List;

public class VoiceWordDao_Impl implements VoiceWordDao {
    /**
     * Executes all statements and owns the transactions that the write methods open and close.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<VoiceWordEntity> __insertionAdapterOfVoiceWordEntity;

    public final EntityDeletionOrUpdateAdapter<VoiceWordEntity> __deletionAdapterOfVoiceWordEntity;

    public final EntityDeletionOrUpdateAdapter<VoiceWordEntity> __updateAdapterOfVoiceWordEntity;

    /**
     * Compiled once and shared by every deleteAll call through acquire and release.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public VoiceWordDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Used by insert: createQuery gives the SQL and bind copies one entity into it.
        this.__insertionAdapterOfVoiceWordEntity = new EntityInsertionAdapter<VoiceWordEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif maps a bound id of 0 to NULL, so an unsaved entity with id 0 is stored
                // with NULL in id and SQLite picks the key for an integer primary key column. OR
                // ABORT turns a constraint violation into an exception that stops the statement.
                return ""
                        + "INSERT OR ABORT INTO `voice_word`"
                        + "(`id`,`content_id`,`right_audio`,`image`,`audio`,`text`,`audio_path`,`right_audio_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VoiceWordEntity value) {
                // Eight positions: 1 id, 2 content_id, 3 right_audio, 4 image, 5 audio, 6 text, 7
                // audio_path, 8 right_audio_path. Unlike voice_picture, text sits at 6 here. An
                // entity with id 0, contentId 9 and image null binds 0 (NULL after nullif), 9 and
                // NULL at 1, 2 and 4.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.contentId);
                // Every nullable string field goes through bindNull when null, since bindString
                // cannot take a null value.
                if (value.rightAudio == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.rightAudio);
                }
                if (value.image == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.image);
                }
                if (value.audio == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.audio);
                }
                if (value.text == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.text);
                }
                if (value.audioPath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.audioPath);
                }
                if (value.rightAudioPath == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.rightAudioPath);
                }
            }
        };
        // Matches on id only; the other fields of the given entity play no part.
        this.__deletionAdapterOfVoiceWordEntity = new EntityDeletionOrUpdateAdapter<VoiceWordEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `voice_word` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VoiceWordEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfVoiceWordEntity = new EntityDeletionOrUpdateAdapter<VoiceWordEntity>(__db) {
            @Override
            public String createQuery() {
                // bind writes value.id both into the SET list and into the WHERE parameter, so the
                // id is rewritten to itself and the row keeps its key. An id with no row leaves
                // the table as it was.
                return ""
                        + "UPDATE OR ABORT `voice_word` SET `id` = ?,`content_id` = ?,`right_audio` = ?,`image` = ?,`audio` = ?,`text` = ?,`audio_path` = ?,`right_audio_path` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VoiceWordEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.contentId);
                if (value.rightAudio == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.rightAudio);
                }
                if (value.image == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.image);
                }
                if (value.audio == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.audio);
                }
                if (value.text == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.text);
                }
                if (value.audioPath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.audioPath);
                }
                if (value.rightAudioPath == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.rightAudioPath);
                }
                // The ninth parameter is the WHERE id, after the eight SET values.
                stmt.bindLong(9, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from voice_word  where content_id=?";
                return _query;
            }
        };
    }

    @Override
    public long insert(VoiceWordEntity question) {
        // If the insert throws, setTransactionSuccessful never runs and endTransaction rolls back.
        __db.beginTransaction();
        try {
            // Gives back the row id of the row just inserted.
            long _result = __insertionAdapterOfVoiceWordEntity.insertAndReturnId(question);
            __db.setTransactionSuccessful();
            // The finally block still ends the transaction after this return.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(VoiceWordEntity question) {
        __db.beginTransaction();
        try {
            // handle binds the id and executes the delete; its affected-row count is dropped here.
            __deletionAdapterOfVoiceWordEntity.handle(question);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(VoiceWordEntity question) {
        __db.beginTransaction();
        try {
            // An id matching no row changes nothing and is not reported.
            __updateAdapterOfVoiceWordEntity.handle(question);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(long contentId) {
        // Acquired before the transaction and released after it ends, inside finally, so the
        // shared statement returns for reuse on every path.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The single parameter takes the content id; all rows with it are deleted, and zero
            // matching rows is fine.
            _stmt.bindLong(_argIndex, contentId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<VoiceWordEntity> loadAll() {
        final String _sql = "select * from voice_word";
        // No bind arguments; release at the end returns the pooled query object.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indexes are resolved by column name once, outside the loop; a missing column makes
            // getColumnIndexOrThrow throw.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfRightAudio = _cursor.getColumnIndexOrThrow("right_audio");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            final int _cursorIndexOfRightAudioPath = _cursor.getColumnIndexOrThrow("right_audio_path");
            // Capacity comes from the row count; with no rows the list is empty rather than null.
            final List<VoiceWordEntity> _result = new ArrayList<VoiceWordEntity>(_cursor.getCount());
            // moveToNext advances from before the first row, so each row is read once.
            while (_cursor.moveToNext()) {
                final VoiceWordEntity _item;
                _item = new VoiceWordEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _item.rightAudio = _cursor.getString(_cursorIndexOfRightAudio);
                // A NULL column reads back as a null string.
                _item.image = _cursor.getString(_cursorIndexOfImage);
                _item.audio = _cursor.getString(_cursorIndexOfAudio);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
                _item.rightAudioPath = _cursor.getString(_cursorIndexOfRightAudioPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the query happens even if a read throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public VoiceWordEntity load(long id) {
        final String _sql = "select * from voice_word where id=?";
        // Exactly one bind argument, the id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfRightAudio = _cursor.getColumnIndexOrThrow("right_audio");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            final int _cursorIndexOfRightAudioPath = _cursor.getColumnIndexOrThrow("right_audio_path");
            final VoiceWordEntity _result;
            // With no row for this id, moveToFirst is false and null is returned.
            if (_cursor.moveToFirst()) {
                _result = new VoiceWordEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _result.rightAudio = _cursor.getString(_cursorIndexOfRightAudio);
                _result.image = _cursor.getString(_cursorIndexOfImage);
                _result.audio = _cursor.getString(_cursorIndexOfAudio);
                _result.text = _cursor.getString(_cursorIndexOfText);
                _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
                _result.rightAudioPath = _cursor.getString(_cursorIndexOfRightAudioPath);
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
    public VoiceWordEntity loadByContent(long contentId) {
        final String _sql = "select * from voice_word where content_id=?";
        // Exactly one bind argument, the content id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, contentId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfRightAudio = _cursor.getColumnIndexOrThrow("right_audio");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            final int _cursorIndexOfRightAudioPath = _cursor.getColumnIndexOrThrow("right_audio_path");
            final VoiceWordEntity _result;
            // Only the first row is copied; without ORDER BY, which row that is among several with
            // the same content id is not fixed.
            if (_cursor.moveToFirst()) {
                _result = new VoiceWordEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _result.rightAudio = _cursor.getString(_cursorIndexOfRightAudio);
                _result.image = _cursor.getString(_cursorIndexOfImage);
                _result.audio = _cursor.getString(_cursorIndexOfAudio);
                _result.text = _cursor.getString(_cursorIndexOfText);
                _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
                _result.rightAudioPath = _cursor.getString(_cursorIndexOfRightAudioPath);
            } else {
                // No row for this content id yields null.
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
        final String _sql = "select count(*) from voice_word";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // count(*) returns a single row even for an empty table, so the fallback 0 only
            // applies to an empty cursor.
            if (_cursor.moveToFirst()) {
                // Column 0 carries the count.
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
