package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.WordReadingEntity;

import java.util.List;

/**
 * Same operations over word_reading. loadByContent returns a single entity per content_id, while
 * deleteAll removes every row with that content_id.
 */
@b_2
public interface WordReadingDao {

    @r("select * from word_reading where id=:id")
    public WordReadingEntity load(long id);

    @r("select * from word_reading")
    public List<WordReadingEntity> loadAll();

    @r("select * from word_reading where content_id=:contentId")
    public WordReadingEntity loadByContent(long contentId);

    @n
    public long insert(WordReadingEntity word);

    @e_2
    public void delete(WordReadingEntity user);

    @g0
    public void update(WordReadingEntity  updateRecord);

    @r("delete from word_reading  where content_id=:contentId")
    public void deleteAll(long contentId);

    @r("select count(*) from word_reading")
    public int count();
}
