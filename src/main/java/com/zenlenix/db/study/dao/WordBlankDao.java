/*
 * Declares the reads, writes and count for the word_blank table. Lookups go by row id or by
 * content_id, and deleteAll removes only the rows of one content_id.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.WordBlankEntity;

import java.util.List;

@Dao
public interface WordBlankDao {

    @Query("select * from word_blank where id=:id")
    public WordBlankEntity load(long id);

    @Query("select * from word_blank")
    public List<WordBlankEntity> loadAll();

    /**
     * Returns a single entity, so when several rows share a content_id only one of them comes
     * back.
     */
    @Query("select * from word_blank where content_id=:contentId")
    public WordBlankEntity loadByContent(long contentId);

    @Insert
    public long insert(WordBlankEntity word);

    @Delete
    public void delete(WordBlankEntity user);

    @Update
    public void update(WordBlankEntity  updateRecord);

    @Query("delete from word_blank  where content_id=:contentId")
    public void deleteAll(long contentId);

    @Query("select count(*) from word_blank")
    public int count();
}
