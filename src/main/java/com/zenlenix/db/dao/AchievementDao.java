package com.zenlenix.db.dao;

import c.a.c.b.b_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.Achievement;

@b_2
public interface AchievementDao{

    @n
    void insert(Achievement achievement);

    @r("delete from achievement")
    void deleteAll();

    @g0
    void update(Achievement achievement);

    /**
     * Returns null when no row has this id, and save() relies on that to choose insert.
     */
    @r("select * from achievement where id=:id")
    Achievement load(int id);
}
