/*
 * Maps one row of the prop_option table: a src, a colour and an is_right flag for one component.
 * save() updates through PropOptionDao when load(id) finds the row and otherwise inserts,
 * returning the row's id either way.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.PropOptionDao;

@Entity(tableName = "prop_option")
public class PropOptionEntity extends BaseTable{
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "component_id")
    public long componentId;
    public String src;
    @ColumnInfo(name = "is_right")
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
