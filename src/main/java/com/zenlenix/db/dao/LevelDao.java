package com.zenlenix.db.dao;

import c.a.c.b.b_2;
import c.a.c.b.g0;
import c.a.c.b.n;
import c.a.c.b.r;

import com.zenlenix.db.Level;

@b_2
public interface LevelDao {
    @n
    void insert(Level level);

    /**
     * Without ORDER BY, which single row comes back is not fixed.
     */
    @r("select * from level limit(1)")
    Level load();

    /**
     * The courseId argument is compared with the level's id column.
     */
    @r("select * from level where id=:courseId")
    Level load(int courseId);

    @g0
    void update(Level level);

    @r("delete from level")
    void deleteAll();
}
