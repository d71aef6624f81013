/*
 * Declares Room access to the sentence_item table, keyed two ways: by row id for single loads and
 * deletes, and by content_id for bulk loads and bulk removal.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.SentenceItemEntity;

import java.util.List;

@Dao
public interface SentenceItemDao {

    @Insert
    long insert(SentenceItemEntity entity);

    @Delete
    void delete(SentenceItemEntity entity);

    @Query("select * from sentence_item where content_id=:contentId")
    List<SentenceItemEntity> loadByContent(long contentId);

    @Query("delete from sentence_item where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select * from sentence_item where id=:id")
    SentenceItemEntity load(long id);
}
