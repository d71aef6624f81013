/*
 * Wraps the lesson DAO for lookups by id, by section and of every row, plus a table reset and a
 * bulk save.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.Lesson;
import com.zenlenix.db.dao.LessonDao;
import com.zenlenix.net.bean.LessonBean;

import java.util.ArrayList;
import java.util.List;

public class LessonDbModel {

    public LessonDbModel() {
    }

    public static LessonDao getDao() {
        return DbManager.getInstance().getDataBase().lessonDao();
    }

    public static Lesson getLesson(int id) {
        return getDao().load(id);
    }

    public static List<Lesson> getAll() {
        return getDao().loadAll();
    }

    public static List<Lesson> loadAll(int sectionId) {
        return getDao().loadAll(sectionId);
    }

    public static void clear() {
        getDao().deleteAll();
    }

    /**
     * Null input returns null and leaves the table untouched. Otherwise the table is cleared, and
     * one Lesson is created and saved per bean. The saved objects come back in input order, so an
     * empty input yields an empty list after clearing.
     */
    public static List<Lesson> save(List<LessonBean> list) {
        if (list == null) {
            return null;
        }
        clear();
        List<Lesson> lessonList = new ArrayList<>();
        for (LessonBean bean : list) {
            Lesson lesson = new Lesson();
            lesson.save();
            lessonList.add(lesson);
        }
        return lessonList;
    }
}
