/*
 * Reads and updates the CommonData record, which holds the current baby, course, product, lesson,
 * section and goods selection. The DAO's load takes no key. Each updater loads that record,
 * creates a fresh one when load returns null, overwrites only its own fields and saves. Fields
 * written by other updaters therefore survive. updateBabyId also copies the id into
 * BaseApplication.dataManager, so the in-memory value matches the stored one.
 */
package com.zenlenix.db.model;

import com.zenlenix.BaseApplication;
import com.zenlenix.db.CommonData;
import com.zenlenix.db.DbManager;
import com.zenlenix.db.dao.CommonDataDao;

public class CommonDataModel {

    public CommonDataModel() {
    }

    public static CommonDataDao getDao() {
        return DbManager.getInstance().getDataBase().commonDataDao();
    }

    public static CommonData getCommonData() {
        return getDao().load();
    }

    public static void updateBabyId(int babyId) {
        CommonData commonData = getCommonData();
        if (commonData == null) {
            commonData = new CommonData();
        }
        commonData.babyId = babyId;
        commonData.save();
        BaseApplication.dataManager.setBabyId(babyId);
    }

    public static void updateCourse(int courseId, int productId, String productType) {
        updateCourse(courseId, productId, productType, 0);
    }

    /**
     * goodsId is written only when it is positive. The three-argument overload passes 0, so it
     * leaves any stored goods id as it was.
     */
    public static void updateCourse(int courseId, int productId, String productType, int goodsId) {
        CommonData commonData = getCommonData();
        if (commonData == null) {
            commonData = new CommonData();
        }
        commonData.courseId = courseId;
        commonData.courseProductId = productId;
        commonData.courseProductType = productType;
        if (goodsId > 0) {
            commonData.goodsId = goodsId;
        }
        commonData.save();
    }

    /**
     * Writes all five ids, including a goodsId of 0. courseProductType and lessonName keep their
     * stored values.
     */
    public static void update(int courseId, int productId, int lessonId, int sectionId, int goodsId) {
        CommonData commonData = getCommonData();
        if (commonData == null) {
            commonData = new CommonData();
        }
        commonData.courseId = courseId;
        commonData.courseProductId = productId;
        commonData.lessonId = lessonId;
        commonData.sectionId = sectionId;
        commonData.goodsId = goodsId;
        commonData.save();
    }

    /**
     * Course, product, section and goods fields keep their stored values.
     */
    public static void updateLesson(int lessonId, String lessonName) {
        CommonData commonData = getCommonData();
        if (commonData == null) {
            commonData = new CommonData();
        }
        commonData.lessonId = lessonId;
        commonData.lessonName = lessonName;
        commonData.save();
    }
}
