/*
 * Maps one editor component of a content row. Only the scalar columns are stored; props, styles
 * and animations are @Ignore fields that save leaves out and that callers assemble separately.
 * save is an upsert keyed on the id the caller supplies.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.ComponentDao;

import java.util.List;

/**
 * 组件
 */
@Entity(tableName = "component")
public class ComponentEntity extends BaseTable {
    /**
     * There is no autoGenerate, so id must be assigned before save, because it decides whether
     * save updates or inserts.
     */
    @PrimaryKey
    public long id ;

    @ColumnInfo(name = "content_id")
    public long contentId; // 所属内容ID
    public String name; // 组件名字，每一个编辑器下都是唯一值
    public String type; // 组件类型，如video、audio等
    public String group; // 组件分组，如canvas、alone、assist、background等
    public String actionType;  // 组件动作对应的类型
    public String actionData;  // 组件动作参数
    /**
     * Room ignores this field, like styles and animations, so save does not write it and a loaded
     * entity does not fill it.
     */
    @Ignore
    public PropEntity props; // 组件参数
    @Ignore
    public StyleEntity styles; // 组件样式

    public boolean hidden; //是否隐藏


    @Ignore
    public List<AnimationEntity> animations;

    @Override
    public long save() {
        ComponentDao dao = getDao(ComponentDao.class);
        ComponentEntity entity = dao.load(id);
        if (entity != null) {
            dao.update(this);
            return id;
        } else {
            return dao.insert(this);
        }
    }

    /**
     * Also prints the in-memory props, styles and animations through their own toString, or null
     * when they are unset.
     */
    @Override
    public String toString() {
        return "ComponentEntity{" +
                "id=" + id +
                ", contentId=" + contentId +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", group='" + group + '\'' +
                ", actionType='" + actionType + '\'' +
                ", actionData='" + actionData + '\'' +
                ", props=" + props +
                ", styles=" + styles +
                ", hidden=" + hidden +
                ", animations=" + animations +
                '}';
    }
}
