/*
 * Declares the Room operations on the version_update table: insert and update by entity, lookups
 * by id, version code or version name, a path update keyed on version code, and a full delete.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.VersionUpdate;

@Dao

public interface VersionUpdateDao {

    @Insert
    void insert(VersionUpdate update);

    @Query("select * from version_update where id=:id")
    VersionUpdate load(long id);

    /**
     * limit 1 returns at most one row when several rows share a code.
     */
    @Query("select * from version_update where version_code=:versionCode limit 1")
    VersionUpdate load(String versionCode);

    @Update
    void update(VersionUpdate update);

    @Query("delete from version_update")
    void deleteAll();

    @Query("select * from version_update where version_name=:versionName limit 1")
    VersionUpdate loadByVersionName(String versionName);

    @Query("update version_update set path=:path where version_code=:versionCode")
    void updatePath(String path, String versionCode);
}
