/*
 * Declares the Room queries for the section table: insert or update a Section, clear the table,
 * and read the first row, all rows, or the row with a given id.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.Section;

import java.util.List;

@Dao
public interface SectionDao {
  @Insert
  void insert(Section section);

  @Update
  void update(Section section);

  @Query("delete from section")
  void deleteAll();

  @Query("select * from section limit(1)")
  Section load();

  @Query("select * from section")
  List<Section> loadAll();

  @Query("select * from section where id=:id")
  Section load(long id);
}
