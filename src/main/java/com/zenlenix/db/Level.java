/*
 * Room entity for the level table, keyed by a caller-set id, holding descriptive text for one
 * level; save() checks load(id) first, then updates or inserts through LevelDao, and returns 0.
 */
package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.LevelDao;

@Entity(tableName = "level")
public class Level extends BaseTable{
    @PrimaryKey
    public int id;
    public String level;
    public String courseDescription;
    public String guideline;
    public String learningTarget;
    public String learningContent;
    public String suitableBaby;
    public String learningResult;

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
