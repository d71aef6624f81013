/*
 * Declares the Room operations on the music table: insert one Music or a list, update one entity,
 * load a single row, a row by id or lists by courseTermName, by the courseId and courseProductId
 * pair or by subject, and delete all rows or one course's rows.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.Music;

import java.util.List;

@Dao
public interface MusicDao {
    @Insert
    void insert(List<Music> musicList);

    @Insert
    void insert(Music music);

    @Update
    void update(Music music);

    /**
     * Without ORDER BY, limit(1) returns whichever row the database yields first, or null on an
     * empty table.
     */
    @Query("select * from music limit(1)")
    Music load();


    /**
     * Returns null when no row has this id.
     */
    @Query("select * from music where id=:id")
    Music load(long id);


    /**
     * 根据有效期查询某个课程的某个音乐列表资料
     */
    @Query("select * from music where courseTermName=:courseTermName")
    List<Music> loadAll(String courseTermName);


    /**
     * 根据有效期和课程Id 查询某个课程的某个音乐列表资料
     *
     * @param courseProductId 节课程 使用节课程ID
     */
    @Query("select * from music where courseId=:courseId and courseProductId=:courseProductId")
    List<Music> loadAll(int courseId, int courseProductId);


    @Query("select * from music where subject=:subject")
    List<Music> loadAllBySubject(String subject);

    @Query("select * from music")
    List<Music> loadAll();


    /**
     * Clears the whole table, for every course.
     */
    @Query("delete from music")
    void deleteAll();


    /**
     * 删除某个课程
     *
     * @param courseProductId 节课程 ID
     */
    @Query("delete from music where courseId=:courseId and courseProductId=:courseProductId")
    void deleteAll(int courseId, int courseProductId);
}
