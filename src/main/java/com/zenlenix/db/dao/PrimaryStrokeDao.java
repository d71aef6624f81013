package com.zenlenix.db.dao;

import c.z.b;
import c.z.n;
import c.z.r;

import com.zenlenix.db.PrimaryStroke;

import java.util.List;

@b
public interface PrimaryStrokeDao {

    @n
    void insert(PrimaryStroke primaryStroke);

    /**
     * The column is componentsId while the parameter is componentId. The query text is what must
     * match the schema.
     */
    @r("select * from primary_stroke where componentsId=:componentId")
    List<PrimaryStroke> loadByComponentId(int componentId);

    @r("select * from primary_stroke where wordId=:wordId")
    List<PrimaryStroke> loadByWordId(int wordId);

    @r("delete from primary_stroke where timestamp=:timestamp")
    void deleteByTimeStamp(Long timestamp);

    /**
     * Despite the name, this filters on both wordId and componentsId.
     */
    @r("delete from primary_stroke where wordId=:wordId and componentsId=:componentsId")
    void deleteByComponentId(int wordId, int componentsId);

    @r("delete from primary_stroke where wordId=:wordId")
    void deleteByWordId(int wordId);

}
