/*
 * Implements the voice_picture operations over the RoomDatabase handed to the constructor. The
 * constructor builds an insertion adapter, a deletion adapter, an update adapter and a shared
 * delete-by-content statement, and keeps them in final fields. Each write runs inside a
 * transaction that is marked successful only after the statement finishes, so a thrown error rolls
 * the change back. Each read binds its arguments into a pooled query and copies cursor rows column
 * by column into new VoicePictureEntity objects. It then closes the cursor and releases the query
 * in a finally block. The adapters bind entity fields by position, so their order must match each
 * SQL column list.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.VoicePictureEntity;

import java.util.ArrayList;
import java.util.List;

public class VoicePictureDao_Impl implements VoicePictureDao {
    /**
     * Runs every statement and owns the transactions; all adapters and the shared statement below
     * are created against it.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<VoicePictureEntity> __insertionAdapterOfVoicePictureEntity;

    public final EntityDeletionOrUpdateAdapter<VoicePictureEntity> __deletionAdapterOfVoicePictureEntity;

    public final EntityDeletionOrUpdateAdapter<VoicePictureEntity> __updateAdapterOfVoicePictureEntity;

    /**
     * Compiled once and reused by deleteAll through acquire and release.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public VoicePictureDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // createQuery supplies the SQL and bind fills it from one entity each time insert is
        // called.
        this.__insertionAdapterOfVoicePictureEntity = new EntityInsertionAdapter<VoicePictureEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so an entity whose id is still 0 is
                // stored with NULL in id, letting SQLite choose the key when id is an integer
                // primary key. OR ABORT makes a constraint violation stop the statement with an
                // exception.
                return "INSERT OR ABORT INTO `voice_picture`(`id`,`content_id`,`right_audio`,`text`,`audio`,`audio_path`,`right_audio_path`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VoicePictureEntity value) {
                // Positions follow the column list: 1 id, 2 content_id, 3 right_audio, 4 text, 5
                // audio, 6 audio_path, 7 right_audio_path. For id 0, contentId 5 and text null,
                // position 1 gets 0 (NULL after nullif), 2 gets 5 and 4 gets NULL.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.contentId);
                // A null string must go through bindNull; every nullable string field below takes
                // the same branch.
                if (value.rightAudio == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.rightAudio);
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
                if (value.audioPath == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.audioPath);
                }
                if (value.rightAudioPath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.rightAudioPath);
                }
            }
        };
        // Deletes by id alone; every other field of the passed entity is ignored.
        this.__deletionAdapterOfVoicePictureEntity = new EntityDeletionOrUpdateAdapter<VoicePictureEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `voice_picture` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VoicePictureEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfVoicePictureEntity = new EntityDeletionOrUpdateAdapter<VoicePictureEntity>(__db) {
            @Override
            public String createQuery() {
                // id is matched and set to the same value, since bind puts value.id in both
                // position 1 and position 8, so the row keeps its key. An entity whose id matches
                // no row changes nothing and raises no error.
                return "UPDATE OR ABORT `voice_picture` SET `id` = ?,`content_id` = ?,`right_audio` = ?,`text` = ?,`audio` = ?,`audio_path` = ?,`right_audio_path` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VoicePictureEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.contentId);
                if (value.rightAudio == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.rightAudio);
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
                if (value.audioPath == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.audioPath);
                }
                if (value.rightAudioPath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.rightAudioPath);
                }
                // The WHERE parameter comes after the seven SET values.
                stmt.bindLong(8, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from voice_picture  where content_id=?";
                return _query;
            }
        };
    }

    @Override
    public long insert(VoicePictureEntity voicePictureEntity) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back.
        __db.beginTransaction();
        try {
            // Yields the row id of the newly inserted row.
            long _result = __insertionAdapterOfVoicePictureEntity.insertAndReturnId(voicePictureEntity);
            __db.setTransactionSuccessful();
            // Returning inside try still runs the finally block, so the transaction is ended on
            // every path.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(VoicePictureEntity voicePictureEntity) {
        __db.beginTransaction();
        try {
            // handle binds the id and runs the delete; the count of removed rows is not passed
            // back to the caller.
            __deletionAdapterOfVoicePictureEntity.handle(voicePictureEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(VoicePictureEntity voicePictureEntity) {
        __db.beginTransaction();
        try {
            // Matching no row is not an error; the table simply stays as it was.
            __updateAdapterOfVoicePictureEntity.handle(voicePictureEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(long contentId) {
        // The shared statement is taken before the transaction begins and released only after it
        // ends, in finally, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // Binds the content id to the single parameter; every row carrying it is removed, and
            // a content id with no rows removes nothing.
            _stmt.bindLong(_argIndex, contentId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<VoicePictureEntity> loadAll() {
        final String _sql = "select * from voice_picture";
        // The 0 is the number of bind arguments; acquire can hand back a pooled query object,
        // which release returns at the end.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if the result lacks a named column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfRightAudio = _cursor.getColumnIndexOrThrow("right_audio");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            final int _cursorIndexOfRightAudioPath = _cursor.getColumnIndexOrThrow("right_audio_path");
            // Sized by the row count; an empty table gives an empty list, never null.
            final List<VoicePictureEntity> _result = new ArrayList<VoicePictureEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while (_cursor.moveToNext()) {
                final VoicePictureEntity _item;
                _item = new VoicePictureEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
                // getString yields null for a NULL column, so absent strings come back as null
                // fields.
                _item.rightAudio = _cursor.getString(_cursorIndexOfRightAudio);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.audio = _cursor.getString(_cursorIndexOfAudio);
                _item.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
                _item.rightAudioPath = _cursor.getString(_cursorIndexOfRightAudioPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public VoicePictureEntity load(long id) {
        final String _sql = "select * from voice_picture where id=?";
        // One bind argument, filled with the id below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfRightAudio = _cursor.getColumnIndexOrThrow("right_audio");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            final int _cursorIndexOfRightAudioPath = _cursor.getColumnIndexOrThrow("right_audio_path");
            final VoicePictureEntity _result;
            // moveToFirst is false when no row has this id, so the method returns null instead of
            // throwing.
            if (_cursor.moveToFirst()) {
                _result = new VoicePictureEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _result.rightAudio = _cursor.getString(_cursorIndexOfRightAudio);
                _result.text = _cursor.getString(_cursorIndexOfText);
                _result.audio = _cursor.getString(_cursorIndexOfAudio);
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
    public VoicePictureEntity loadByContent(long contentId) {
        final String _sql = "select * from voice_picture where content_id=?";
        // One bind argument, filled with the content id below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, contentId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfRightAudio = _cursor.getColumnIndexOrThrow("right_audio");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            final int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audio_path");
            final int _cursorIndexOfRightAudioPath = _cursor.getColumnIndexOrThrow("right_audio_path");
            final VoicePictureEntity _result;
            // Only the first row is read; the query has no ORDER BY, so when several rows share
            // the content id, which one comes back is not fixed.
            if (_cursor.moveToFirst()) {
                _result = new VoicePictureEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _result.rightAudio = _cursor.getString(_cursorIndexOfRightAudio);
                _result.text = _cursor.getString(_cursorIndexOfText);
                _result.audio = _cursor.getString(_cursorIndexOfAudio);
                _result.audioPath = _cursor.getString(_cursorIndexOfAudioPath);
                _result.rightAudioPath = _cursor.getString(_cursorIndexOfRightAudioPath);
            } else {
                // No row with this content id gives null.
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
        final String _sql = "select count(*) from voice_picture";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // count(*) always yields one row, so the 0 branch only covers an empty cursor.
            if (_cursor.moveToFirst()) {
                // Column 0 holds the counted value.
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
