package com.zenlenix.db.dao;

import c.z.b;
import c.z.g0;
import c.z.n;
import c.z.r;

import com.zenlenix.db.VersionUpdate;

@b

public interface VersionUpdateDao {

    @n
    void insert(VersionUpdate update);

    @r("select * from version_update where id=:id")
    VersionUpdate load(long id);

    /**
     * Each lookup returns at most one row.
     */
    @r("select * from version_update where version_code=:versionCode limit 1")
    VersionUpdate load(String versionCode);

    @g0
    void update(VersionUpdate update);

    @r("delete from version_update")
    void deleteAll();

    @r("select * from version_update where version_name=:versionName limit 1")
    VersionUpdate loadByVersionName(String versionName);

    /**
     * path is rewritten on every row sharing this version_code.
     */
    @r("update version_update set path=:path where version_code=:versionCode")
    void updatePath(String path, String versionCode);
}
