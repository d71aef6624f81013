package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.VideoEntity;

import java.util.List;

@b_2
public interface VideoDao {

    @n
    long insert(VideoEntity VideoEntity);

    @e_2
    void delete(VideoEntity VideoEntity);

    @g0
    void update(VideoEntity VideoEntity);

    @r("select count(*) from video")
    int count();

    @r("select * from video where id=:id")
    VideoEntity load(long id);

    @r("select * from video")
    List<VideoEntity> loadAll();


    /**
     * Returns a single entity for a content_id. When several rows match, only the first the query
     * yields is kept, and when none match the result is null.
     */
    @r("select * from video where content_id=:contentId")
    VideoEntity loadByContent(long contentId);


    @r("delete from video  where content_id=:contentId")
    void deleteAll(long contentId);
}
