package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.LessonDao;

@Entity(tableName = "lesson")
public class Lesson extends BaseTable{
    @PrimaryKey(autoGenerate=true)
    public long id;
    public int lessonId;
    public int courseId;
    public String name;
    public String image;
    public String introduction;
    public String status;
    public String code;
    public boolean isFree;
    public boolean isPurchase;
    public int contentNum;

    @Override
    public long save() {
        LessonDao dao= getDao(LessonDao.class);
        // The lookup uses the row id, not lessonId; with autoGenerate, an id of 0 counts as unset
        // when Room inserts.
        Lesson lesson=dao.load(id);
        if (lesson!=null) {
            dao.update(this);
        }else {
            dao.insert(this);
        }
        return 0;
    }
}
