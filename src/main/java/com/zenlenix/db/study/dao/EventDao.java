package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.EventEntity;

import java.util.List;

@b_2
public interface EventDao {
    @n
    long insert(EventEntity event);

    @g0
    void update(EventEntity event);

    @e_2
    void delete(EventEntity event);

    /**
     * Removes only the events with the given content_id, not the whole table.
     */
    @r("delete from event where content_id=:contentId")
    void deleteAll(long contentId);

    @r("select * from event")
    List<EventEntity> loadAll();

    @r("select * from event where content_id=:contentId")
    List<EventEntity> loadList(long contentId);

    @r("select * from event where id=:id")
    EventEntity load(long id);

    /**
     * Same query as loadList, but the implementation maps only the first matching row, or null if
     * none.
     */
    @r("select * from event where content_id=:contentId")
    EventEntity loadByContent(long contentId);

    @r("select count(*) from event")
    int count();
}
