package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.StyleEntity;

import java.util.List;

@b_2
public interface StyleDao {

    @n
    long insert(StyleEntity style);

    @g0
    void update(StyleEntity style);

    @e_2
    void delete(StyleEntity style);

    /**
     * Removes every style row for that component, not the whole table.
     */
    @r("delete from style  where component_id=:componentId")
    void deleteAll(long componentId);

    @r("select count(*) from style")
    int count();

    @r("select * from style where id=:id")
    StyleEntity load(long id);

    @r("select * from style")
    List<StyleEntity> loadAll();

    /**
     * Returns a single entity even though several rows may share the component_id.
     */
    @r("select * from style where component_id=:componentId")
    StyleEntity loadByComponent(long componentId);
}
