/*
 * Declares the Room access methods for the `content_option` table. It covers inserting, deleting
 * and updating single entities, loading by id or by the owning content id, loading all rows,
 * counting, and deleting by content.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.ContentOptionEntity;

import java.util.List;

@Dao
public interface ContentOptionDao {

    @Insert
    long insert(ContentOptionEntity contentOptionEntity);

    @Delete
    void delete(ContentOptionEntity contentOptionEntity);

    @Update
    void update(ContentOptionEntity contentOptionEntity);

    @Query("select * from content_option where id=:id")
    ContentOptionEntity load(long id);

    /**
     * Returns every option whose content_id equals the argument, or an empty list.
     */
    @Query("select * from content_option where content_id=:contentId")
    List<ContentOptionEntity> loadByContent(long contentId);

    @Query("select * from content_option")
    List<ContentOptionEntity> loadAll();

    @Query("select count(*) from content_option")
    int count();

    /**
     * Deletes only the options of the given content id, not the whole table.
     */
    @Query("delete from content_option where content_id=:contentId")
    void deleteAll(long contentId);

}
