package com.image.select.db;

import app.db.UploadRecorderDao;
import app.db.UploadRecorderDaoImpl;

import c.z.o;
import c.z.x;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDataBase_Impl extends AppDataBase {
    private volatile UploadRecorderDao _uploadRecorderDao;

    @Override
    public c.b0.a.d_2 createOpenHelper(c.z.d_2 configuration) {
        final x _openCallback = new x(configuration, new x.a(1) {
            @Override
            public void createAllTables(c.b0.a.c_2 _db) {
                _db.t("CREATE TABLE IF NOT EXISTS `upload_recorder` (`mediaId` INTEGER NOT NULL, `timelineId` INTEGER NOT NULL, `path` TEXT, `isVideo` INTEGER NOT NULL, PRIMARY KEY(`mediaId`))");
                _db.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Kept identical to the first string passed to x below; change both together.
                _db.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1d2fda39425825e1ef11f0d2da71deea\")");
            }

            @Override
            public void dropAllTables(c.b0.a.c_2 _db) {
                _db.t("DROP TABLE IF EXISTS `upload_recorder`");
            }

            @Override
            public void onCreate(c.b0.a.c_2 _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void onOpen(c.b0.a.c_2 _db) {
                // Set before the invalidation tracker and callbacks run, so they see the open
                // database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void validateMigration(c.b0.a.c_2 _db) {
                final HashMap<String, c.z.j0.b.a> _columnsUploadRecorder = new HashMap<String, c.z.j0.b.a>(4);
                // The flag and number mirror NOT NULL and the primary key in the CREATE TABLE
                // above, so any schema change must be made in both places.
                _columnsUploadRecorder.put("mediaId", new c.z.j0.b.a("mediaId", "INTEGER", true, 1));
                _columnsUploadRecorder.put("timelineId", new c.z.j0.b.a("timelineId", "INTEGER", true, 0));
                _columnsUploadRecorder.put("path", new c.z.j0.b.a("path", "TEXT", false, 0));
                _columnsUploadRecorder.put("isVideo", new c.z.j0.b.a("isVideo", "INTEGER", true, 0));
                final HashSet<c.z.j0.b.b_2> _foreignKeysUploadRecorder = new HashSet<c.z.j0.b.b_2>(0);
                final HashSet<c.z.j0.b.d_2> _indicesUploadRecorder = new HashSet<c.z.j0.b.d_2>(0);
                final c.z.j0.b _infoUploadRecorder = new c.z.j0.b("upload_recorder", _columnsUploadRecorder, _foreignKeysUploadRecorder, _indicesUploadRecorder);
                final c.z.j0.b _existingUploadRecorder = c.z.j0.b.a(_db, "upload_recorder");
                // A mismatch stops the open with both schemas printed, instead of running on a
                // table shaped differently from what the DAO expects.
                if (!_infoUploadRecorder.equals(_existingUploadRecorder)) {
                    throw new IllegalStateException("Migration didn't properly handle upload_recorder(com.image.select.bean.UploadRecorder).\n"
                            + " Expected:\n" + _infoUploadRecorder + "\n"
                            + " Found:\n" + _existingUploadRecorder);
                }
            }
        }, "1d2fda39425825e1ef11f0d2da71deea", "7e0c5eab5d9990676e3a22c207f7a7da");
        final c.b0.a.d_2.b _sqliteConfig = c.b0.a.d_2.b.a(configuration.b).c(configuration.c)
                .b(_openCallback).a();
        final c.b0.a.d_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public o createInvalidationTracker() {
        // Must name every table; upload_recorder is the only one.
        return new o(this, "upload_recorder");
    }

    @Override
    public void clearAllTables() {
        // Refuses the main thread, since the delete, checkpoint and VACUUM all block.
        super.assertNotMainThread();
        final c.b0.a.c_2 _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.t("DELETE FROM `upload_recorder`");
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction even if the delete throws; VACUUM cannot run inside a
            // transaction, so it comes after.
            super.endTransaction();
            // Copies the write-ahead log back into the main file; the returned object is closed
            // right away.
            _db.S("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.i0()) {
                _db.t("VACUUM");
            }
        }
    }

    @Override
    public UploadRecorderDao getUploadRecorderDao() {
        if (_uploadRecorderDao != null) {
            return _uploadRecorderDao;
        } else {
            // Double-checked locking: the volatile field lets the unlocked read see a fully built
            // DAO, and the second null check keeps racing callers to one instance.
            synchronized(this) {
                if(_uploadRecorderDao == null) {
                    _uploadRecorderDao = new UploadRecorderDaoImpl(this);
                }
                return _uploadRecorderDao;
            }
        }
    }
}
