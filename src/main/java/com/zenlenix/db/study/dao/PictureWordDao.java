package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.PictureWordEntity;

import java.util.List;

@b_2
public interface PictureWordDao {

    /**
     * Returns a single entity, but several rows may share one content id, since deleteAll removes
     * them all together.
     */
    @r("select * from picture_word where content_id=:contentId")
    PictureWordEntity loadByContent(long contentId);

    @r("select * from picture_word where id=:id")
    PictureWordEntity load(long id);

    @r("select * from picture_word")
    List<PictureWordEntity> loadAll();

    @n
    long insert(PictureWordEntity discussEntity);

    @g0
    void update(PictureWordEntity discussEntity);

    @e_2
    void delete(PictureWordEntity discussEntity);

    /**
     * Removes every row for the content id, unlike delete, which matches one row.
     */
    @r("delete from picture_word  where content_id=:contentId")
    void deleteAll(long contentId);

    @r("select count(*) from picture_word")
    int count();

}
