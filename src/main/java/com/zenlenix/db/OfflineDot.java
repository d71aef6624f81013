/*
 * Room entity for the offline_dot table, linking a stroke string to question, grid character,
 * composition page and study table ids.
 */
package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.OfflineDotDao;

@Entity(tableName = "offline_dot")
public class OfflineDot extends BaseTable {

    /**
     * The timestamp alone is the primary key and is not generated, so two records with the same
     * timestamp cannot both be stored.
     */
    @PrimaryKey
    public long timestamp;

    public int componentsId;// 题目id
    public int wordId;// 田字格字
    public int pageId;// 作文第二步id
    public int tableId;// 学习表格id
    public String stroke;

    @Override
    public long save() {
        OfflineDotDao offlineDotDao = getDao(OfflineDotDao.class);
        return 0;
    }
}
