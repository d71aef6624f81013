/*
 * Declares the Room data access contract for the reading_comprehension table: lookups by id or by
 * content_id, a full listing, single-entity insert, delete and update, a delete scoped to one
 * content_id, and a row count.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.ReadingComprehensionEntity;

import java.util.List;

@Dao
public interface ReadingComprehensionDao {
    @Query("select * from reading_comprehension where id=:id")
    ReadingComprehensionEntity load(long id);

    /**
     * Returns one entity even if several rows share the content id; the implementation gives null
     * when none match.
     */
    @Query("select * from reading_comprehension where content_id=:contentId")
    ReadingComprehensionEntity loadByContent(long contentId);

    @Query("select * from reading_comprehension")
    List<ReadingComprehensionEntity> loadAll();

    @Insert
    long insert(ReadingComprehensionEntity entity);

    @Delete
    void delete(ReadingComprehensionEntity entity);

    @Update
    void update(ReadingComprehensionEntity entity);

    @Query("delete from reading_comprehension  where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select count(*) from reading_comprehension")
    int count();
}
