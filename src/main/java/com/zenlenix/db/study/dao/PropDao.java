package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.PropEntity;

import java.util.List;

@b_2
public interface PropDao {
    @r("select * from prop")
    List<PropEntity> loadAll();

    @r("select * from prop where id=:id")
    PropEntity load(long id);

    /**
     * Declared to return a single entity, so only one row comes back even if several share the
     * component id.
     */
    @r("select * from prop where component_id=:componentId")
    PropEntity loadByComponent(long componentId);

    @r("select count(*) from prop")
    int count();

    @n
    long insert(PropEntity propEntity);

    @g0
    void update(PropEntity propEntity);

    @e_2
    void delete(PropEntity discussEntity);

    @r("delete from prop_option  where component_id=:componentId")
    void deleteAll(long componentId);
}
