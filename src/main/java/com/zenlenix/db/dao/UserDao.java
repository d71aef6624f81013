/*
 * Declares reads, insert, update and full delete for the user table.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.User;

@Dao
public interface UserDao {

    /**
     * limit(1) returns at most one row and there is no ORDER BY, so this loads an arbitrary single
     * user.
     */
    @Query("select * from user limit(1)")
    User load();

    @Query("select * from user where id=:id")
    User load(int id);

    @Insert
    void insert(User user);

    @Query("delete from user")
    void deleteAll();

    @Update
    void update(User user);
}
