/*
 * Maps one row of the animation table, which is tied to a component through component_id, and
 * saves itself as an upsert through the DAO obtained from getDao.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.AnimationDao;

/**
 * 动画
 */
@Entity(tableName = "animation")
public class AnimationEntity extends BaseTable {
    /**
     * There is no autoGenerate, so the caller must set id before save, because save uses it to
     * choose between update and insert.
     */
    @PrimaryKey
    public long id ;
    @ColumnInfo(name = "component_id")
    public long componentId; // 所属组件ID
    public String displayName;  // 动画名字
    public String name;  // 动画名字
    public String type;  // 动画类型
    public int duration; // 持续时间
    public int iterationCount; // 重复次  数


    @Override
    public long save() {
        AnimationDao dao = getDao(AnimationDao.class);
        AnimationEntity entity = dao.load(id);
        if (entity != null) {
            dao.update(this);
            return id;
        } else {
            return dao.insert(this);
        }
    }
}
