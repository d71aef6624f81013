package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.BackgroundEntity;

import java.util.List;

/**
 * deleteAll removes every row with the given content_id. loadByContent returns one entity even
 * though several rows may share a content_id. count returns the total as an int.
 */
@b_2
public interface BackgroundDao {

    /**
     * 插入
     */
    @n
    public long insert(BackgroundEntity background);

    /**
     * 删除
     */
    @e_2
    public void delete(BackgroundEntity background);

    /**
     * 更新
     */
    @g0
    public void update(BackgroundEntity background);

    /**
     * 根据content id 删除全部对象
     */
    @r("delete from background  where content_id=:contentId")
    public void deleteAll(long contentId);

    /**
     * 获取数据库的总数
     */
    @r("select count(*) from background")
    public int count();

    /**
     * 获取单个数据
     */
    @r("select * from background where id=:id")
    public BackgroundEntity load(long id);

    /**
     * 通过content id 获取数据
     */
    @r("select * from background where content_id=:contentId")
    public BackgroundEntity loadByContent(long contentId);

    /**
     * 获取所有的数据
     */
    @r("select * from background")
    public List<BackgroundEntity> loadAll();
}
