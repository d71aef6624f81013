/*
 * Maps one editor event for a content row: an action or animation event with its target,
 * parameters, duration and a deletable flag. save upserts it by id through EventDao, and toString
 * prints every stored column.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.EventDao;

/**
 * 编辑器事件
 */
@Entity(tableName = "event")
public class EventEntity extends BaseTable {
    @PrimaryKey(autoGenerate = true)
    public long id ;

    @ColumnInfo(name = "content_id")
    public long contentId; // 所属内容ID
    // 动画ID
    @ColumnInfo(name = "animation_id")
    public long animationId;
    public String name; // 组件名字


    // 事件目标  动画事件时是动画ID，行为事件时是组件ID
    public long target;

    public String type; // 事件类型 action、animation
    public String actionType;  //动作类型，组件触发事件的类型，类型在组件中定义
    public String actionData; // 组件触发事件时的参数
    /**
     * Stored as a float, unlike the int durations in the animation and content tables.
     */
    public float duration; // 持续时间
    public boolean deletable; // 是否可删除


    @Override
    public long save() {
        EventDao dao = getDao(EventDao.class);
        EventEntity entity = dao.load(id);
        if (entity != null) {
            dao.update(this);
            return id;
        } else {
            return dao.insert(this);
        }
    }

    @Override
    public String toString() {
        return "EventEntity{" +
                "id=" + id +
                ", contentId=" + contentId +
                ", animationId=" + animationId +
                ", name='" + name + '\'' +
                ", target=" + target +
                ", type='" + type + '\'' +
                ", actionType='" + actionType + '\'' +
                ", actionData='" + actionData + '\'' +
                ", duration=" + duration +
                ", deletable=" + deletable +
                '}';
    }
}
