/*
 * Declares the dictation table operations: insert and update of whole Dictation objects, deletion
 * by id, and loading every row with a given id.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.Dictation;

import java.util.List;

@Dao
public interface DictationDao {

    @Insert
    void insert(Dictation dictation);

    @Update
    void update(Dictation dictation);

    @Query("delete from dictation where id=:id")
    void deleteById(int id);

    @Query("select * from dictation where id=:id")
    List<Dictation> loadById(int id);

}
