/*
 * Declares the operations on the voice_word table: single-entity insert, update and delete,
 * loading all rows, one row by id or by content id, counting rows, and deleting every row of one
 * content id.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.VoiceWordEntity;

import java.util.List;

@Dao
public interface VoiceWordDao {
    @Insert
    long insert(VoiceWordEntity question);

    @Update
    void update(VoiceWordEntity question);

    @Delete
    void delete(VoiceWordEntity question);

    @Query("select * from voice_word")
    List<VoiceWordEntity> loadAll();

    @Query("select * from voice_word where id=:id")
    VoiceWordEntity load(long id);

    @Query("select count(*) from voice_word")
    int count();

    @Query("delete from voice_word  where content_id=:contentId")
    void deleteAll(long contentId);

    /**
     * Returns one entity, or null when none matches, even if several rows share the content id.
     */
    @Query("select * from voice_word where content_id=:contentId")
    VoiceWordEntity loadByContent(long contentId);

}
