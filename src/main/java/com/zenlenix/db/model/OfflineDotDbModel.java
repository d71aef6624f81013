/*
 * Reads OfflineDot rows for a page id through the offline-dot DAO from DbManager's database.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.OfflineDot;
import com.zenlenix.db.dao.OfflineDotDao;

import java.util.List;

public class OfflineDotDbModel {

    public static OfflineDotDao getDao(){
        return DbManager.getInstance().getDataBase().offlineDotDao();
    }

    public static List<OfflineDot> loadByPageId(int pageId){
       return getDao().loadByPageId(pageId);
    }

}
