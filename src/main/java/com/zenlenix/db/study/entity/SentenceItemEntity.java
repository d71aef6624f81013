/*
 * Maps one row of the sentence_item table, holding text, audio and cn for a content item.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.SentenceItemDao;

@Entity(tableName = "sentence_item")
public class SentenceItemEntity extends BaseTable{
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "content_id")
    public long contentId;
    public String text;
    public String audio;
    public String cn;

    @Override
    public long save() {
        SentenceItemDao dao = getDao(SentenceItemDao.class);
        // An existing row is replaced by deleting it and inserting anew
        if (dao.load(id) != null) {
            dao.delete(this);
        }
        // Because id is still nonzero after the delete, Room inserts with that same key and
        // returns it; a new object with id 0 gets a generated key.
        return dao.insert(this);
    }
}
