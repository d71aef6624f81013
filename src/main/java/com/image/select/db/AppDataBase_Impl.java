/*
 * Defines the SQLite schema for a single upload_recorder table keyed by mediaId and connects it to
 * Room's create, open, validation and change-tracking steps. createOpenHelper wraps a delegate
 * that creates, drops and checks the table in a RoomOpenHelper. It then passes that helper to the
 * configured factory, and Room calls the delegate as the database is created or opened. The DAO is
 * built lazily once per database instance and shared across threads. clearAllTables empties the
 * table off the main thread.
 */
package com.image.select.db;

import app.db.UploadRecorderDao;
import app.db.UploadRecorderDaoImpl;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDataBase_Impl extends AppDataBase {
    /**
     * Volatile so that the unlocked first check in uploadRecorderDao sees a fully constructed
     * instance published by another thread.
     */
    private volatile UploadRecorderDao _uploadRecorderDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // Version 1 is the schema version; RoomOpenHelper compares it and the hash strings below
        // with the stored database to decide whether to create, migrate or validate.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // mediaId is the primary key, so inserting a second row with an existing mediaId
                // violates the constraint; path is the only nullable column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_recorder` (`mediaId` INTEGER NOT NULL, `timelineId` INTEGER NOT NULL, `path` TEXT, `isVideo` INTEGER NOT NULL, PRIMARY KEY(`mediaId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE keeps a single hash row, and its value
                // must equal the first hash passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1d2fda39425825e1ef11f0d2da71deea\")");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Only the app table is dropped; createAllTables copes with an existing
                // room_master_table through IF NOT EXISTS and INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `upload_recorder`");
            }

            @Override
            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Records the handle on the RoomDatabase and sets up change tracking before any
                // registered callback runs, so callbacks see a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The Column arguments are name, type, NOT NULL flag and primary-key position, so
                // mediaId is key column 1 and the rest are 0.
                final HashMap<String, TableInfo.Column> _columnsUploadRecorder = new HashMap<String, TableInfo.Column>(4);
                _columnsUploadRecorder.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 1));
                _columnsUploadRecorder.put("timelineId", new TableInfo.Column("timelineId", "INTEGER", true, 0));
                _columnsUploadRecorder.put("path", new TableInfo.Column("path", "TEXT", false, 0));
                _columnsUploadRecorder.put("isVideo", new TableInfo.Column("isVideo", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUploadRecorder = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUploadRecorder = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUploadRecorder = new TableInfo("upload_recorder", _columnsUploadRecorder, _foreignKeysUploadRecorder, _indicesUploadRecorder);
                final TableInfo _existingUploadRecorder = TableInfo.read(_db, "upload_recorder");
                // Any difference in columns, types, nullability, keys or indices aborts opening,
                // for example path being NOT NULL after a migration, and the message shows both
                // schemas.
                if (!_infoUploadRecorder.equals(_existingUploadRecorder)) {
                    throw new IllegalStateException("Migration didn't properly handle upload_recorder(com.image.select.bean.UploadRecorder).\n"
                            + " Expected:\n" + _infoUploadRecorder + "\n"
                            + " Found:\n" + _existingUploadRecorder);
                }
            }
        }, "1d2fda39425825e1ef11f0d2da71deea", "7e0c5eab5d9990676e3a22c207f7a7da");
        // The factory from the configuration picks the concrete SQLite helper; this callback is
        // how the delegate's hooks get invoked.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name)
                .callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only upload_recorder is registered, so observers are told about changes to that table
        // alone.
        return new InvalidationTracker(this, "upload_recorder");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread; the delete, checkpoint and VACUUM below are blocking disk
        // work.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `upload_recorder`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even when the delete failed. A full WAL checkpoint moves pending log pages into
            // the main file before VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open, as when this call is nested in one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public UploadRecorderDao uploadRecorderDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from each creating one.
        if (_uploadRecorderDao != null) {
            return _uploadRecorderDao;
        } else {
            synchronized(this) {
                if(_uploadRecorderDao == null) {
                    _uploadRecorderDao = new UploadRecorderDaoImpl(this);
                }
                return _uploadRecorderDao;
            }
        }
    }
}
