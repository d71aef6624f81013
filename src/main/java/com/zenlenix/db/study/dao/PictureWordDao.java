/*
 * Declares Room data access for the picture_word table, whose rows belong to a content id and move
 * as PictureWordEntity objects. They can be fetched singly or all together, counted, written one
 * at a time, or removed by content id as a group.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.PictureWordEntity;

import java.util.List;

@Dao
public interface PictureWordDao {

    @Query("select * from picture_word where content_id=:contentId")
    PictureWordEntity loadByContent(long contentId);

    @Query("select * from picture_word where id=:id")
    PictureWordEntity load(long id);

    @Query("select * from picture_word")
    List<PictureWordEntity> loadAll();

    @Insert
    long insert(PictureWordEntity discussEntity);

    @Update
    void update(PictureWordEntity discussEntity);

    @Delete
    void delete(PictureWordEntity discussEntity);

    /**
     * Bulk delete by content id; a content id with no rows is not an error.
     */
    @Query("delete from picture_word  where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select count(*) from picture_word")
    int count();

}
