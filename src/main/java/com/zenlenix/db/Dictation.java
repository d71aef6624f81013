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


    // If a row with this id and sid is found it is updated, otherwise this object is inserted.
    // Always returns 0.
    @Override
    public long save() {
        DictationDao dao = getDao(DictationDao.class);
        boolean stored = false;
        for (Dictation row : dao.loadById(id)) {
            stored |= row.sid == sid;
        }
        if (stored) {
            dao.update(this);
        } else {
            dao.insert(this);
        }
        return 0;
    }
}
