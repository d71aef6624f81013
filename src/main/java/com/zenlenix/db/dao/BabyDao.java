/*
 * Room data access interface for the baby table: insert, update by primary key, fetch one row or
 * the row with a given id, and clear the table.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zenlenix.db.Baby;

@Dao
public interface BabyDao {

    @Insert
    void insert(Baby baby);

    @Update
    void update(Baby baby);

    @Query("select * from baby limit(1)")
    Baby load();

    @Query("select * from baby where id=:id")
    Baby load(int id);

    @Query("delete from baby")
    void deleteAll();
}
