/*
 * Room DAO for the animation table. It offers insert, update and delete of single entities,
 * lookups by id or name, lists of every row or of one component, a delete scoped to one component,
 * and a row count.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zenlenix.db.study.entity.AnimationEntity;

import java.util.List;

@Dao
public interface AnimationDao {

    /**
     * Returns the id of the new row. Room's default conflict strategy aborts on a duplicate key,
     * so that case throws instead of replacing the row.
     */
    @Insert
    long insert(AnimationEntity entity);

    @Update
    void update(AnimationEntity entity);

    @Delete
    void delete(AnimationEntity entity);

    @Query("select * from animation where id=:id")
    AnimationEntity load(long id);

    @Query("select * from animation where name=:name")
    AnimationEntity loadByName(String name);

    @Query("select * from animation")
    List<AnimationEntity> loadAll();

    @Query("select * from animation where component_id=:componentId")
    List<AnimationEntity> loadList(long componentId);

    @Query("delete from animation where component_id=:componentId")
    void deleteAll(long componentId);

    @Query("select count(*) from animation")
    int count();
}
