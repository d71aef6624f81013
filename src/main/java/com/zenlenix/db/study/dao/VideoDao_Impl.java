/*
 * Implements VideoDao by running SQL against the video table of a RoomDatabase and copying its
 * thirteen columns to and from VideoEntity fields: id and content_id as longs, and video, videoId,
 * fdM3u8, fdMp4, ldM3u8, ldMp4, sdM3u8, sdMp4, fdPath, ldPath and sdPath as nullable strings. The
 * constructor prepares insert, delete-by-id and update adapters plus one reusable
 * delete-by-content statement, all on the same database. Writes run inside a transaction that is
 * committed only if the statement returns, so an exception rolls it back. Reads take a pooled
 * RoomSQLiteQuery, map cursor rows into new entities, and close the cursor and release the query
 * in finally.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.VideoEntity;

import java.util.ArrayList;
import java.util.List;

public class VideoDao_Impl implements VideoDao {
    /**
     * The single database shared by the adapters, the delete statement and every read query below;
     * write methods open and end transactions on it.
     */
    public final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by each insert call, which only rebinds values.
     */
    public final EntityInsertionAdapter<VideoEntity> __insertionAdapterOfVideoEntity;

    public final EntityDeletionOrUpdateAdapter<VideoEntity> __deletionAdapterOfVideoEntity;

    public final EntityDeletionOrUpdateAdapter<VideoEntity> __updateAdapterOfVideoEntity;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public VideoDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Pairs the INSERT text with a binder that copies all thirteen entity fields into its
        // placeholders.
        this.__insertionAdapterOfVideoEntity = new EntityInsertionAdapter<VideoEntity>(database) {
            @Override
            public String createQuery() {
                // Thirteen placeholders in column order; nullif(?, 0) writes NULL instead of an id
                // of 0, so an unset id does not insert a literal 0 key.
                return "INSERT OR ABORT INTO `video`(`id`,`content_id`,`video`,`videoId`,`fdM3u8`,`fdMp4`,`ldM3u8`,`ldMp4`,`sdM3u8`,`sdMp4`,`fdPath`,`ldPath`,`sdPath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VideoEntity entity) {
                // Positions 1 and 2 carry the two long fields; positions 3 to 13 carry the eleven
                // string fields in the same order as the column list, and any reordering would
                // store URLs or paths in the wrong columns.
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.contentId);
                // Each string field follows the same pattern: null becomes SQL NULL, anything else
                // is bound as text. For example, a video with only fdMp4 set stores NULL in the
                // other ten string columns.
                if (entity.video == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.video);
                }
                if (entity.videoId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.videoId);
                }
                if (entity.fdM3u8 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.fdM3u8);
                }
                if (entity.fdMp4 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.fdMp4);
                }
                if (entity.ldM3u8 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.ldM3u8);
                }
                if (entity.ldMp4 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.ldMp4);
                }
                if (entity.sdM3u8 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.sdM3u8);
                }
                if (entity.sdMp4 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.sdMp4);
                }
                if (entity.fdPath == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.fdPath);
                }
                if (entity.ldPath == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.ldPath);
                }
                if (entity.sdPath == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.sdPath);
                }
            }
        };
        this.__deletionAdapterOfVideoEntity = new EntityDeletionOrUpdateAdapter<VideoEntity>(database) {
            @Override
            public String createQuery() {
                // Deletion matches on id alone; the other fields of the passed entity do not
                // affect which row goes.
                return "DELETE FROM `video` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VideoEntity entity) {
                statement.bindLong(1, entity.id);
            }
        };
        this.__updateAdapterOfVideoEntity = new EntityDeletionOrUpdateAdapter<VideoEntity>(database) {
            @Override
            public String createQuery() {
                // Every column is overwritten, so a field left null on the entity clears the
                // stored value instead of keeping it.
                return "UPDATE OR ABORT `video` SET `id` = ?,`content_id` = ?,`video` = ?,`videoId` = ?,`fdM3u8` = ?,`fdMp4` = ?,`ldM3u8` = ?,`ldMp4` = ?,`sdM3u8` = ?,`sdMp4` = ?,`fdPath` = ?,`ldPath` = ?,`sdPath` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VideoEntity entity) {
                // Positions 1 to 13 are bound exactly as in the insert binder; only position 14 is
                // added.
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.contentId);
                if (entity.video == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.video);
                }
                if (entity.videoId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.videoId);
                }
                if (entity.fdM3u8 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.fdM3u8);
                }
                if (entity.fdMp4 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.fdMp4);
                }
                if (entity.ldM3u8 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.ldM3u8);
                }
                if (entity.ldMp4 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.ldMp4);
                }
                if (entity.sdM3u8 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.sdM3u8);
                }
                if (entity.sdMp4 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.sdMp4);
                }
                if (entity.fdPath == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.fdPath);
                }
                if (entity.ldPath == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.ldPath);
                }
                if (entity.sdPath == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.sdPath);
                }
                // Placeholder 14 is the WHERE id and gets the same entity.id as placeholder 1, so
                // the key is unchanged; an id with no row updates nothing without error.
                statement.bindLong(14, entity.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes every video row with the bound content_id; deleteAll supplies that id as
                // the only argument.
                final String _query = "delete from video  where content_id=?";
                return _query;
            }
        };
    }

    @Override
    public long insert(VideoEntity entity) {
        __db.beginTransaction();
        try {
            // Returns the row id of the new row; a constraint conflict makes OR ABORT throw, so
            // setTransactionSuccessful is skipped and endTransaction rolls back.
            long _result = __insertionAdapterOfVideoEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(VideoEntity entity) {
        __db.beginTransaction();
        try {
            // handle returns the affected row count, which is discarded; a missing id is not
            // treated as an error.
            __deletionAdapterOfVideoEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(VideoEntity entity) {
        __db.beginTransaction();
        try {
            // The update runs in its own transaction, so a failure leaves the old row intact.
            __updateAdapterOfVideoEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int count() {
        final String _sql = "select count(*) from video";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // count(*) always yields one row; the 0 branch only guards against an empty cursor.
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
    public VideoEntity load(long id) {
        final String _sql = "select * from video where id=?";
        // The pooled query is sized for one argument and is released in finally after the cursor
        // is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            // All thirteen column positions are resolved by name before any row is read; a missing
            // column throws IllegalArgumentException here.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
            final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
            final int _cursorIndexOfFdM3u8 = _cursor.getColumnIndexOrThrow("fdM3u8");
            final int _cursorIndexOfFdMp4 = _cursor.getColumnIndexOrThrow("fdMp4");
            final int _cursorIndexOfLdM3u8 = _cursor.getColumnIndexOrThrow("ldM3u8");
            final int _cursorIndexOfLdMp4 = _cursor.getColumnIndexOrThrow("ldMp4");
            final int _cursorIndexOfSdM3u8 = _cursor.getColumnIndexOrThrow("sdM3u8");
            final int _cursorIndexOfSdMp4 = _cursor.getColumnIndexOrThrow("sdMp4");
            final int _cursorIndexOfFdPath = _cursor.getColumnIndexOrThrow("fdPath");
            final int _cursorIndexOfLdPath = _cursor.getColumnIndexOrThrow("ldPath");
            final int _cursorIndexOfSdPath = _cursor.getColumnIndexOrThrow("sdPath");
            final VideoEntity _result;
            // Only the first row is mapped; an id with no row returns null, which callers must
            // handle.
            if (_cursor.moveToFirst()) {
                _result = new VideoEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
                // getString yields null for each NULL column, so fields left null at insert come
                // back null.
                _result.video = _cursor.getString(_cursorIndexOfVideo);
                _result.videoId = _cursor.getString(_cursorIndexOfVideoId);
                _result.fdM3u8 = _cursor.getString(_cursorIndexOfFdM3u8);
                _result.fdMp4 = _cursor.getString(_cursorIndexOfFdMp4);
                _result.ldM3u8 = _cursor.getString(_cursorIndexOfLdM3u8);
                _result.ldMp4 = _cursor.getString(_cursorIndexOfLdMp4);
                _result.sdM3u8 = _cursor.getString(_cursorIndexOfSdM3u8);
                _result.sdMp4 = _cursor.getString(_cursorIndexOfSdMp4);
                _result.fdPath = _cursor.getString(_cursorIndexOfFdPath);
                _result.ldPath = _cursor.getString(_cursorIndexOfLdPath);
                _result.sdPath = _cursor.getString(_cursorIndexOfSdPath);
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
    public List<VideoEntity> loadAll() {
        final String _sql = "select * from video";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
            final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
            final int _cursorIndexOfFdM3u8 = _cursor.getColumnIndexOrThrow("fdM3u8");
            final int _cursorIndexOfFdMp4 = _cursor.getColumnIndexOrThrow("fdMp4");
            final int _cursorIndexOfLdM3u8 = _cursor.getColumnIndexOrThrow("ldM3u8");
            final int _cursorIndexOfLdMp4 = _cursor.getColumnIndexOrThrow("ldMp4");
            final int _cursorIndexOfSdM3u8 = _cursor.getColumnIndexOrThrow("sdM3u8");
            final int _cursorIndexOfSdMp4 = _cursor.getColumnIndexOrThrow("sdMp4");
            final int _cursorIndexOfFdPath = _cursor.getColumnIndexOrThrow("fdPath");
            final int _cursorIndexOfLdPath = _cursor.getColumnIndexOrThrow("ldPath");
            final int _cursorIndexOfSdPath = _cursor.getColumnIndexOrThrow("sdPath");
            // Presized to the row count; with no rows the loop never runs and an empty list, not
            // null, is returned.
            final List<VideoEntity> _result = new ArrayList<VideoEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and stops after the last.
            while(_cursor.moveToNext()) {
                final VideoEntity _item;
                _item = new VideoEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _item.video = _cursor.getString(_cursorIndexOfVideo);
                _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
                _item.fdM3u8 = _cursor.getString(_cursorIndexOfFdM3u8);
                _item.fdMp4 = _cursor.getString(_cursorIndexOfFdMp4);
                _item.ldM3u8 = _cursor.getString(_cursorIndexOfLdM3u8);
                _item.ldMp4 = _cursor.getString(_cursorIndexOfLdMp4);
                _item.sdM3u8 = _cursor.getString(_cursorIndexOfSdM3u8);
                _item.sdMp4 = _cursor.getString(_cursorIndexOfSdMp4);
                _item.fdPath = _cursor.getString(_cursorIndexOfFdPath);
                _item.ldPath = _cursor.getString(_cursorIndexOfLdPath);
                _item.sdPath = _cursor.getString(_cursorIndexOfSdPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public VideoEntity loadByContent(long contentId) {
        // Unlike TextSplitDao's list-returning loadByContent, this query's result is reduced to a
        // single entity below.
        final String _sql = "select * from video where content_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, contentId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
            final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
            final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
            final int _cursorIndexOfFdM3u8 = _cursor.getColumnIndexOrThrow("fdM3u8");
            final int _cursorIndexOfFdMp4 = _cursor.getColumnIndexOrThrow("fdMp4");
            final int _cursorIndexOfLdM3u8 = _cursor.getColumnIndexOrThrow("ldM3u8");
            final int _cursorIndexOfLdMp4 = _cursor.getColumnIndexOrThrow("ldMp4");
            final int _cursorIndexOfSdM3u8 = _cursor.getColumnIndexOrThrow("sdM3u8");
            final int _cursorIndexOfSdMp4 = _cursor.getColumnIndexOrThrow("sdMp4");
            final int _cursorIndexOfFdPath = _cursor.getColumnIndexOrThrow("fdPath");
            final int _cursorIndexOfLdPath = _cursor.getColumnIndexOrThrow("ldPath");
            final int _cursorIndexOfSdPath = _cursor.getColumnIndexOrThrow("sdPath");
            final VideoEntity _result;
            // Only the first matching row is mapped; with no ORDER BY, SQLite does not fix which
            // of several rows sharing a content_id comes first.
            if (_cursor.moveToFirst()) {
                _result = new VideoEntity();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.contentId = _cursor.getLong(_cursorIndexOfContentId);
                _result.video = _cursor.getString(_cursorIndexOfVideo);
                _result.videoId = _cursor.getString(_cursorIndexOfVideoId);
                _result.fdM3u8 = _cursor.getString(_cursorIndexOfFdM3u8);
                _result.fdMp4 = _cursor.getString(_cursorIndexOfFdMp4);
                _result.ldM3u8 = _cursor.getString(_cursorIndexOfLdM3u8);
                _result.ldMp4 = _cursor.getString(_cursorIndexOfLdMp4);
                _result.sdM3u8 = _cursor.getString(_cursorIndexOfSdM3u8);
                _result.sdMp4 = _cursor.getString(_cursorIndexOfSdMp4);
                _result.fdPath = _cursor.getString(_cursorIndexOfFdPath);
                _result.ldPath = _cursor.getString(_cursorIndexOfLdPath);
                _result.sdPath = _cursor.getString(_cursorIndexOfSdPath);
            } else {
                // No video for this content_id yields null rather than an empty entity.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll(long contentId) {
        // Taken before the transaction so the compiled statement can be reused across calls; it is
        // handed back in finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, contentId);
            // executeUpdateDelete returns the number of rows removed, ignored here; a content_id
            // with no rows deletes nothing and still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction so the shared statement returns to the pool whether
            // the delete committed or rolled back.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
