/*
 * Maps the content row that the other study tables reference through content_id. The guide and
 * knowledgeList fields exist only in memory. save upserts the row by the id the caller supplies,
 * through ContentDao.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.ContentDao;

import java.util.List;

@Entity(tableName = "content")
public class ContentEntity extends BaseTable {

    @PrimaryKey()
    public long id ;
    public String code;
    public String type;  //video 视频

    public String picture; //缩略图
    public String name; // 名字
    public int duration; // 时长
    public String detail;
    public String status; // 发布状态 0草稿 1已发布

    @ColumnInfo(name = "group_type")
    public String groupType; // pick 选择教学，abcd 选择ABCD教学
    @ColumnInfo(name = "editor_type")
    public String editorType; // 编辑器类型
    @ColumnInfo(name = "friendly_type")
    public String friendlyType;

    public String guideType; // 引导类型 video，animation ，cartoon
    @ColumnInfo(name = "has_guide")
    public boolean hasGuide; // 是否有引导
    public String subjectId; // 科目

    @Ignore
    public GuideEntity guide; // 引导
    @Ignore
    public List<KnowledgeEntity> knowledgeList;

    @Override
    public long save() {
        ContentDao dao = getDao(ContentDao.class);
        ContentEntity entity = dao.load(id);
        if (entity != null) {
            dao.update(this);
            return id;
        } else {
            return dao.insert(this);
        }
    }

}
