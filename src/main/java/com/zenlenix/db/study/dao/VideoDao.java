/*
 * Declares the Room data access for the video table: insert, delete and update of a VideoEntity, a
 * row count, lookup by id, a full listing, and lookup or bulk deletion by content_id.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.VideoEntity;

import java.util.List;

@Dao
public interface VideoDao {

    @Insert
    long insert(VideoEntity VideoEntity);

    @Delete
    void delete(VideoEntity VideoEntity);

    @Update
    void update(VideoEntity VideoEntity);

    @Query("select count(*) from video")
    int count();

    @Query("select * from video where id=:id")
    VideoEntity load(long id);

    @Query("select * from video")
    List<VideoEntity> loadAll();


    /**
     * Returns one entity even though several rows may share a content_id.
     */
    @Query("select * from video where content_id=:contentId")
    VideoEntity loadByContent(long contentId);


    @Query("delete from video  where content_id=:contentId")
    void deleteAll(long contentId);
}
