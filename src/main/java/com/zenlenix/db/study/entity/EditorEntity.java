/*
 * Maps the editor row of a content row together with its version number. background, components
 * and events are in-memory @Ignore fields that save does not store.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.EditorDao;

import java.util.List;

@Entity(tableName = "editor")
public class EditorEntity extends BaseTable {

    @PrimaryKey(autoGenerate = true)
    public long id ;// 编辑器ID

    @ColumnInfo(name = "content_id")
    public long contentId; // 所属内容ID

    public long version; // 版本


    @Ignore
    public BackgroundEntity background; // 背景

    @Ignore
    public List<ComponentEntity> components;
    @Ignore
    public List<EventEntity> events;


    /**
     * Updates the row and returns id when a row with this id exists; otherwise inserts, letting
     * Room generate the id when it is 0.
     */
    @Override
    public long save() {
        EditorDao dao = getDao(EditorDao.class);
        EditorEntity entity = dao.load(id);
        if (entity != null) {
            dao.update(this);
            return id;
        } else {
            return dao.insert(this);
        }
    }
}
