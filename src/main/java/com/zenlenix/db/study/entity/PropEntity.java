package com.zenlenix.db.study.entity;

import c.a.c.b.a_2;
import c.a.c.b.h_2;
import c.a.c.b.l;
import c.a.c.b.q;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.PropDao;

import java.util.List;

@h_2(tableName = "prop")
public class PropEntity extends BaseTable{
    @q(autoGenerate = true)
    public long id;
    @a_2(name = "component_id")
    public long componentId;
    public String src;
    public boolean isRight;
    public String target;
    public String targets;
    @l
    public List<Long> targetList;
    public String color;
    public String text;
    public Integer duration;
    public String avatar;
    @l
    public List<PropOptionEntity> optionList;
    public String options;
    @l
    public List<String> optionStringList;
    public String numbers;
    @l
    public List<String> numberList;
    public String operators;
    @l
    public List<String> operatorList;
    @l
    public List<Integer> emptyIndexList;
    public String emptyIndexs;

    @Override
    public long save() {
        PropDao dao = getDao(PropDao.class);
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
        return "PropEntity{" +
                "id=" + id +
                ", componentId=" + componentId +
                ", src='" + src + '\'' +
                ", isRight=" + isRight +
                ", target='" + target + '\'' +
                ", targets='" + targets + '\'' +
                ", targetList=" + targetList +
                ", color='" + color + '\'' +
                ", text='" + text + '\'' +
                ", duration=" + duration +
                ", avatar='" + avatar + '\'' +
                ", optionList=" + optionList +
                ", options='" + options + '\'' +
                ", optionStringList=" + optionStringList +
                ", numbers='" + numbers + '\'' +
                ", numberList=" + numberList +
                ", operators='" + operators + '\'' +
                ", operatorList=" + operatorList +
                ", emptyIndexs='" + emptyIndexs + '\'' +
                ", emptyIndexList=" + emptyIndexList +
                '}';
    }
}
