package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.SentenceEntity;

import java.util.List;

@b_2
public interface SentenceDao {

    @n
    long insert(SentenceEntity data);

    /**
     * Removes only the rows whose content_id matches, not the whole table.
     */
    @r("delete from sentence  where content_id=:contentId")
    void deleteAll(long contentId);

    @r("select count(*) from sentence")
    int count();

    /**
     * Returns every matching row as a list, unlike the single-entity loadByContent of the blank
     * and reading DAOs.
     */
    @r("select * from sentence where content_id=:contentId")
    List<SentenceEntity> loadByContent(long contentId);

    @e_2
    void delete(SentenceEntity entity);

    @g0
    void update(SentenceEntity data);

    @r("select * from sentence where id=:id")
    SentenceEntity load(long id);

    @r("select * from sentence")
    List<SentenceEntity> loadAll();
}
