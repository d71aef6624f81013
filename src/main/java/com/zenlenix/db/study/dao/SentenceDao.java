/*
 * Declares Room access to the sentence table, carried out by SentenceDao_Impl, which runs each
 * write in its own transaction.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.SentenceEntity;

import java.util.List;

@Dao
public interface SentenceDao {

    @Insert
    long insert(SentenceEntity data);

    @Query("delete from sentence  where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select count(*) from sentence")
    int count();

    /**
     * Unlike load by id, this returns every sentence of one content. The list is empty when there
     * are none.
     */
    @Query("select * from sentence where content_id=:contentId")
    List<SentenceEntity> loadByContent(long contentId);

    @Delete
    void delete(SentenceEntity entity);

    @Update
    void update(SentenceEntity data);

    @Query("select * from sentence where id=:id")
    SentenceEntity load(long id);

    @Query("select * from sentence")
    List<SentenceEntity> loadAll();
}
