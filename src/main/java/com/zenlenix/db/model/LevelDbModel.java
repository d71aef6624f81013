/*
 * Stores course metadata per level, keyed by level id, through the level DAO of the database
 * singleton.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.Level;
import com.zenlenix.db.dao.LevelDao;
import com.zenlenix.net.bean.CourseMetaData;

public class LevelDbModel {

    public LevelDbModel() {
    }

    public static LevelDao getDao() {
        return DbManager.getInstance().getDataBase().levelDao();
    }

    public static Level getLevel(int id) {
        return getDao().load(id);
    }

    public static void clear() {
        getDao().deleteAll();
    }

    /**
     * Acts as an upsert. It loads the row for levelId, or starts a new one carrying that id, then
     * copies all seven metadata fields from courseMetaData over it before saving. Stored values
     * are replaced rather than merged, so a null field in courseMetaData overwrites the stored
     * one. A null courseMetaData throws NullPointerException after the lookup.
     */
    public static void save(int levelId, CourseMetaData courseMetaData) {
        Level level = getDao().load(levelId);
        if (level == null) {
            level = new Level();
            level.id = levelId;
        }
        level.learningContent = courseMetaData.learningContent;
        level.guideline = courseMetaData.guideline;
        level.learningResult = courseMetaData.learningResult;
        level.suitableBaby = courseMetaData.suitableBaby;
        level.learningTarget = courseMetaData.learningTarget;
        level.level = courseMetaData.level;
        level.courseDescription = courseMetaData.courseDescription;
        level.save();
    }
}
