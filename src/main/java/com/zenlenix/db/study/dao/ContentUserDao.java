package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.ContentUserEntity;

import java.util.List;

@b_2
public interface ContentUserDao {

    @n
    long insert(ContentUserEntity user);

    @e_2
    void delete(ContentUserEntity user);

    @g0
    void update(ContentUserEntity user);

    /**
     * Removes only rows whose content_id matches, not the whole content_user table.
     */
    @r("delete from content_user  where content_id=:contentId")
    void deleteAll(long contentId);

    @r("select * from content_user where id=:id")
    ContentUserEntity load(long id);

    /**
     * These queries have no ORDER BY, so row order is unspecified.
     */
    @r("select * from content_user")
    List<ContentUserEntity> loadAll();

    @r("select * from content_user where content_id=:contentId")
    List<ContentUserEntity> loadByContent(long contentId);

    @r("select count(*) from content_user")
    int count();
}
