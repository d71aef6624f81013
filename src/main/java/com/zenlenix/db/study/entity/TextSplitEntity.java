package com.zenlenix.db.study.entity;

import c.a.c.b.a_2;
import c.a.c.b.h_2;
import c.a.c.b.q;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.TextSplitDao;

@h_2(tableName = "text_split")
public class TextSplitEntity extends BaseTable{
    @q(autoGenerate = true)
    public long id;
    @a_2(name = "content_id")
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
