package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.SectionDao;

@Entity(tableName = "section")
public class Section extends BaseTable{
    @PrimaryKey(autoGenerate=true)
    public long id;
    public int sectionId;
    public int courseId;
    public int courseProductId;
    public int lessonId;
    public String name;
    public String image;
    public String code;
    public int dayOfTheWeek;

    @Override
    public long save() {
        SectionDao dao= getDao(SectionDao.class);
        // Matched on the generated row id rather than sectionId, so two objects with the same
        // sectionId but different ids are separate rows.
        Section section=dao.load(id);
        if (section!=null) {
            dao.update(this);
        }else {
            dao.insert(this);
        }
        return 0;
    }
}
