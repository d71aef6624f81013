/*
 * Static helpers for Dictation rows. insert persists through Dictation.save(), not the DAO, while
 * reads and deletes go through the DAO by the id passed as tableId.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.Dictation;
import com.zenlenix.db.dao.DictationDao;

import java.util.List;

public class DictationModel {

    public static DictationDao getDao(){
        return DbManager.getInstance().getDataBase().dictationDao();
    }


    public static void insert(Dictation dictate){

        dictate.save();
    }

    public static List<Dictation> getDictateById(int tableId){
        return getDao().loadById(tableId);
    }

    public static void clearById(int tableId){
        getDao().deleteById(tableId);
    }

}
