/*
 * Room entity for rows of firm_version_update, unique by version_name; save inserts when no row
 * has this id and updates otherwise, always returning 0.
 */
package com.zenlenix.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.FirmVersionUpdateDao;

@Entity(tableName = "firm_version_update",
        indices = {@Index(value = "version_name", unique = true)}
)
public class FirmVersionUpdate extends BaseTable {
    // With autoGenerate, an id of 0 counts as unset on insert and SQLite assigns the next key;
    // since generated keys start at 1, load(0) finds no row and a new object goes to insert.
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "version_code")
    public String versionCode;
    @ColumnInfo(name = "version_name")
    public String versionName;
    // Starts as an empty string rather than null.
    public String path = "";
    @ColumnInfo(name = "md5")
    public String md5;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "description")
    public String description;
    public boolean forcedUpdate;
    public String status;
    @ColumnInfo(name = "download_url")
    public String downloadUrl;
    public String aa;

    @Override
    public long save() {
        FirmVersionUpdateDao dao = getDao(FirmVersionUpdateDao.class);
        if (dao.load(id) == null) {
            dao.insert(this);
        } else {
            dao.update(this);
        }
        return 0;
    }

    @Override
    public String toString() {
        return "FirmVersionUpdate{" +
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
