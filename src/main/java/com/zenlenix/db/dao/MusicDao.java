package com.zenlenix.db.dao;

import c.z.b;
import c.z.g0;
import c.z.n;
import c.z.r;

import com.zenlenix.db.Music;

import java.util.List;

@b
public interface MusicDao {
    @n
    void insert(List<Music> musicList);

    @n
    void insert(Music music);

    @g0
    void update(Music music);

    /**
     * Without ORDER BY, any single row may come back.
     */
    @r("select * from music limit(1)")
    Music load();


    @r("select * from music where id=:id")
    Music load(long id);


    /**
     * 根据有效期查询某个课程的某个音乐列表资料
     */
    @r("select * from music where courseTermName=:courseTermName")
    List<Music> loadAll(String courseTermName);


    /**
     * 根据有效期和课程Id 查询某个课程的某个音乐列表资料
     *
     * @param courseProductId 节课程 使用节课程ID
     */
    @r("select * from music where courseId=:courseId and courseProductId=:courseProductId")
    List<Music> loadAll(int courseId, int courseProductId);


    /**
     * Matches subject exactly, including case.
     */
    @r("select * from music where subject=:subject")
    List<Music> loadAllBySubject(String subject);

    @r("select * from music")
    List<Music> loadAll();


    /**
     * Removes every row; the two-argument overload below limits deletion to one course and product
     * pair.
     */
    @r("delete from music")
    void deleteAll();


    /**
     * 删除某个课程
     *
     * @param courseProductId 节课程 ID
     */
    @r("delete from music where courseId=:courseId and courseProductId=:courseProductId")
    void deleteAll(int courseId, int courseProductId);
}
