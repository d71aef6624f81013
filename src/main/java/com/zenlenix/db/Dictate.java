/*
 * Room entity for the dictate table keyed by componentsId; save looks the row up with
 * loadByComponentsId, then updates or inserts, and always returns 0.
 */
package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.DictateDao;

@Entity(tableName = "dictate")
public class Dictate extends BaseTable {
    @PrimaryKey
    public int componentsId;
    public int tableId;
    public String text;

    @Override
    public long save() {
        DictateDao dao = getDao(DictateDao.class);
        if (dao.loadByComponentsId(componentsId) != null) {
            dao.update(this);
        } else {
            dao.insert(this);
        }
        return 0;
    }
}
