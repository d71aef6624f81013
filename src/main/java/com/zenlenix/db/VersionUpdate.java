/*
 * Room entity for a known app version in the version_update table. A unique index on version_code
 * allows each version code in at most one row. save works as an upsert by id: it loads the row
 * with this id through VersionUpdateDao, updates it if found, and inserts otherwise.
 */
package com.zenlenix.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.VersionUpdateDao;

@Entity(tableName = "version_update", indices = {@Index(value = "version_code", unique = true)})
public class VersionUpdate extends BaseTable {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "version_code")
    public String versionCode;
    @ColumnInfo(name = "version_name")
    public String versionName;
    // New objects start with an empty string here rather than null.
    public String path = "";
    public String title;
    public String description;
    public String aa;

    public boolean forcedUpdate;    // 是否强制更新(true强制更新)

    public String status;

    @ColumnInfo(name = "download_url")
    public String downloadUrl;

    @Override
    public long save() {
        VersionUpdateDao versionUpdateDao = getDao(VersionUpdateDao.class);
        // The lookup is by id, not by version_code. A new object whose version_code already exists
        // in another row therefore takes the insert path, where the unique index on version_code
        // applies.
        VersionUpdate versionUpdate = versionUpdateDao.load(id);
        if (versionUpdate == null)
            versionUpdateDao.insert(this);
        else
            versionUpdateDao.update(this);

        return 0;
    }

    @Override
    public String toString() {
        return "VersionUpdate{" +
                "id=" + id +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", forcedUpdate=" + forcedUpdate +
                ", status='" + status + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
