/*
 * Declares the queries Room implements for the firm_version_update table: whole-entity insert and
 * update, lookups by id, version name or version code, a path change keyed on version code, and
 * clearing the table.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.FirmVersionUpdate;

// Room annotations: b = Dao, n = Insert, g0 = Update, r = Query
@Dao
public interface FirmVersionUpdateDao {
    @Insert
    void insert(FirmVersionUpdate firmVersionUpdate);

    @Update
    void update(FirmVersionUpdate firmVersionUpdate);

    /**
     * Returns the row with the highest id, or null when the table is empty.
     */
    @Query("select * from firm_version_update order by id desc limit 1")
    FirmVersionUpdate findFrist();

    @Query("select * from firm_version_update where id=:id")
    FirmVersionUpdate load(long id);

    @Query("select * from firm_version_update where version_name=:versionName limit 1")
    FirmVersionUpdate loadByVersionName(String versionName);

    @Query("select * from firm_version_update where version_code=:versionCode limit 1")
    FirmVersionUpdate load(String versionCode);

    /**
     * Sets path on every row with this version code; with no match nothing changes.
     */
    @Query("update firm_version_update set path=:path where version_code=:versionCode")
    void updatePath(String path, String versionCode);

    @Query("delete from firm_version_update")
    void deleteAll();
}
