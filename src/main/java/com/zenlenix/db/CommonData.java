/*
 * Room entity for common_data: one row of related numeric ids plus a product type and level and
 * lesson names, keyed by a caller-set id. save() updates the row when load(id) finds it, otherwise
 * inserts it, and returns 0.
 */
package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.CommonDataDao;

@Entity(tableName = "common_data")
public class CommonData extends BaseTable {
    @PrimaryKey
    public int id;
    public int babyId;
    public int courseId;
    public int courseProductId;
    public int lessonId;
    public int sectionId;
    public int contentId;
    public int goodsId;
    /**
     * 课程对应的ProductType
     */
    public String courseProductType;
    public String levelName;
    public String lessonName;


    @Override
    public long save() {
        CommonDataDao dao= getDao(CommonDataDao.class);
        CommonData commonData=dao.load(id);
        if (commonData!=null) {
            dao.update(this);
        }else {
            dao.insert(this);
        }
        return 0;
    }
}
