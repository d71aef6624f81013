/*
 * Room entity for the course table, keyed by a caller-set id, holding course and product names and
 * ids, purchase state, progress and a latest flag.
 */
package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.CourseDao;

@Entity(tableName = "course")
public class Course extends BaseTable{
    @PrimaryKey
    public int id;
    public String courseName;
    public int courseProductId;
    public String courseProductType;
    public String courseProductName;
    public boolean isPurchase; // 是否购买
    public int process; // 学习进度
    public boolean latest;

    @Override
    public long save() {
        CourseDao dao= getDao(CourseDao.class);
        // Insert-or-update by id: an existing row is rewritten in place, a missing one is
        // inserted; the return value is 0 either way.
        Course course=dao.load(id);
        if (course!=null) {
            dao.update(this);
        }else {
            dao.insert(this);
        }
        return 0;
    }
}
