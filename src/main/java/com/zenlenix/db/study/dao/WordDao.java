package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.WordEntity;

import java.util.List;

/**
 * Reads and writes the word table. Unlike WordBlankDao, loadByContent returns every row for a
 * content id as a list.
 */
@b_2
public interface WordDao {

    @r("select * from word where id=:id")
    public WordEntity load(long id);

    @r("select * from word")
    public List<WordEntity> loadAll();

    @r("select * from word where content_id=:contentId")
    public List<WordEntity> loadByContent(long contentId);

    @n
    public long insert(WordEntity word);

    @e_2
    public void delete(WordEntity user);

    @g0
    public void update(WordEntity  updateRecord);

    @r("delete from word  where content_id=:contentId")
    public void deleteAll(long contentId);

    @r("select count(*) from word")
    public int count();
}
