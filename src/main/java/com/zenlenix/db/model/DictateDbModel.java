/*
 * Static helpers over the dictate DAO from DbManager's database. They read and delete rows by
 * table id or components id, and they create rows that write themselves through Dictate.save().
 */
package com.zenlenix.db.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.Dictate;
import com.zenlenix.db.dao.DictateDao;

import java.util.List;

public class DictateDbModel {

    public static DictateDao getDao(){
        return DbManager.getInstance().getDataBase().dictateDao();
    }

    public static void clear(){
        getDao().deleteAll();
    }

    // Clears only the rows of the given table id.
    public static void clearByTableId(int tableId){
        getDao().deleteByTableId(tableId);
    }

    /**
     * The path argument is stored in the text field. The row persists through Dictate.save(), not
     * through the DAO.
     */
    public static void insertDictate(int componentsId,int tableId, String path){
       Dictate dictate= new Dictate();
        dictate.componentsId=componentsId;
        dictate.tableId=tableId;
        dictate.text = path;
        dictate.save();
    }

    public static List<Dictate> getDictateByTableId(int tableId){
        return getDao().loadByTableId(tableId);
    }

    public static Dictate getDictateByComponentsId(int componentsId){
        return getDao().loadByComponentsId(componentsId);
    }
}
