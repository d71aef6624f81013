/*
 * Room data access interface for the dictate table. It inserts and updates single rows, fetches
 * all rows of one tableId as a list or one row by componentsId, and deletes either one tableId's
 * rows or every row.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zenlenix.db.Dictate;

import java.util.List;

@Dao
public interface DictateDao {

    @Insert
    void insert(Dictate dictate);

    @Update
    void update(Dictate dictate);

    @Query("select * from dictate where tableId=:tableId")
    List<Dictate> loadByTableId(int tableId);

    @Query("select * from dictate where componentsId=:componentsId")
    Dictate loadByComponentsId(int componentsId);

    @Query("delete from dictate where tableId=:tableId")
    void deleteByTableId(int tableId);

    @Query("delete from dictate")
    void deleteAll();
}
