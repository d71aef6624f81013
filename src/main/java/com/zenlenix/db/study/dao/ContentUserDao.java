/*
 * Declares the Room operations on the content_user table: insert, delete and update of a single
 * entity, lookups by id and by content id, and a total row count.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.ContentUserEntity;

import java.util.List;

@Dao
public interface ContentUserDao {

    @Insert
    long insert(ContentUserEntity user);

    @Delete
    void delete(ContentUserEntity user);

    @Update
    void update(ContentUserEntity user);

    /**
     * Removes only the users linked to the given content_id, not every row in the table.
     */
    @Query("delete from content_user  where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select * from content_user where id=:id")
    ContentUserEntity load(long id);

    @Query("select * from content_user")
    List<ContentUserEntity> loadAll();

    @Query("select * from content_user where content_id=:contentId")
    List<ContentUserEntity> loadByContent(long contentId);

    @Query("select count(*) from content_user")
    int count();
}
