package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.WordBlankEntity;

import java.util.List;

/**
 * Reads and writes the word_blank table. loadByContent returns one entity, while deleteAll removes
 * every row that shares the content_id.
 */
@b_2
public interface WordBlankDao {

    @r("select * from word_blank where id=:id")
    public WordBlankEntity load(long id);

    @r("select * from word_blank")
    public List<WordBlankEntity> loadAll();

    @r("select * from word_blank where content_id=:contentId")
    public WordBlankEntity loadByContent(long contentId);

    @n
    public long insert(WordBlankEntity word);

    @e_2
    public void delete(WordBlankEntity user);

    @g0
    public void update(WordBlankEntity  updateRecord);

    @r("delete from word_blank  where content_id=:contentId")
    public void deleteAll(long contentId);

    @r("select count(*) from word_blank")
    public int count();
}
