package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.KnowledgeEntity;

import java.util.List;

@b_2
public interface KnowledgeDao {
  @n
  public long insert(KnowledgeEntity article);

  @e_2
  public void delete(KnowledgeEntity article);

  @g0
  public void update(KnowledgeEntity article);

  /**
   * Removes only the rows of the given contentId, not the whole table.
   */
  @r("delete from knowledge where content_id=:contentId")
  public void deleteAll(long contentId);

  @r("select count(*) from knowledge")
  public int count();

  @r("select * from knowledge where id=:id")
  public KnowledgeEntity load(long id);

  /**
   * Returns every row with this contentId, while load looks up a single id.
   */
  @r("select * from knowledge where content_id=:contentId")
  public List<KnowledgeEntity> loadList(long contentId);

  @r("select * from knowledge")
  public List<KnowledgeEntity> loadAll();
}
