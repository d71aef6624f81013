/*
 * Declares the lookups, writes and count for the word_reading table. Like the word_blank DAO, it
 * fetches a single entity per content_id rather than a list.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.WordReadingEntity;

import java.util.List;

@Dao
public interface WordReadingDao {

    @Query("select * from word_reading where id=:id")
    public WordReadingEntity load(long id);

    @Query("select * from word_reading")
    public List<WordReadingEntity> loadAll();

    /**
     * When several rows share the content_id, only one of them comes back.
     */
    @Query("select * from word_reading where content_id=:contentId")
    public WordReadingEntity loadByContent(long contentId);

    @Insert
    public long insert(WordReadingEntity word);

    @Delete
    public void delete(WordReadingEntity user);

    @Update
    public void update(WordReadingEntity  updateRecord);

    /**
     * Removes only the rows of the given content_id, not the whole table.
     */
    @Query("delete from word_reading  where content_id=:contentId")
    public void deleteAll(long contentId);

    @Query("select count(*) from word_reading")
    public int count();
}
