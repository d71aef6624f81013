/*
 * Static helpers that read and write Achievement rows through the achievement DAO of the database
 * singleton.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.Achievement;
import com.zenlenix.db.DbManager;
import com.zenlenix.db.dao.AchievementDao;

import app.log.Logger;

public class AchievementDbModel {

    public AchievementDbModel() {
    }

    public static AchievementDao getDao() {
        return DbManager.getInstance().getDataBase().achievementDao();
    }

    /**
     * Builds a new Achievement that is marked finished, with the given id as its key and the date
     * string attached, and persists it through the entity's own save method.
     */
    public static void insertAchievementByType(int id, String date) {
        Achievement achievement = new Achievement();
        achievement.id = id;
        achievement.finished = true;
        achievement.date = date;
        achievement.save();
    }

    public static void save() {
    }

    /**
     * Looks up the row whose key equals type, logs it under the "Achievement" tag and then returns
     * it.
     */
    public static Achievement getAchievementByType(int type) {
        Achievement achievement = getDao().load(type);
        Logger.setTag("Achievement");
        Logger.printObject(achievement);
        return achievement;
    }
}
