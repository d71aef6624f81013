/*
 * Maps a row of the background table that holds an image and a color for one content row, and
 * saves it through BackgroundDao.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.BackgroundDao;

@Entity(tableName = "background")
public class BackgroundEntity extends BaseTable {

    @PrimaryKey(autoGenerate = true)
    public long id ;  // 背景ID

    @ColumnInfo(name = "content_id")
    public long contentId;// 所属内容ID

    public String image;// 背景图片
    public String color;// 背景颜色


    /**
     * Returns 0 when an existing row is updated and the insert result only for a new row, so the
     * return value does not give the id after an update.
     */
    @Override
    public long save() {
        long ret = 0L;
        BackgroundDao dao = getDao(BackgroundDao.class);
        BackgroundEntity entity = dao.load(id);
        if (entity != null) {
            dao.update(this);
        } else {
            ret = dao.insert(this);
        }

        return ret;
    }
}
