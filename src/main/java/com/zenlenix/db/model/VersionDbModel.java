/*
 * Caches version-update responses in the local database, keyed by version name, and later records
 * a local file path against a cached version.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.VersionUpdate;
import com.zenlenix.db.dao.VersionUpdateDao;
import com.zenlenix.net.response.VersionUpdateResponse;

public class VersionDbModel {

    public static VersionUpdateDao getDao() {
        return DbManager.getInstance().getDataBase().versionDao();
    }

    public static void clear() {
        getDao().deleteAll();
    }

    public static VersionUpdate save(VersionUpdateResponse newUpdate) {
        // The lookup is by version name, not id; the response id is used only when a new row is
        // created, so an existing row keeps its id.
        VersionUpdate versionUpdate = getDao().loadByVersionName(newUpdate.version);
        if (versionUpdate == null) {
            versionUpdate = new VersionUpdate();
            versionUpdate.id = newUpdate.id;
        }
        versionUpdate.versionName = newUpdate.version;
        versionUpdate.title = newUpdate.title;
        versionUpdate.description = newUpdate.description;
        versionUpdate.downloadUrl = newUpdate.downloadUrl;
        // Only the exact string "1" marks a forced update; any other value, including null, gives
        // false.
        versionUpdate.forcedUpdate = "1".equals(newUpdate.forcedUpdate);
        versionUpdate.status = newUpdate.status;

        versionUpdate.save();
        return versionUpdate;
    }

    /**
     * Does nothing if no row has this version name, so save must have stored that version first.
     */
    public static void savePath(String versionName, String path) {
        VersionUpdate versionUpdate = getDao().loadByVersionName(versionName);
        if (versionUpdate != null) {
            versionUpdate.path = path;
            versionUpdate.save();
        }
    }
}
