/*
 * Maps a conversation row that holds an image for one content row. Its participant list is
 * @Ignore, so save stores only id, content_id and image through ConversationDao, and list entries
 * have to be saved on their own.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.ConversationDao;

import java.util.List;

@Entity(tableName = "conversation")
public class ConversationEntity extends BaseTable {

    @PrimaryKey(autoGenerate = true)
    public long id ;

    @ColumnInfo(name = "content_id")
    public long contentId; // 所属内容
    public String image; // 图片

    @Ignore
    public List<ContentUserEntity> list;

    @Override
    public long save() {
        ConversationDao dao = getDao(ConversationDao.class);
        ConversationEntity entity = dao.load(id);
        if (entity != null) {
            dao.update(this);
            return id;
        } else {
            return dao.insert(this);
        }
    }
}
