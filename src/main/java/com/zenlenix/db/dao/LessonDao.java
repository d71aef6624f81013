package com.zenlenix.db.dao;

import c.a.c.b.b_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.Lesson;

import java.util.List;

@b_2
public interface LessonDao {
    @n
    void insert(Lesson lesson);

    @g0
    void update(Lesson lesson);

    @r("delete from lesson")
    void deleteAll();

    @r("select * from lesson")
    List<Lesson> loadAll();

    /**
     * Matches the id column, not lessonId; loadByLessonId queries that.
     */
    @r("select * from lesson where id=:id")
    Lesson load(long id);

    @r("select * from lesson where lessonId=:lessonId")
    Lesson loadByLessonId(int lessonId);

    @r("select * from lesson limit(1)")
    Lesson load();

    /**
     * Sorted by id, so one course's lessons come back in id order.
     */
    @r("select * from lesson where courseId=:courseId order by id")
    List<Lesson> loadAll(int courseId);
}
