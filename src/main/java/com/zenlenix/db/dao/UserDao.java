package com.zenlenix.db.dao;

import c.z.b;
import c.z.g0;
import c.z.n;
import c.z.r;

import com.zenlenix.db.User;

@b
public interface UserDao {

    /**
     * There is no ORDER BY, so which user comes back is not fixed when the table holds several.
     */
    @r("select * from user limit(1)")
    User load();

    @r("select * from user where id=:id")
    User load(int id);

    @n
    void insert(User user);

    @r("delete from user")
    void deleteAll();

    @g0
    void update(User user);
}
