/*
 * Base class for entities that persist themselves. Each subclass implements save, and getDao hands
 * it the matching DAO from the database held by the DbManager singleton.
 */
package com.zenlenix.db;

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

public abstract class BaseTable {
    public abstract long save();

    /**
     * Tests daoClass against each known DAO type in turn and returns the accessor's result through
     * an unchecked cast. isAssignableFrom is true for the type itself and for any supertype, so
     * Object.class matches the first branch and yields the UserDao. Any other class, such as the
     * course-content DAOs, throws IllegalArgumentException.
     */
    public <DAO> DAO getDao(Class<DAO> daoClass) {
        // This is null until DbManager.init has run; in that case, any matching branch below
        // throws NullPointerException when it calls the accessor.
        AppDataBase dataBase = DbManager.getInstance().getDataBase();
        if (daoClass.isAssignableFrom(UserDao.class)) {
            return (DAO) dataBase.userDao();
        } else if (daoClass.isAssignableFrom(BabyDao.class)) {
            return (DAO) dataBase.babyDao();
        } else if (daoClass.isAssignableFrom(VersionUpdateDao.class)) {
            return (DAO) dataBase.versionDao();
        } else if (daoClass.isAssignableFrom(FirmVersionUpdateDao.class)) {
            return (DAO) dataBase.firmVersionDao();
        } else if (daoClass.isAssignableFrom(MusicDao.class)) {
            return (DAO) dataBase.musicDao();
        } else if (daoClass.isAssignableFrom(DictateDao.class)) {
            return (DAO) dataBase.dictateDao();
        } else if (daoClass.isAssignableFrom(DeviceDao.class)) {
            return (DAO) dataBase.deviceDao();
        } else if (daoClass.isAssignableFrom(DotStrokeDao.class)) {
            return (DAO) dataBase.dotStrokeDao();
        } else if (daoClass.isAssignableFrom(DictationDao.class)) {
            return (DAO) dataBase.dictationDao();
        } else if (daoClass.isAssignableFrom(OfflineDotDao.class)) {
            return (DAO) dataBase.offlineDotDao();
        } else if (daoClass.isAssignableFrom(PrimaryStrokeDao.class)) {
            return (DAO) dataBase.primaryStrokeDao();
        } else {
            throw new IllegalArgumentException("Unknown DAO class: " + daoClass.getName());
        }
    }
}
