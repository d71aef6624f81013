/*
 * Static helpers for Baby records, each reaching babyDao through DbManager's shared database. save
 * and saveList empty the whole table before writing, so afterwards the table holds only what was
 * just passed in. Each BabyInfoRes is copied field by field into a new Baby that persists itself
 * with save(). updateBabyInfo instead edits an existing row in place.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.Baby;
import com.zenlenix.db.DbManager;
import com.zenlenix.db.dao.BabyDao;
import com.zenlenix.net.bean.BabyInfoRes;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BabyDbModel {


    public static Baby getBaby(int id){
        return getDao().load(id);
    }

    public static BabyDao getDao(){
        return DbManager.getInstance().getDataBase().babyDao();
    }

    /**
     * The table is cleared first, so after this call exactly this baby is stored.
     */
    public static Baby save(@NotNull BabyInfoRes babyInfoRes) {
        clear();
        return saveBaby(babyInfoRes);
    }

    private static Baby saveBaby(BabyInfoRes babyInfoRes){
        Baby baby = new Baby();
        // The response's babyId becomes the stored row's id.
        baby.id = babyInfoRes.babyId;
        baby.dateCreated = babyInfoRes.dateCreated;
        baby.familyId = babyInfoRes.familyId;
        baby.gender = babyInfoRes.gender;
        baby.headimg = babyInfoRes.headimg;
        baby.age = babyInfoRes.age;
        baby.birthday = babyInfoRes.birthday;
        baby.isExchangeCourseProduct = babyInfoRes.isExchangeCourseProduct;
        baby.isSelect = babyInfoRes.isSelect;
        baby.name = babyInfoRes.name;
        baby.save();
        return baby;
    }

    /**
     * An empty list leaves the table empty. A null list throws at the loop after clear() has
     * already run.
     */
    public static void saveList(List<BabyInfoRes> babyInfoList){
        clear();
        for(BabyInfoRes res :babyInfoList){
            saveBaby(res);
        }
    }

    public static Baby getBaby(){
        return getDao().load();
    }

    public static void clear() {
        getDao().deleteAll();
    }

    /**
     * Looks the row up by babyId and returns silently if it is absent, so this never creates a
     * baby. The id itself is left unchanged.
     */
    public static void updateBabyInfo(BabyInfoRes babyInfoRes) {
        Baby baby = getBaby(babyInfoRes.babyId);
        if (baby == null) return;
        baby.dateCreated = babyInfoRes.dateCreated;
        baby.familyId = babyInfoRes.familyId;
        baby.gender = babyInfoRes.gender;
        baby.headimg = babyInfoRes.headimg;
        baby.age = babyInfoRes.age;
        baby.birthday = babyInfoRes.birthday;
        baby.isExchangeCourseProduct = babyInfoRes.isExchangeCourseProduct;
        baby.isSelect = babyInfoRes.isSelect;
        baby.name = babyInfoRes.name;
        baby.save();
    }
}
