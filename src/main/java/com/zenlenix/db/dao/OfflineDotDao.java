package com.zenlenix.db.dao;

import c.z.b;
import c.z.r;

import com.zenlenix.db.OfflineDot;

import java.util.List;

@b
public interface OfflineDotDao {

    /**
     * Reads and deletes are both keyed on pageId; this interface declares no insert.
     */
    @r("select * from offline_dot where pageId=:pageId")
    List<OfflineDot> loadByPageId(int pageId);

    @r("delete from offline_dot where pageId=:pageId")
    void deleteByPageId(int pageId);

}
