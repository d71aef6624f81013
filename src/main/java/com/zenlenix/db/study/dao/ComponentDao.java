/*
 * Declares the Room operations on the component table: insert, delete and update one entity,
 * delete or list every component for a content id, count rows, and look up one row by id or all
 * rows.
 */
package com.zenlenix.db.study.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.study.entity.ComponentEntity;

import java.util.List;

/**
 * Unlike the background lookup, loadList returns every row for a content id as a list, so one
 * content can own several components.
 */
@Dao
public interface ComponentDao {

    /**
     * 插入
     */
    @Insert
    public long insert(ComponentEntity component);

    /**
     * 删除
     */
    @Delete
    public void delete(ComponentEntity component);

    /**
     * 更新
     */
    @Update
    public void update(ComponentEntity component);

    /**
     * 根据content id 删除全部对象
     */
    @Query("delete from component  where content_id=:contentId")
    public void deleteAll(long contentId);

    /**
     * 获取数据库的总数
     */
    @Query("select count(*) from component")
    public int count();

    /**
     * 获取单个数据
     */
    @Query("select * from component where id=:id")
    public ComponentEntity load(long id);

    /**
     * 通过content id 获取数据
     */
    @Query("select * from component where content_id=:contentId")
    public List<ComponentEntity> loadList(long contentId);

    /**
     * 获取所有的数据
     */
    @Query("select * from component")
    public List<ComponentEntity> loadAll();
}
