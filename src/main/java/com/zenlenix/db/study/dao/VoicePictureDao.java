package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.VoicePictureEntity;

import java.util.List;

@b_2
public interface VoicePictureDao {
    @n
    long insert(VoicePictureEntity voicePictureEntity);

    @g0
    void update(VoicePictureEntity voicePictureEntity);

    @e_2
    void delete(VoicePictureEntity voicePictureEntity);

    @r("select * from voice_picture")
    List<VoicePictureEntity> loadAll();

    @r("select * from voice_picture where id=:id")
    VoicePictureEntity load(long id);

    /**
     * Several rows can share a content_id, since deleteAll removes them all, but only one entity
     * comes back, and the query does not fix which.
     */
    @r("select * from voice_picture where content_id=:contentId")
    VoicePictureEntity loadByContent(long contentId);

    @r("select count(*) from voice_picture")
    int count();

    /**
     * Removes every row with this content_id; a content_id with no rows deletes nothing.
     */
    @r("delete from voice_picture  where content_id=:contentId")
    public void deleteAll(long contentId);


}
