package com.zenlenix.db.dao;

import c.a.c.b.b_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.Section;

import java.util.List;

@b_2
public interface SectionDao {
  @n
  void insert(Section section);

  @g0
  void update(Section section);

  @r("delete from section")
  void deleteAll();

  /**
   * With no ORDER BY, the row picked is not fixed; returns null when the table is empty.
   */
  @r("select * from section limit(1)")
  Section load();

  @r("select * from section")
  List<Section> loadAll();

  @r("select * from section where id=:id")
  Section load(long id);
}
