package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.SentenceBlankEntity;

import java.util.List;

@b_2
public interface SentenceBlankDao {
    @r("select * from sentence_blank where id=:id")
    SentenceBlankEntity load(long id);

    @r("select * from sentence_blank where content_id=:contentId")
    SentenceBlankEntity loadByContent(long contentId);

    @r("select * from sentence_blank")
    List<SentenceBlankEntity> loadAll();

    @n
    long insert(SentenceBlankEntity entity);

    @e_2
    void delete(SentenceBlankEntity entity);

    @g0
    void update(SentenceBlankEntity entity);

    /**
     * Deletes only the rows of one content id.
     */
    @r("delete from sentence_blank  where content_id=:contentId")
    void deleteAll(long contentId);

    /**
     * Counts every row in sentence_blank, across all content ids.
     */
    @r("select count(*) from sentence_blank")
    int count();
}
