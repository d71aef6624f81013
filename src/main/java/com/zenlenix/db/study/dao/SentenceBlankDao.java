/*
 * Declares the Room data access contract for the sentence_blank table: lookups by id and by
 * content_id, a full listing, an insert that returns the new row id, delete, update, a delete
 * scoped to one content_id, and a row count.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.SentenceBlankEntity;

import java.util.List;

@Dao
public interface SentenceBlankDao {
    @Query("select * from sentence_blank where id=:id")
    SentenceBlankEntity load(long id);

    @Query("select * from sentence_blank where content_id=:contentId")
    SentenceBlankEntity loadByContent(long contentId);

    @Query("select * from sentence_blank")
    List<SentenceBlankEntity> loadAll();

    @Insert
    long insert(SentenceBlankEntity entity);

    @Delete
    void delete(SentenceBlankEntity entity);

    @Update
    void update(SentenceBlankEntity entity);

    /**
     * Removes only the rows of the given content id, not the whole table.
     */
    @Query("delete from sentence_blank  where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select count(*) from sentence_blank")
    int count();
}
