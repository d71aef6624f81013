/*
 * Declares inserts, updates, deletes and lookups by id or content id for the guide table, each
 * taking its action or SQL from its annotation.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.GuideEntity;

import java.util.List;

@Dao
public interface GuideDao {
    @Insert
    long insert(GuideEntity entity);

    @Update
    void update(GuideEntity entity);

    @Delete
    void delete(GuideEntity entity);

    @Query("select * from guide")
    List<GuideEntity> loadAll();

    /**
     * Removes only the guide rows with the given content id, not the whole table; if nothing
     * matches, the table is left unchanged.
     */
    @Query("delete from guide  where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select * from guide where id=:id")
    GuideEntity load(long id);

    @Query("select * from guide where content_id=:contentId")
    GuideEntity loadByContent(long contentId);

    @Query("select count(*) from guide")
    int count();
}
