/*
 * Room DAO for the audio table. It offers entity insert, update and delete, lookups by id, and
 * reads and deletes scoped to content_id.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zenlenix.db.study.entity.AudioEntity;

import java.util.List;

@Dao
public interface AudioDao {
    @Insert
    long insert(AudioEntity audioEntity);

    @Update
    void update(AudioEntity audioEntity);

    @Delete
    void delete(AudioEntity audioEntity);

    @Query("select * from audio where id=:id")
    AudioEntity load(long id);

    @Query("select * from audio")
    List<AudioEntity> loadAll();

    /**
     * Deletes only the rows for this content id; other content keeps its audio.
     */
    @Query("delete from audio  where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select count(*) from audio")
    int count();

    /**
     * Returns a single entity. If several rows share the content id, only the first row the cursor
     * yields is mapped, and no match gives null.
     */
    @Query("select * from audio where content_id=:contentId")
    AudioEntity loadByContent(long contentId);

}
