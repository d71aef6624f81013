package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.TextSplitEntity;

import java.util.List;

@b_2
public interface TextSplitDao {

    @n
    long insert(TextSplitEntity entity);

    @g0
    void update(TextSplitEntity entity);

    @e_2
    void delete(TextSplitEntity entity);

    /**
     * Removes every split row for that content, not the whole table.
     */
    @r("delete from text_split  where content_id=:contentId")
    void deleteAll(long contentId);

    @r("select count(*) from text_split")
    int count();

    @r("select * from text_split where id=:id")
    TextSplitEntity load(long id);

    /**
     * Returns every row for the content as a list, possibly empty. No ORDER BY is given, so the
     * order is not fixed.
     */
    @r("select * from text_split where content_id=:contentId")
    List<TextSplitEntity> loadByContent(long contentId);

    @r("select * from text_split")
    List<TextSplitEntity> loadAll();
}
