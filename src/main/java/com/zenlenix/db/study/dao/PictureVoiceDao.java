/*
 * Declares Room data access for the picture_voice table, where rows are keyed by id and grouped by
 * content id. Rows move in and out as PictureVoiceEntity objects, and one call can remove a whole
 * content-id group.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.PictureVoiceEntity;

import java.util.List;

@Dao
public interface PictureVoiceDao {
    @Query("select * from picture_voice where content_id=:contentId")
    PictureVoiceEntity loadByContent(long contentId);

    @Query("select * from picture_voice where id=:id")
    PictureVoiceEntity load(long id);

    @Query("select * from picture_voice")
    List<PictureVoiceEntity> loadAll();


    /**
     * Returns the row id of the new row, so a caller can learn the key of an entity it just
     * stored.
     */
    @Insert
    long insert(PictureVoiceEntity discussEntity);

    @Update
    void update(PictureVoiceEntity discussEntity);

    @Delete
    void delete(PictureVoiceEntity discussEntity);

    @Query("delete from picture_voice where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select count(*) from picture_voice")
    int count();

}
