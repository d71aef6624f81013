package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.SentenceItemEntity;

import java.util.List;

@b_2
public interface SentenceItemDao {

    @n
    long insert(SentenceItemEntity entity);

    @e_2
    void delete(SentenceItemEntity entity);

    @r("select * from sentence_item where content_id=:contentId")
    List<SentenceItemEntity> loadByContent(long contentId);

    /**
     * No update or count method is declared here. deleteAll removes only rows whose content_id
     * matches, not the whole table.
     */
    @r("delete from sentence_item where content_id=:contentId")
    void deleteAll(long contentId);

    @r("select * from sentence_item where id=:id")
    SentenceItemEntity load(long id);
}
