/*
 * Room database with one table of UploadRecorder rows at schema version 1, read and written
 * through the DAO that Room generates.
 */
package com.image.select.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.db.UploadRecorderDao;
import album.select.recorder.UploadRecorder;

@Database(entities = UploadRecorder.class, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

    public abstract UploadRecorderDao uploadRecorderDao();

}
