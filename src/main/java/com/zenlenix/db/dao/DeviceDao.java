/*
 * Room data access interface for the device table: insert, update by primary key, and read either
 * the first row or the row with a given id.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zenlenix.db.Device;

@Dao
public interface DeviceDao {

    @Insert
    void insert(Device device);

    @Update
    void update(Device device);

    @Query("select * from device limit(1)")
    Device load();

    @Query("select * from device where id=:id")
    Device load(int id);
}
