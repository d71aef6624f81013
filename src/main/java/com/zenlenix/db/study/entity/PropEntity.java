/*
 * Maps one row of the prop table, linked to a component through component_id. Several values come
 * in pairs: a String column (targets, options, numbers, operators, emptyIndexs) next to an @Ignore
 * list. Room stores only the string, so the list stays null after loading until other code fills
 * it. optionList has no string column at all. save() upserts through PropDao.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.PropDao;

import java.util.List;

@Entity(tableName = "prop")
public class PropEntity extends BaseTable{
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "component_id")
    public long componentId;
    public String src;
    public boolean isRight;
    public String target;
    public String targets;
    @Ignore
    public List<Long> targetList;
    public String color;
    public String text;
    /**
     * A boxed Integer, so the column can hold null to mean no duration; code that unboxes it must
     * check for null first.
     */
    public Integer duration;
    public String avatar;
    @Ignore
    public List<PropOptionEntity> optionList;
    public String options;
    @Ignore
    public List<String> optionStringList;
    public String numbers;
    @Ignore
    public List<String> numberList;
    public String operators;
    @Ignore
    public List<String> operatorList;
    @Ignore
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
