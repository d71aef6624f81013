package com.zenlenix.db;

import androidx.room.Entity;

import com.zenlenix.db.dao.DictationDao;

/**
 * Rows are keyed by the pair (id, sid), matching the dictation table created in the 12→13
 * migration.
 */
@Entity(primaryKeys = {"id", "sid"}, tableName = "dictation")
public class Dictation extends BaseTable {

    public int id;
    public int sid;
    public int tid;

    public String c1;
    public String c2;
    public String c3;


    // If a row is found by id it is updated, otherwise this object is inserted. Always returns 0.
    @Override
    public long save() {
        DictationDao dao = getDao(DictationDao.class);
        if (dao.loadById(id) != null) {
            dao.update(this);
        } else {
            dao.insert(this);
        }
        return 0;
    }
}
