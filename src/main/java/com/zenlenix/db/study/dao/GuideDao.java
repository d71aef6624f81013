package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.GuideEntity;

import java.util.List;

@b_2
public interface GuideDao {
    @n
    long insert(GuideEntity entity);

    @g0
    void update(GuideEntity entity);

    @e_2
    void delete(GuideEntity entity);

    @r("select * from guide")
    List<GuideEntity> loadAll();

    /**
     * Removes only guides with this content_id, not the whole table.
     */
    @r("delete from guide  where content_id=:contentId")
    void deleteAll(long contentId);

    @r("select * from guide where id=:id")
    GuideEntity load(long id);

    /**
     * Declared to return a single guide, though nothing shown makes content_id unique.
     */
    @r("select * from guide where content_id=:contentId")
    GuideEntity loadByContent(long contentId);

    @r("select count(*) from guide")
    int count();
}
