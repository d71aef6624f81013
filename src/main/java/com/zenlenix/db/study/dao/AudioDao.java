package com.zenlenix.db.study.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.zenlenix.db.study.entity.AudioEntity;

import java.util.List;

/**
 * Room DAO for the audio table; load returns null when the id is absent.
 */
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
     * Removes only rows of this content_id.
     */
    @Query("delete from audio  where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select count(*) from audio")
    int count();

    /**
     * Returns a single entity; if several rows share a content_id only one is returned, and null
     * if none.
     */
    @Query("select * from audio where content_id=:contentId")
    AudioEntity loadByContent(long contentId);

}
