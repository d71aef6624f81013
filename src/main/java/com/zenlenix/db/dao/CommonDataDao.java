/*
 * Room DAO for common_data: insert, update by id, delete all rows, load one row by id, and a
 * no-argument load() that returns a single row chosen without any ordering, or null when the table
 * is empty.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.CommonData;

@Dao
public interface CommonDataDao {

    @Insert
    void insert(CommonData commonData);

    @Query("delete from common_data")
    void deleteAll();

    @Update
    void update(CommonData commonData);

    @Query("select * from common_data where id=:id")
    CommonData load(int id);

    @Query("select * from common_data limit(1)")
    CommonData load();
}
