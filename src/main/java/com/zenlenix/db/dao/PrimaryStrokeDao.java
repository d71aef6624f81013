/*
 * Declares inserts, lookups and deletes for primary_stroke rows, keyed by wordId, componentsId or
 * timestamp.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.PrimaryStroke;

import java.util.List;

@Dao
public interface PrimaryStrokeDao {

    @Insert
    void insert(PrimaryStroke primaryStroke);

    @Query("select * from primary_stroke where componentsId=:componentId")
    List<PrimaryStroke> loadByComponentId(int componentId);

    @Query("select * from primary_stroke where wordId=:wordId")
    List<PrimaryStroke> loadByWordId(int wordId);

    /**
     * Takes a boxed Long, so a caller may pass null; the implementation then binds SQL NULL.
     */
    @Query("delete from primary_stroke where timestamp=:timestamp")
    void deleteByTimeStamp(Long timestamp);

    /**
     * Matches on both keys, so only the given component inside the given word is removed.
     */
    @Query("delete from primary_stroke where wordId=:wordId and componentsId=:componentsId")
    void deleteByComponentId(int wordId, int componentsId);

    @Query("delete from primary_stroke where wordId=:wordId")
    void deleteByWordId(int wordId);

}
