/*
 * Declares the data-access methods for the content table: insert and update a ContentEntity, clear
 * the table, count its rows, and look up entries by id, by type, or with no filter.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.ContentEntity;

import java.util.List;

@Dao
public interface ContentDao {

    @Insert
    long insert(ContentEntity contents);

    @Update
    void update(ContentEntity contents);

    @Query("delete from content")
    void deleteAll();

    @Query("select count(*) from content")
    int count();

    @Query("select * from content where id=:id")
    ContentEntity load(long id);

    /**
     * With no ORDER BY, limit(1) returns whichever row SQLite yields first, or null when the table
     * is empty.
     */
    @Query("select * from content limit(1)")
    ContentEntity load();

    @Query("select * from content where type=:type")
    ContentEntity loadByType(String type);

    @Query("select * from content")
    List<ContentEntity> loadAll();
}
