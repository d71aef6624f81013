package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.ConversationEntity;

import java.util.List;

@b_2
public interface ConversationDao {
    @n
    long insert(ConversationEntity conversationEntity);

    @e_2
    void delete(ConversationEntity conversationEntity);

    @g0
    void update(ConversationEntity conversationEntity);

    @r("select * from conversation where id=:id")
    ConversationEntity load(long id);

    /**
     * Returns a single entity even though several rows may share a content_id.
     */
    @r("select * from conversation where content_id=:contentId")
    ConversationEntity loadByContent(long contentId);

    @r("select * from conversation")
    List<ConversationEntity> loadAll();

    /**
     * Deletes only rows with this content_id, not the whole table.
     */
    @r("delete from conversation  where content_id=:contentId")
    void deleteAll(long contentId);

    @r("select count(*) from conversation")
    int count();
}
