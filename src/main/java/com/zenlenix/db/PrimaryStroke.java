/*
 * Room entity for the primary_stroke table, keyed by a caller-set timestamp. Its save inserts the
 * row through PrimaryStrokeDao and always returns 0.
 */
package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.PrimaryStrokeDao;

@Entity(tableName = "primary_stroke")
public class PrimaryStroke extends BaseTable {

    @PrimaryKey
    public long timestamp;

    public int componentsId;// 题目id
    public int wordId;// 田字格字
    public int pageId;// 作文第二步id
    public int tableId;// 学习表格id
    public String stroke;

    @Override
    public long save() {
        PrimaryStrokeDao primaryStrokeDao = getDao(PrimaryStrokeDao.class);
        primaryStrokeDao.insert(this);
        return 0;
    }
}
