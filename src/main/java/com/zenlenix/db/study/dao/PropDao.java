/*
 * Declares Room data access for the prop table, where props are keyed by id and linked to a
 * component id. Each one is read and written as a PropEntity.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.PropEntity;

import java.util.List;

@Dao
public interface PropDao {
    @Query("select * from prop")
    List<PropEntity> loadAll();

    @Query("select * from prop where id=:id")
    PropEntity load(long id);

    /**
     * Returns one entity, so with several props for a component only one comes back, and null when
     * there is none.
     */
    @Query("select * from prop where component_id=:componentId")
    PropEntity loadByComponent(long componentId);

    @Query("select count(*) from prop")
    int count();

    @Insert
    long insert(PropEntity propEntity);

    @Update
    void update(PropEntity propEntity);

    @Delete
    void delete(PropEntity discussEntity);

    /**
     * Removes every prop tied to this component id in one statement; no match deletes nothing.
     */
    @Query("delete from prop  where component_id=:componentId")
    void deleteAll(long componentId);
}
