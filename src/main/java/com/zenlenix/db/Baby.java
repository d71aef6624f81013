/*
 * Room entity for the baby table that stores itself through BaseTable.getDao, updating or
 * inserting by its id.
 */
package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.BabyDao;

@Entity(tableName = "baby")
public class Baby extends BaseTable {
    /**
     * Plain key without autoGenerate, so the caller must assign id; an unset id of 0 is stored as
     * a row with key 0.
     */
    @PrimaryKey
    public int id;
    public String name;
    public String gender;
    public String headimg;
    public String birthday;
    public int familyId;
    public String age;
    public long dateCreated;
    public boolean isSelect;
    public boolean isExchangeCourseProduct;


    /**
     * Upsert in two steps: load by id, then update if a row is found or insert otherwise. The
     * result is always 0, not a row id.
     */
    @Override
    public long save() {
        BabyDao dao = getDao(BabyDao.class);
        if (dao.load(id) != null) {
            dao.update(this);
        } else {
            dao.insert(this);
        }
        return 0;
    }

    @Override
    public String toString() {
        return "Baby{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", headimg='" + headimg + '\'' +
                ", birthday='" + birthday + '\'' +
                ", familyId=" + familyId +
                ", age='" + age + '\'' +
                ", dateCreated=" + dateCreated +
                ", isSelect='" + isSelect + '\'' +
                ", isExchangeCourseProduct=" + isExchangeCourseProduct +
                '}';
    }
}
