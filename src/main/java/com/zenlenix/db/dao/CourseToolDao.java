/*
 * Declares the access methods for the `course_tool` table: insert, update, clear all rows, list
 * the rows of one sectionId, and read a single row.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.CourseTool;

import java.util.List;

@Dao
public interface CourseToolDao {
    @Insert
    void insert(CourseTool courseTool);

    @Update
    void update(CourseTool courseTool);

    @Query("delete from course_tool")
    void deleteAll();

    @Query("select * from course_tool where sectionId=:sectionId")
    List<CourseTool> loadAll(int sectionId);

    /**
     * With no ORDER BY, which row is returned is not fixed.
     */
    @Query("select * from course_tool limit(1)")
    CourseTool load();
}
