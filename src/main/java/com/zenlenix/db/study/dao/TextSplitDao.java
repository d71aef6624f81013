/*
 * Declares the Room data access operations for the text_split table: annotated insert, update and
 * delete of a TextSplitEntity, plus queries that count rows, load by id, load all rows, and load
 * or delete the rows for one content_id.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.TextSplitEntity;

import java.util.List;

@Dao
public interface TextSplitDao {

    @Insert
    long insert(TextSplitEntity entity);

    @Update
    void update(TextSplitEntity entity);

    @Delete
    void delete(TextSplitEntity entity);

    @Query("delete from text_split  where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select count(*) from text_split")
    int count();

    @Query("select * from text_split where id=:id")
    TextSplitEntity load(long id);

    /**
     * Returns every matching row as a list, not a single entity, since a content_id can own many
     * split rows.
     */
    @Query("select * from text_split where content_id=:contentId")
    List<TextSplitEntity> loadByContent(long contentId);

    @Query("select * from text_split")
    List<TextSplitEntity> loadAll();
}
