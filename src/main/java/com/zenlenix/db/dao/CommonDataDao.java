package com.zenlenix.db.dao;

import c.a.c.b.b_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.CommonData;

@b_2
public interface CommonDataDao {

    @n
    void insert(CommonData commonData);

    @r("delete from common_data")
    void deleteAll();

    @g0
    void update(CommonData commonData);

    @r("select * from common_data where id=:id")
    CommonData load(int id);

    /**
     * There is no ORDER BY, so which row comes back is unspecified. Returns null on an empty
     * table.
     */
    @r("select * from common_data limit(1)")
    CommonData load();
}
