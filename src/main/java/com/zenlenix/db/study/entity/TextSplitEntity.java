/*
 * Maps one row of the text_split table: a text piece for a content item and an isEmpty flag.
 * save() updates through TextSplitDao when load(id) finds the row, otherwise inserts, and returns
 * the row's id either way.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.TextSplitDao;

@Entity(tableName = "text_split")
public class TextSplitEntity extends BaseTable{
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "content_id")
    public long contentId;
    public String text;
    public boolean isEmpty;

    @Override
    public long save() {
        TextSplitDao dao = getDao(TextSplitDao.class);
        long newId;
        if (dao.load(id) != null) {
            dao.update(this);
            newId = id;
        } else {
            newId = dao.insert(this);
        }
        return newId;
    }
}
