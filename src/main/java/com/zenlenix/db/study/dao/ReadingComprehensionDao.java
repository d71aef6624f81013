package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.ReadingComprehensionEntity;

import java.util.List;

@b_2
public interface ReadingComprehensionDao {
    @r("select * from reading_comprehension where id=:id")
    ReadingComprehensionEntity load(long id);

    /**
     * The implementation keeps the first matching row and returns null when none match.
     */
    @r("select * from reading_comprehension where content_id=:contentId")
    ReadingComprehensionEntity loadByContent(long contentId);

    @r("select * from reading_comprehension")
    List<ReadingComprehensionEntity> loadAll();

    @n
    long insert(ReadingComprehensionEntity entity);

    @e_2
    void delete(ReadingComprehensionEntity entity);

    @g0
    void update(ReadingComprehensionEntity entity);

    /**
     * Deletes by content_id only, not the whole table.
     */
    @r("delete from reading_comprehension  where content_id=:contentId")
    void deleteAll(long contentId);

    @r("select count(*) from reading_comprehension")
    int count();
}
