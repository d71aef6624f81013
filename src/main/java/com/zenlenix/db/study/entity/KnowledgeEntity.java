/*
 * Maps a knowledge row of a content row that holds its context text; save upserts it by id through
 * KnowledgeDao.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.KnowledgeDao;

@Entity(tableName = "knowledge")
public class KnowledgeEntity extends BaseTable {
    /**
     * There is no autoGenerate, so the caller supplies id, and id alone decides whether save
     * updates or inserts.
     */
    @PrimaryKey()
    public long id ;

    @ColumnInfo(name = "content_id")
    public long contentId; // 所属内容
    public String context;


    @Override
    public long save() {
        KnowledgeDao dao = getDao(KnowledgeDao.class);
        KnowledgeEntity entity = dao.load(id);
        if (entity != null) {
            dao.update(this);
            return id;
        } else {
            return dao.insert(this);
        }
    }

}
