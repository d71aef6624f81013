/*
 * Declares the reads and writes for the event table; each annotation supplies the action or SQL
 * that EventDao_Impl carries out for that method.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.EventEntity;

import java.util.List;

@Dao
public interface EventDao {
    @Insert
    long insert(EventEntity event);

    @Update
    void update(EventEntity event);

    @Delete
    void delete(EventEntity event);

    @Query("delete from event where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select * from event")
    List<EventEntity> loadAll();

    @Query("select * from event where content_id=:contentId")
    List<EventEntity> loadList(long contentId);

    @Query("select * from event where id=:id")
    EventEntity load(long id);

    /**
     * Uses the same filter as loadList but returns one entity: the first matching row, or null
     * when none match.
     */
    @Query("select * from event where content_id=:contentId")
    EventEntity loadByContent(long contentId);

    @Query("select count(*) from event")
    int count();
}
