package com.zenlenix.db.dao;

import c.z.b;
import c.z.g0;
import c.z.n;
import c.z.r;

import com.zenlenix.db.FirmVersionUpdate;

// Room annotations: b = Dao, n = Insert, g0 = Update, r = Query
@b
public interface FirmVersionUpdateDao {
    @n
    void insert(FirmVersionUpdate firmVersionUpdate);

    @g0
    void update(FirmVersionUpdate firmVersionUpdate);

    /**
     * Takes the row with the largest id. It is null when the table is empty.
     */
    @r("select * from firm_version_update order by id desc limit 1")
    FirmVersionUpdate findFrist();

    @r("select * from firm_version_update where id=:id")
    FirmVersionUpdate load(long id);

    /**
     * With no ORDER BY, duplicate version names give an unspecified single row.
     */
    @r("select * from firm_version_update where version_name=:versionName limit 1")
    FirmVersionUpdate loadByVersionName(String versionName);

    /**
     * The String overload matches version_code, while load(long) matches id.
     */
    @r("select * from firm_version_update where version_code=:versionCode limit 1")
    FirmVersionUpdate load(String versionCode);

    /**
     * Updates every row with that version code.
     */
    @r("update firm_version_update set path=:path where version_code=:versionCode")
    void updatePath(String path, String versionCode);

    @r("delete from firm_version_update")
    void deleteAll();
}
