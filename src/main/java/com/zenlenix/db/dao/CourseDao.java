package com.zenlenix.db.dao;

import c.a.c.b.b_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.Course;

@b_2
public interface CourseDao {
    @n
    void insert(Course course);

    @r("delete from course")
    void deleteAll();

    @g0
    void update(Course course);

    @r("select * from course where id=:id")
    Course load(int id);

    /**
     * Takes one row with no ORDER BY, so which course comes back is unspecified when several
     * exist.
     */
    @r("select * from course limit(1)")
    Course load();
}
