/*
 * Maps the guide row of a content row, holding a video reference and its videoId, and saves it as
 * an upsert through GuideDao: the row is updated and id returned when load finds it, and otherwise
 * the insert result is returned.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.GuideDao;

@Entity(tableName = "guide")
public class GuideEntity extends BaseTable {
    @PrimaryKey(autoGenerate = true)
    public long id ;

    @ColumnInfo(name = "content_id")
    public long contentId; // 所属内容
    public String video;
    public String videoId;

    @Override
    public long save() {
        GuideDao dao = getDao(GuideDao.class);
        GuideEntity entity = dao.load(id);
        if (entity != null) {
            dao.update(this);
            return id;
        } else {
            return dao.insert(this);
        }
    }
}
