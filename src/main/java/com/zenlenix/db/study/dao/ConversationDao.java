/*
 * Declares the Room operations on the conversation table: insert, delete and update by entity,
 * lookups by id or content id, a full listing, a delete by content id and a row count.
 * ConversationDao_Impl carries them out.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.ConversationEntity;

import java.util.List;

@Dao
public interface ConversationDao {
    @Insert
    long insert(ConversationEntity conversationEntity);

    @Delete
    void delete(ConversationEntity conversationEntity);

    @Update
    void update(ConversationEntity conversationEntity);

    @Query("select * from conversation where id=:id")
    ConversationEntity load(long id);

    /**
     * Returns a single entity, so when several rows share a content id, only the first one is
     * used.
     */
    @Query("select * from conversation where content_id=:contentId")
    ConversationEntity loadByContent(long contentId);

    @Query("select * from conversation")
    List<ConversationEntity> loadAll();

    @Query("delete from conversation  where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select count(*) from conversation")
    int count();
}
