package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.ComponentEntity;

import java.util.List;

/**
 * loadList returns every row with the given content_id, unlike loadByContent in BackgroundDao,
 * which returns one. deleteAll removes all rows for that content_id, and count returns the total.
 */
@b_2
public interface ComponentDao {

    /**
     * 插入
     */
    @n
    public long insert(ComponentEntity component);

    /**
     * 删除
     */
    @e_2
    public void delete(ComponentEntity component);

    /**
     * 更新
     */
    @g0
    public void update(ComponentEntity component);

    /**
     * 根据content id 删除全部对象
     */
    @r("delete from component  where content_id=:contentId")
    public void deleteAll(long contentId);

    /**
     * 获取数据库的总数
     */
    @r("select count(*) from component")
    public int count();

    /**
     * 获取单个数据
     */
    @r("select * from component where id=:id")
    public ComponentEntity load(long id);

    /**
     * 通过content id 获取数据
     */
    @r("select * from component where content_id=:contentId")
    public List<ComponentEntity> loadList(long contentId);

    /**
     * 获取所有的数据
     */
    @r("select * from component")
    public List<ComponentEntity> loadAll();
}
