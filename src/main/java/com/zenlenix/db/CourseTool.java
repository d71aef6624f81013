package com.zenlenix.db;

import c.a.c.b.h_2;
import c.a.c.b.q;

/**
 * Unlike the other tables, this class does not extend BaseTable and has no save().
 */
@h_2(tableName = "course_tool")
public class CourseTool {
    @q
    public int id;
    public String name;
    public String image;
    public int sectionId;
}
