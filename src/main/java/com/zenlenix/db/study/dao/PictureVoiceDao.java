package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.PictureVoiceEntity;

import java.util.List;

@b_2
public interface PictureVoiceDao {
    /**
     * Returns a single entity, but several rows may share one content id, since deleteAll removes
     * them all together.
     */
    @r("select * from picture_voice where content_id=:contentId")
    PictureVoiceEntity loadByContent(long contentId);

    @r("select * from picture_voice where id=:id")
    PictureVoiceEntity load(long id);

    @r("select * from picture_voice")
    List<PictureVoiceEntity> loadAll();


    @n
    long insert(PictureVoiceEntity discussEntity);

    @g0
    void update(PictureVoiceEntity discussEntity);

    @e_2
    void delete(PictureVoiceEntity discussEntity);

    /**
     * Removes every row for the content id, unlike delete, which matches one row.
     */
    @r("delete from picture_voice where content_id=:contentId")
    void deleteAll(long contentId);

    @r("select count(*) from picture_voice")
    int count();

}
