/*
 * Declares the Room operations on the editor table: insert, delete and update by entity, lookups
 * by id or content id, a full listing, a delete by content id and a row count.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.EditorEntity;

import java.util.List;

@Dao
public interface EditorDao {
    @Insert
    long insert(EditorEntity editorEntity);

    @Delete
    void delete(EditorEntity editorEntity);

    @Update
    void update(EditorEntity editorEntity);

    @Query("select * from editor where id=:id")
    EditorEntity load(long id);

    /**
     * Returns a single entity, although several rows may share a content id.
     */
    @Query("select * from editor where content_id=:contentId")
    EditorEntity loadByContent(long contentId);

    @Query("select * from editor")
    List<EditorEntity> loadAll();

    @Query("delete from editor  where content_id=:contentId")
    void deleteAll(long contentId);

    @Query("select count(*) from editor")
    int count();
}
