package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.ContentOptionEntity;

import java.util.List;

@b_2
public interface ContentOptionDao {

    @n
    long insert(ContentOptionEntity contentOptionEntity);

    @e_2
    void delete(ContentOptionEntity contentOptionEntity);

    @g0
    void update(ContentOptionEntity contentOptionEntity);

    @r("select * from content_option where id=:id")
    ContentOptionEntity load(long id);

    /**
     * Returns all options whose content_id equals the argument, not a single option.
     */
    @r("select * from content_option where content_id=:contentId")
    List<ContentOptionEntity> loadByContent(long contentId);

    @r("select * from content_option")
    List<ContentOptionEntity> loadAll();

    @r("select count(*) from content_option")
    int count();

    /**
     * Despite its name, this removes only the options of one content_id, and all other rows stay.
     */
    @r("delete from content_option where content_id=:contentId")
    void deleteAll(long contentId);

}
