/*
 * Declares the Room data access operations for the style table: annotated insert, update and
 * delete of a StyleEntity, plus queries that count rows and load or delete by id or component_id.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.StyleEntity;

import java.util.List;

@Dao
public interface StyleDao {

    @Insert
    long insert(StyleEntity style);

    @Update
    void update(StyleEntity style);

    @Delete
    void delete(StyleEntity style);

    @Query("delete from style  where component_id=:componentId")
    void deleteAll(long componentId);

    @Query("select count(*) from style")
    int count();

    @Query("select * from style where id=:id")
    StyleEntity load(long id);

    @Query("select * from style")
    List<StyleEntity> loadAll();

    /**
     * Returns a single entity although the query does not limit matches on component_id.
     */
    @Query("select * from style where component_id=:componentId")
    StyleEntity loadByComponent(long componentId);
}
