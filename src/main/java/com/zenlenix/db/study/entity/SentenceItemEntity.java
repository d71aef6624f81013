package com.zenlenix.db.study.entity;

import c.a.c.b.a_2;
import c.a.c.b.h_2;
import c.a.c.b.q;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.SentenceItemDao;

@h_2(tableName = "sentence_item")
public class SentenceItemEntity extends BaseTable{
    @q(autoGenerate = true)
    public long id;
    @a_2(name = "content_id")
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
        return dao.insert(this);
    }
}
