package com.zenlenix.db.study.dao;

import c.a.c.b.b_2;
import c.a.c.b.e_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.study.entity.PropOptionEntity;

import java.util.List;

@b_2
public interface PropOptionDao {

    @n
    long insert( PropOptionEntity e);

    @e_2
    void delete( PropOptionEntity e);

    @g0
    void update( PropOptionEntity e);

    /**
     * Removes every option row of the given component, which may be none or many.
     */
    @r("delete from prop_option  where component_id=:componentId")
    void deleteAll( long componentId);

    @r("select * from prop_option where id=:id")
    PropOptionEntity load( long id);

    @r("select * from prop_option")
    List<PropOptionEntity> loadAll();

    /**
     * Unlike load, this returns all matching rows.
     */
    @r("select * from prop_option where component_id=:componentId")
    List<PropOptionEntity> loadList(long componentId);

    @r("select count(*) from prop_option")
    int count();
}
