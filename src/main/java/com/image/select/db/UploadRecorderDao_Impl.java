/*
 * Implements UploadRecorderDao on a RoomDatabase. Writes go through two adapters that bind a
 * record's four fields to prepared INSERT and UPDATE statements, inside a transaction. Reads run a
 * RoomSQLiteQuery and map each cursor row, by column name, onto a new UploadRecorder. The cursor
 * is closed and the statement released in a finally block. isVideo is written as 1 or 0 and read
 * back with any nonzero value meaning true. Single-row lookups return the first match or null, and
 * list lookups return a list that may be empty but is never null.
 */
package com.image.select.db;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.image.select.bean.UploadRecorder;

import java.util.ArrayList;
import java.util.List;

public class UploadRecorderDao_Impl implements UploadRecorderDao {
    private final RoomDatabase __db;
    /**
     * Binds a record to INSERT OR ABORT, so a duplicate mediaId aborts with a constraint error
     * instead of replacing the row.
     */
    private final EntityInsertionAdapter __insertionAdapterOfUploadRecorder;
    /**
     * Binds a record to an UPDATE keyed by the record's own mediaId. A record with no matching row
     * changes nothing.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfUploadRecorder;

    public UploadRecorderDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUploadRecorder = new EntityInsertionAdapter<UploadRecorder>(__db) {
            public String createQuery() {
                // The column order here fixes the bind indices 1 to 4 used in bind() below.
                return "INSERT OR ABORT INTO `upload_recorder`(`mediaId`,`timelineId`,`path`,`isVideo`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, UploadRecorder value) {
                stmt.bindLong(1, value.mediaId);
                stmt.bindLong(2, value.timelineId);
                // A null path is bound as SQL NULL, and getString reads it back as null in the
                // load methods.
                if (value.path == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.path);
                }

                // true is stored as 1 and false as 0, the values that loadImages and loadVideos
                // filter on.
                stmt.bindLong(4, (long)(value.isVideo ? 1 : 0));
            }
        };
        this.__updateAdapterOfUploadRecorder = new EntityDeletionOrUpdateAdapter<UploadRecorder>(__db) {
            public String createQuery() {
                // The SET list rewrites mediaId with the same value as the WHERE key, so an update
                // never moves a row to another primary key.
                return "UPDATE OR ABORT `upload_recorder` SET `mediaId` = ?,`timelineId` = ?,`path` = ?,`isVideo` = ? WHERE `mediaId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, UploadRecorder value) {
                stmt.bindLong(1, value.mediaId);
                stmt.bindLong(2, value.timelineId);
                if (value.path == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.path);
                }

                stmt.bindLong(4, (long)(value.isVideo ? 1 : 0));
                // Index 5 is the WHERE placeholder and receives the same mediaId as index 1.
                stmt.bindLong(5, value.mediaId);
            }
        };
    }

    public void insert(UploadRecorder... recorders) {
        // All records in the vararg are written in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfUploadRecorder.insert(recorders);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void update(UploadRecorder... recorders) {
        this.__db.beginTransaction();

        try {
            // handleMultiple runs the update statement once per record, all inside the same
            // transaction as the insert path.
            this.__updateAdapterOfUploadRecorder.handleMultiple(recorders);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public List<UploadRecorder> loadAll() {
        // The second argument is the placeholder count, 0 here because the SQL has none.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from upload_recorder", 0);
        Cursor _cursor = this.__db.query(_statement);

        List<UploadRecorder> _result;
        try {
            // Columns are found by name, so the mapping does not depend on the table's column
            // order. A missing column throws.
            int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
            int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
            int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("isVideo");
            // The list is sized from the row count. An empty table gives an empty list.
            _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                UploadRecorder _item = new UploadRecorder();
                _item.mediaId = _cursor.getLong(_cursorIndexOfMediaId);
                _item.timelineId = _cursor.getLong(_cursorIndexOfTimelineId);
                _item.path = _cursor.getString(_cursorIndexOfPath);
                int _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                _item.isVideo = _tmp != 0;
                _result.add(_item);
            }
        } finally {
            // Runs even when mapping throws, so the cursor is closed and the pooled statement goes
            // back to the pool.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public UploadRecorder load(long mediaId) {
        // yes is always true, so the ternary below maps 0 to false and any other value to true,
        // the same result as the != 0 test in the list methods.
        boolean yes = true;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from upload_recorder where mediaId=?", 1);
        int _argIndex = 1;
        // Placeholder indices start at 1.
        _statement.bindLong(_argIndex, mediaId);
        Cursor _cursor = this.__db.query(_statement);

        UploadRecorder _result;
        try {
            int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
            int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
            int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("isVideo");
            // mediaId is the primary key, so at most one row matches. No row leaves the result
            // null.
            if(_cursor.moveToFirst()) {
                _result = new UploadRecorder();
                _result.mediaId = _cursor.getLong(_cursorIndexOfMediaId);
                _result.timelineId = _cursor.getLong(_cursorIndexOfTimelineId);
                _result.path = _cursor.getString(_cursorIndexOfPath);
                int _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                _result.isVideo = _tmp == 0?false:yes;
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public UploadRecorder loadByTimeLine(long timelineId) {
        boolean yes = true;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from upload_recorder where timelineId=?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timelineId);
        Cursor _cursor = this.__db.query(_statement);

        UploadRecorder _result;
        try {
            int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
            int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
            int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("isVideo");
            // With several rows for the same timelineId, only the first is mapped and the rest are
            // ignored. The query sets no order, so which row comes first is not fixed.
            if(_cursor.moveToFirst()) {
                _result = new UploadRecorder();
                _result.mediaId = _cursor.getLong(_cursorIndexOfMediaId);
                _result.timelineId = _cursor.getLong(_cursorIndexOfTimelineId);
                _result.path = _cursor.getString(_cursorIndexOfPath);
                int _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                _result.isVideo = _tmp == 0?false:yes;
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public List<UploadRecorder> loadImages() {
        // Matches only rows whose isVideo was written as false.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from upload_recorder where isVideo=0", 0);
        Cursor _cursor = this.__db.query(_statement);

        List<UploadRecorder> _result;
        try {
            int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
            int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
            int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("isVideo");
            _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                UploadRecorder _item = new UploadRecorder();
                _item.mediaId = _cursor.getLong(_cursorIndexOfMediaId);
                _item.timelineId = _cursor.getLong(_cursorIndexOfTimelineId);
                _item.path = _cursor.getString(_cursorIndexOfPath);
                int _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                _item.isVideo = _tmp != 0;
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    public List<UploadRecorder> loadVideos() {
        // Matches only rows whose isVideo was written as true. A value other than 0 or 1 would
        // fall in neither this list nor loadImages.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from upload_recorder where isVideo=1", 0);
        Cursor _cursor = this.__db.query(_statement);

        List<UploadRecorder> _result;
        try {
            int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
            int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
            int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("isVideo");
            _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                UploadRecorder _item = new UploadRecorder();
                _item.mediaId = _cursor.getLong(_cursorIndexOfMediaId);
                _item.timelineId = _cursor.getLong(_cursorIndexOfTimelineId);
                _item.path = _cursor.getString(_cursorIndexOfPath);
                int _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
                _item.isVideo = _tmp != 0;
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
