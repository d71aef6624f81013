/*
 * Declares the operations on the voice_picture table: insert, update and delete of one entity,
 * loading all rows, loading one row by id or by content id, counting rows, and deleting every row
 * of one content id.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.VoicePictureEntity;

import java.util.List;

@Dao
public interface VoicePictureDao {
    @Insert
    long insert(VoicePictureEntity voicePictureEntity);

    @Update
    void update(VoicePictureEntity voicePictureEntity);

    @Delete
    void delete(VoicePictureEntity voicePictureEntity);

    @Query("select * from voice_picture")
    List<VoicePictureEntity> loadAll();

    @Query("select * from voice_picture where id=:id")
    VoicePictureEntity load(long id);

    /**
     * Returns a single entity, or null when none matches, even if several rows share this content
     * id.
     */
    @Query("select * from voice_picture where content_id=:contentId")
    VoicePictureEntity loadByContent(long contentId);

    @Query("select count(*) from voice_picture")
    int count();

    @Query("delete from voice_picture  where content_id=:contentId")
    public void deleteAll(long contentId);


}
