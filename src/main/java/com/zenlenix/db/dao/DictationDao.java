package com.zenlenix.db.dao;

import c.z.b;
import c.z.g0;
import c.z.n;
import c.z.r;

import com.zenlenix.db.Dictation;

import java.util.List;

@b
public interface DictationDao {

    @n
    void insert(Dictation dictation);

    @g0
    void update(Dictation dictation);

    @r("delete from dictation where id=:id")
    void deleteById(int id);

    /**
     * Returns a list because id alone can match several rows; updates match id and sid.
     */
    @r("select * from dictation where id=:id")
    List<Dictation> loadById(int id);

}
