/*
 * Declares the Room operations on the background table: add, remove, change, delete all rows for a
 * content id, count rows, and look up rows by id, by content id or all together.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.BackgroundEntity;

import java.util.List;

/**
 * The write methods take a whole BackgroundEntity and work by its id, while deleteAll and
 * loadByContent key on content_id instead.
 */
@Dao
public interface BackgroundDao {

    /**
     * 插入
     */
    @Insert
    public long insert(BackgroundEntity background);

    /**
     * 删除
     */
    @Delete
    public void delete(BackgroundEntity background);

    /**
     * 更新
     */
    @Update
    public void update(BackgroundEntity background);

    /**
     * 根据content id 删除全部对象
     */
    @Query("delete from background  where content_id=:contentId")
    public void deleteAll(long contentId);

    /**
     * 获取数据库的总数
     */
    @Query("select count(*) from background")
    public int count();

    /**
     * 获取单个数据
     */
    @Query("select * from background where id=:id")
    public BackgroundEntity load(long id);

    /**
     * 通过content id 获取数据
     */
    @Query("select * from background where content_id=:contentId")
    public BackgroundEntity loadByContent(long contentId);

    /**
     * 获取所有的数据
     */
    @Query("select * from background")
    public List<BackgroundEntity> loadAll();
}
