package com.zenlenix.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zenlenix.db.dao.BabyDao;
import com.zenlenix.db.dao.DeviceDao;
import com.zenlenix.db.dao.DictateDao;
import com.zenlenix.db.dao.DictationDao;
import com.zenlenix.db.dao.DotStrokeDao;
import com.zenlenix.db.dao.FirmVersionUpdateDao;
import com.zenlenix.db.dao.MusicDao;
import com.zenlenix.db.dao.OfflineDotDao;
import com.zenlenix.db.dao.PrimaryStrokeDao;
import com.zenlenix.db.dao.UserDao;
import com.zenlenix.db.dao.VersionUpdateDao;

/**
 * The version here is kept equal to DbManager.VERSION (both 18). Room compares it with the version
 * stored in the file to pick the migrations to run. Each entity listed needs an abstract DAO
 * accessor below and a branch in BaseTable.getDao.
 */
@Database(entities = {
        User.class,
        Baby.class,
        VersionUpdate.class,
        FirmVersionUpdate.class,
        Music.class,
        Dictate.class,
        Device.class,
        DotStroke.class,
        Dictation.class,
        OfflineDot.class,
        PrimaryStroke.class
}, version = 18, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

    public abstract UserDao userDao();

    public abstract BabyDao babyDao();

    public abstract VersionUpdateDao versionDao();

    public abstract FirmVersionUpdateDao firmVersionDao();

    public abstract MusicDao musicDao();

    public abstract DictateDao dictateDao();

    public abstract DeviceDao deviceDao();

    public abstract DotStrokeDao dotStrokeDao();

    public abstract DictationDao dictationDao();

    public abstract OfflineDotDao offlineDotDao();

    public abstract PrimaryStrokeDao primaryStrokeDao();
}
