/*
 * Declares Room access to the sentence_reading table. Single rows are found by id or content_id,
 * and deleteAll, despite its name, clears only the rows of one content_id.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.SentenceReadingEntity;

import java.util.List;

@Dao
public interface SentenceReadingDao {

    @Insert
    long insert(SentenceReadingEntity reading);

    @Query("select count(*) from sentence_reading")
    int count();

    @Query("delete from sentence_reading  where content_id=:contentId")
    void deleteAll(long contentId);

    @Delete
    void delete(SentenceReadingEntity reading);

    /**
     * Returns a single entity, so if several rows share the content_id, only one of them reaches
     * the caller. No match gives null.
     */
    @Query("select * from sentence_reading where content_id=:contentId")
    SentenceReadingEntity loadByContent(long contentId);

    @Query("select * from sentence_reading where id=:id")
    SentenceReadingEntity load(long id);

    @Update
    void update(SentenceReadingEntity findDb);

    @Query("select * from sentence_reading")
    List<SentenceReadingEntity> loadAll();
}
