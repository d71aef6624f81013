package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.VoiceWordEntity;

import java.util.List;

@b_2
public interface VoiceWordDao {
    @n
    long insert(VoiceWordEntity question);

    @g0
    void update(VoiceWordEntity question);

    @e_2
    void delete(VoiceWordEntity question);

    @r("select * from voice_word")
    List<VoiceWordEntity> loadAll();

    /**
     * Returns null when no row has this id.
     */
    @r("select * from voice_word where id=:id")
    VoiceWordEntity load(long id);

    @r("select count(*) from voice_word")
    int count();

    @r("delete from voice_word  where content_id=:contentId")
    void deleteAll(long contentId);

    /**
     * Returns one entity even though deleteAll shows a content_id may cover several rows.
     */
    @r("select * from voice_word where content_id=:contentId")
    VoiceWordEntity loadByContent(long contentId);

}
