/*
 * Declares access methods for the `lesson` table. Rows can be looked up by id, by lessonId, or as
 * the rows of one courseId.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.Lesson;

import java.util.List;

@Dao
public interface LessonDao {
    @Insert
    void insert(Lesson lesson);

    @Update
    void update(Lesson lesson);

    @Query("delete from lesson")
    void deleteAll();

    @Query("select * from lesson")
    List<Lesson> loadAll();

    @Query("select * from lesson where id=:id")
    Lesson load(long id);

    @Query("select * from lesson where lessonId=:lessonId")
    Lesson loadByLessonId(int lessonId);

    /**
     * There is no ORDER BY, so which lesson is returned is not fixed.
     */
    @Query("select * from lesson limit(1)")
    Lesson load();

    /**
     * Lessons of one course come back in ascending id order.
     */
    @Query("select * from lesson where courseId=:courseId order by id")
    List<Lesson> loadAll(int courseId);
}
