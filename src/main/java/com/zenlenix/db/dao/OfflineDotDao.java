/*
 * Declares the queries for offline_dot rows: reading every row with a given pageId, and deleting
 * all such rows.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.zenlenix.db.OfflineDot;

import java.util.List;

@Dao
public interface OfflineDotDao {

    @Query("select * from offline_dot where pageId=:pageId")
    List<OfflineDot> loadByPageId(int pageId);

    @Query("delete from offline_dot where pageId=:pageId")
    void deleteByPageId(int pageId);

}
