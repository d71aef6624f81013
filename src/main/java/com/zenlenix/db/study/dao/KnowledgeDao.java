/*
 * Declares the Room data-access contract for the knowledge table: single-entity insert, delete and
 * update, plus queries by id, by content_id and over the whole table. KnowledgeDao_Impl carries
 * out each method with the SQL given here.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.KnowledgeEntity;

import java.util.List;

@Dao
public interface KnowledgeDao {
  @Insert
  public long insert(KnowledgeEntity article);

  @Delete
  public void delete(KnowledgeEntity article);

  @Update
  public void update(KnowledgeEntity article);

  @Query("delete from knowledge where content_id=:contentId")
  public void deleteAll(long contentId);

  @Query("select count(*) from knowledge")
  public int count();

  @Query("select * from knowledge where id=:id")
  public KnowledgeEntity load(long id);

  /**
   * Unlike load, returns every matching row as a list, which is empty when none match.
   */
  @Query("select * from knowledge where content_id=:contentId")
  public List<KnowledgeEntity> loadList(long contentId);

  @Query("select * from knowledge")
  public List<KnowledgeEntity> loadAll();
}
