package com.zenlenix.db.dao;

import c.a.c.b.b_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.CourseTool;

import java.util.List;

@b_2
public interface CourseToolDao {
    @n
    void insert(CourseTool courseTool);

    @g0
    void update(CourseTool courseTool);

    @r("delete from course_tool")
    void deleteAll();

    /**
     * Only rows for this sectionId; no ORDER BY, so order is not fixed.
     */
    @r("select * from course_tool where sectionId=:sectionId")
    List<CourseTool> loadAll(int sectionId);

    @r("select * from course_tool limit(1)")
    CourseTool load();
}
