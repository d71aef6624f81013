/*
 * Declares the Room operations on the prop_option table. Inserting returns the new row id, and
 * delete and update act on a given entity. Further queries delete or list the rows sharing a
 * component_id, load one row by id, load all rows and count them.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.PropOptionEntity;

import java.util.List;

@Dao
public interface PropOptionDao {

    @Insert
    long insert( PropOptionEntity e);

    @Delete
    void delete( PropOptionEntity e);

    @Update
    void update( PropOptionEntity e);

    @Query("delete from prop_option  where component_id=:componentId")
    void deleteAll( long componentId);

    @Query("select * from prop_option where id=:id")
    PropOptionEntity load( long id);

    @Query("select * from prop_option")
    List<PropOptionEntity> loadAll();

    @Query("select * from prop_option where component_id=:componentId")
    List<PropOptionEntity> loadList(long componentId);

    @Query("select count(*) from prop_option")
    int count();
}
