/*
 * Looks up Course rows by id and empties the course table through the course DAO of the database
 * singleton.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.Course;
import com.zenlenix.db.DbManager;
import com.zenlenix.db.dao.CourseDao;
import com.zenlenix.net.bean.CourseBean;

import java.util.List;

public class CourseDbModel {

    public CourseDbModel() {
    }

    public static CourseDao getDao() {
        return DbManager.getInstance().getDataBase().courseDao();
    }

    public static Course getCourse(int id) {
        return getDao().load(id);
    }

    public static void clear() {
        getDao().deleteAll();
    }

    /**
     * A null list returns before clear(), so existing rows stay. Any non-null list, even an empty
     * one, wipes the table first.
     */
    public static void save(List<CourseBean> list) {
        if (list == null) {
            return;
        }
        clear();
        for (CourseBean bean : list) {
            new Course();
        }
    }
}
