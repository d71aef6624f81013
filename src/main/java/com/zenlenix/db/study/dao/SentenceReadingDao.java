package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.SentenceReadingEntity;

import java.util.List;

@b_2
public interface SentenceReadingDao {

    @n
    long insert(SentenceReadingEntity reading);

    @r("select count(*) from sentence_reading")
    int count();

    /**
     * Removes only the rows whose content_id matches, not the whole table.
     */
    @r("delete from sentence_reading  where content_id=:contentId")
    void deleteAll(long contentId);

    @e_2
    void delete(SentenceReadingEntity reading);

    /**
     * Returns one entity, although this query can match several rows that share the same
     * content_id.
     */
    @r("select * from sentence_reading where content_id=:contentId")
    SentenceReadingEntity loadByContent(long contentId);

    @r("select * from sentence_reading where id=:id")
    SentenceReadingEntity load(long id);

    @g0
    void update(SentenceReadingEntity findDb);

    @r("select * from sentence_reading")
    List<SentenceReadingEntity> loadAll();
}
