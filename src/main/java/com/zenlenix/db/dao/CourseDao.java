/*
 * Room DAO for the course table: insert, update by id, delete all rows, look up by id, and a
 * no-argument load() that returns one row chosen without any ordering, or null if the table is
 * empty.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.Course;

@Dao
public interface CourseDao {
    @Insert
    void insert(Course course);

    @Query("delete from course")
    void deleteAll();

    @Update
    void update(Course course);

    @Query("select * from course where id=:id")
    Course load(int id);

    @Query("select * from course limit(1)")
    Course load();
}
