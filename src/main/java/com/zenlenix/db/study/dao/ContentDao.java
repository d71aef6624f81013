package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.ContentEntity;

import java.util.List;

@b_2
public interface ContentDao {

    @n
    long insert(ContentEntity contents);

    @g0
    void update(ContentEntity contents);

    /**
     * This deletes every content row, with no filter.
     */
    @r("delete from content")
    void deleteAll();

    @r("select count(*) from content")
    int count();

    @r("select * from content where id=:id")
    ContentEntity load(long id);

    /**
     * At most one row is read, and the query does not specify which one.
     */
    @r("select * from content limit(1)")
    ContentEntity load();

    @r("select * from content where type=:type")
    ContentEntity loadByType(String type);

    @r("select * from content")
    List<ContentEntity> loadAll();
}
