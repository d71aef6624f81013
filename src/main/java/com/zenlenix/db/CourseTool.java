/*
 * Room entity for course_tool rows; it does not extend BaseTable, so it has no save().
 */
package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "course_tool")
public class CourseTool {
    @PrimaryKey
    public int id;
    public String name;
    public String image;
    public int sectionId;
}
