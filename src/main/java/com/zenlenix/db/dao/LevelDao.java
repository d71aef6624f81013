/*
 * Declares the database operations for the level table: insert, update, delete every row, and load
 * either any one row or the row whose id matches.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.Level;

@Dao
public interface LevelDao {
    @Insert
    void insert(Level level);

    @Query("select * from level limit(1)")
    Level load();

    /**
     * The parameter named courseId is compared with the id column.
     */
    @Query("select * from level where id=:courseId")
    Level load(int courseId);

    @Update
    void update(Level level);

    @Query("delete from level")
    void deleteAll();
}
