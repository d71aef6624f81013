/*
 * Room DAO for the achievement table: insert, update by primary key, delete every row, and fetch
 * one row by id, or null when none matches.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.Achievement;

@Dao
public interface AchievementDao{

    @Insert
    void insert(Achievement achievement);

    @Query("delete from achievement")
    void deleteAll();

    @Update
    void update(Achievement achievement);

    @Query("select * from achievement where id=:id")
    Achievement load(int id);
}
