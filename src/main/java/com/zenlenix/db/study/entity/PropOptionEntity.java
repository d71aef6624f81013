package com.zenlenix.db.study.entity;

import c.a.c.b.a_2;
import c.a.c.b.h_2;
import c.a.c.b.q;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.PropOptionDao;

@h_2(tableName = "prop_option")
public class PropOptionEntity extends BaseTable{
    @q(autoGenerate = true)
    public long id;
    @a_2(name = "component_id")
    public long componentId;
    public String src;
    @a_2(name = "is_right")
    public boolean isRight;
    public String color;

    @Override
    public long save() {
        PropOptionDao dao = getDao(PropOptionDao.class);
        long newId;
        if (dao.load(id) != null) {
            dao.update(this);
            newId = id;
        } else {
            newId = dao.insert(this);
        }
        return newId;
    }

    @Override
    public String toString() {
        return "PropOptionEntity{" +
                "id=" + id +
                ", componentId=" + componentId +
                ", src='" + src + '\'' +
                ", isRight=" + isRight +
                ", color='" + color + '\'' +
                '}';
    }
}
