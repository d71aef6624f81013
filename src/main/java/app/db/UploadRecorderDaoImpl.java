/*
 * Implements UploadRecorderDao over a RoomDatabase with positional SQLite statements. Writes go
 * through two Room adapters that bind an UploadRecorder's four fields inside a transaction. Reads
 * take a pooled RoomSQLiteQuery, run it, and copy each cursor row into a new UploadRecorder
 * through its setters; the cursor is closed and the query released in finally. isVideo is stored
 * as 1 or 0 and read back as true for any non-zero value, and a null path is stored as SQL NULL.
 */
package app.db;

import android.database.Cursor;

import album.select.recorder.UploadRecorder;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

public final class UploadRecorderDaoImpl implements UploadRecorderDao {
    /**
     * Database that every statement and transaction in this class runs against; it is supplied by
     * the caller and never replaced.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the INSERT statement used by insert(); it is created once in the
     * constructor.
     */
    private final EntityInsertionAdapter<UploadRecorder> __insertionAdapterOfUploadRecorder;

    /**
     * Builds and binds the UPDATE statement used by update(); it is created once in the
     * constructor.
     */
    private final EntityDeletionOrUpdateAdapter<UploadRecorder> __updateAdapterOfUploadRecorder;

    public UploadRecorderDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The binding order must match the column list in createQuery: 1 mediaId, 2 timelineId, 3
        // path, 4 isVideo.
        this.__insertionAdapterOfUploadRecorder = new EntityInsertionAdapter<UploadRecorder>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a record whose mediaId already exists fail with a constraint
                // error instead of replacing the row, which is why UploadRecorder.save loads first
                // and uses update for keys that are present.
                return "INSERT OR ABORT INTO `upload_recorder`(`mediaId`,`timelineId`,`path`,`isVideo`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UploadRecorder value) {
                stmt.bindLong(1, value.getMediaId());
                stmt.bindLong(2, value.getTimelineId());
                // A null path is bound explicitly as SQL NULL, and the read methods later return
                // it as null through Cursor.getString.
                if (value.getPath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPath());
                }
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0, the values
                // findVideos and findPhotos filter on.
                _tmp = value.isVideo() ? 1 : 0;
                stmt.bindLong(4, _tmp);
            }
        };
        // Uses the same four bindings as the insert adapter, plus a fifth for the WHERE clause.
        this.__updateAdapterOfUploadRecorder = new EntityDeletionOrUpdateAdapter<UploadRecorder>(__db) {
            @Override
            public String createQuery() {
                // mediaId is both set and used as the match key, so an update can change only the
                // other three columns. A record whose mediaId has no row updates nothing and
                // raises no error.
                return "UPDATE OR ABORT `upload_recorder` SET `mediaId` = ?,`timelineId` = ?,`path` = ?,`isVideo` = ? WHERE `mediaId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UploadRecorder value) {
                stmt.bindLong(1, value.getMediaId());
                stmt.bindLong(2, value.getTimelineId());
                if (value.getPath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPath());
                }
                final int _tmp;
                _tmp = value.isVideo() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                // Parameter 5 is the WHERE mediaId, the record's own key, so each record rewrites
                // only its own row.
                stmt.bindLong(5, value.getMediaId());
            }
        };
    }

    @Override
    public void insert(UploadRecorder... recorder) {
        // One transaction covers the whole batch. If any insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back every row inserted so far in this call.
        __db.beginTransaction();
        try {
            // Inserts the records in array order; with an empty array nothing is written and the
            // transaction still commits.
            __insertionAdapterOfUploadRecorder.insert(recorder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(UploadRecorder... recorder) {
        __db.beginTransaction();
        try {
            // handleMultiple runs the UPDATE once per record and returns the total count of
            // changed rows, which this method discards.
            __updateAdapterOfUploadRecorder.handleMultiple(recorder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public UploadRecorder load(long mediaId) {
        final String _sql = "select * from upload_recorder where mediaId=?";
        // Takes a query object with one argument slot from Room's shared pool; it has to be handed
        // back with release, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Argument indices are 1-based, as in SQLite.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mediaId);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Columns are looked up by name, so the mapping does not depend on column order;
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent.
            final int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
            final int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
            final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("isVideo");
            final UploadRecorder _result;
            // moveToFirst is false on an empty result, which leads to the null return below.
            if(_cursor.moveToFirst()) {
                _result = new UploadRecorder();
                final long _tmpMediaId;
                _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                _result.setMediaId(_tmpMediaId);
                final long _tmpTimelineId;
                _tmpTimelineId = _cursor.getLong(_cursorIndexOfTimelineId);
                _result.setTimelineId(_tmpTimelineId);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _result.setPath(_tmpPath);
                final boolean _tmpIsVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                // Any non-zero stored value reads as true, e.g. 1 gives true and 0 gives false.
                _tmpIsVideo = _tmp != 0;
                _result.setVideo(_tmpIsVideo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, both on success and
            // when the mapping above throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<UploadRecorder> loadAll() {
        final String _sql = "select * from upload_recorder";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
            final int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
            final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("isVideo");
            // The list is sized to the cursor's row count, so it does not grow while filling.
            final List<UploadRecorder> _result = new ArrayList<UploadRecorder>(_cursor.getCount());
            // The cursor starts before the first row, so this loop visits each row exactly once.
            while(_cursor.moveToNext()) {
                final UploadRecorder _item;
                _item = new UploadRecorder();
                final long _tmpMediaId;
                _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                _item.setMediaId(_tmpMediaId);
                final long _tmpTimelineId;
                _tmpTimelineId = _cursor.getLong(_cursorIndexOfTimelineId);
                _item.setTimelineId(_tmpTimelineId);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final boolean _tmpIsVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                _tmpIsVideo = _tmp != 0;
                _item.setVideo(_tmpIsVideo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<UploadRecorder> findVideos() {
        final String _sql = "select * from upload_recorder where isVideo=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
            final int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
            final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("isVideo");
            final List<UploadRecorder> _result = new ArrayList<UploadRecorder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UploadRecorder _item;
                _item = new UploadRecorder();
                final long _tmpMediaId;
                _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                _item.setMediaId(_tmpMediaId);
                final long _tmpTimelineId;
                _tmpTimelineId = _cursor.getLong(_cursorIndexOfTimelineId);
                _item.setTimelineId(_tmpTimelineId);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final boolean _tmpIsVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                _tmpIsVideo = _tmp != 0;
                _item.setVideo(_tmpIsVideo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<UploadRecorder> findPhotos() {
        final String _sql = "select * from upload_recorder where isVideo=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
            final int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
            final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("isVideo");
            final List<UploadRecorder> _result = new ArrayList<UploadRecorder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UploadRecorder _item;
                _item = new UploadRecorder();
                final long _tmpMediaId;
                _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                _item.setMediaId(_tmpMediaId);
                final long _tmpTimelineId;
                _tmpTimelineId = _cursor.getLong(_cursorIndexOfTimelineId);
                _item.setTimelineId(_tmpTimelineId);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final boolean _tmpIsVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                _tmpIsVideo = _tmp != 0;
                _item.setVideo(_tmpIsVideo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public UploadRecorder findByTimelineId(long timelineId) {
        final String _sql = "select * from upload_recorder where timelineId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timelineId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
            final int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
            final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("isVideo");
            final UploadRecorder _result;
            // Only the first row is read; any further matches are ignored.
            if(_cursor.moveToFirst()) {
                _result = new UploadRecorder();
                final long _tmpMediaId;
                _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                _result.setMediaId(_tmpMediaId);
                final long _tmpTimelineId;
                _tmpTimelineId = _cursor.getLong(_cursorIndexOfTimelineId);
                _result.setTimelineId(_tmpTimelineId);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _result.setPath(_tmpPath);
                final boolean _tmpIsVideo;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                _tmpIsVideo = _tmp != 0;
                _result.setVideo(_tmpIsVideo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
