/*
 * Declares the lookups, writes and count for the word table. Here loadByContent returns every row
 * of a content_id as a list, and deleteAll removes only that content's rows.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.WordEntity;

import java.util.List;

@Dao
public interface WordDao {

    @Query("select * from word where id=:id")
    public WordEntity load(long id);

    @Query("select * from word")
    public List<WordEntity> loadAll();

    /**
     * Gives an empty list, not null, when no row has that content_id.
     */
    @Query("select * from word where content_id=:contentId")
    public List<WordEntity> loadByContent(long contentId);

    @Insert
    public long insert(WordEntity word);

    @Delete
    public void delete(WordEntity user);

    @Update
    public void update(WordEntity  updateRecord);

    @Query("delete from word  where content_id=:contentId")
    public void deleteAll(long contentId);

    @Query("select count(*) from word")
    public int count();
}
