/*
 * Room generates the implementation; each method runs a single statement on the mix table.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zenlenix.db.study.entity.MixEntity;

import java.util.List;

/**
 * Room DAO for the mix table, as MixDao_Impl implements it.
 */
@Dao
public interface MixDao {
    /**
     * Returns the rowid of the inserted row.
     */
    @Insert
    long insert(MixEntity entity);

    @Delete
    void delete(MixEntity entity);

    @Update
    void update(MixEntity entity);

    /**
     * Removes every row whose content_id matches, which may be none.
     */
    @Query("delete from mix  where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select count(*) from mix")
    int count();

    /**
     * Returns null when no row has this id.
     */
    @Query("select * from mix where id=:id")
    MixEntity load(long id);

    /**
     * When several rows match, only the first is returned; when none match, it returns null.
     */
    @Query("select * from mix where content_id=:contentId")
    MixEntity loadByContent(long contentId);

    @Query("select * from mix")
    List<MixEntity> loadAll();
}
