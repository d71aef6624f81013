/*
 * Static helpers for firmware version rows, reached through DbManager's database.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.FirmVersionUpdate;
import com.zenlenix.db.dao.FirmVersionUpdateDao;

public class FirmVersionDbModel {
    public static FirmVersionUpdateDao getDao() {
        return DbManager.getInstance().getDataBase().firmVersionDao();
    }

    public static void clear() {
        getDao().deleteAll();
    }

    /**
     * If no row has this version name, nothing is saved. Otherwise the row the DAO finds gets the
     * new path and saves itself.
     */
    public static void savePath(String versionName, String path) {
        FirmVersionUpdate version = getDao().loadByVersionName(versionName);
        if (version != null) {
            version.path = path;
            version.save();
        }
    }
}
