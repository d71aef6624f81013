package com.zenlenix.db;

import c.a.c.b.h_2;
import c.a.c.b.q;

import com.zenlenix.db.dao.LevelDao;

@h_2(tableName = "level")
public class Level extends BaseTable{
    @q
    public int id;
    public String level;
    public String courseDescription;
    public String guideline;
    public String learningTarget;
    public String learningContent;
    public String suitableBaby;
    public String learningResult;

    /**
     * Update or insert is decided by dao.load(id). An existing row is replaced by update,
     * otherwise a new row is inserted. Always returns 0.
     */
    @Override
    public long save() {
        LevelDao dao= getDao(LevelDao.class);
        Level level=dao.load(id);
        if (level!=null) {
            dao.update(this);
        }else {
            dao.insert(this);
        }
        return 0;
    }
}
