/*
 * Room entity for the achievement table, keyed by a caller-set id, with a finished flag and a date
 * string; save() writes it through AchievementDao as an insert-or-update.
 */
package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.AchievementDao;

@Entity(tableName = "achievement")
public class Achievement extends BaseTable{
    @PrimaryKey
    public int id;
    public boolean finished;
    public String date;

    @Override
    public long save() {
        AchievementDao dao= getDao(AchievementDao.class);
        // The DAO insert aborts on an existing id, so the row is looked up first: found means
        // update, missing means insert; 0 is returned either way.
        Achievement achievement=dao.load(id);
        if (achievement!=null) {
            dao.update(this);
        }else {
            dao.insert(this);
        }
        return 0;
    }

    @Override
    public String toString() {
        return "Achievement{" +
                "id=" + id +
                ", finished=" + finished +
                '}';
    }
}
