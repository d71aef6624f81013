/*
 * Static helpers over the primary-stroke DAO from DbManager's database. They read strokes by word
 * id or component id and delete them by timestamp, word id, or component and exam.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.PrimaryStroke;
import com.zenlenix.db.dao.PrimaryStrokeDao;

import java.util.List;

public class PrimaryStrokeDbModel {

    public static PrimaryStrokeDao getDao(){
        return DbManager.getInstance().getDataBase().primaryStrokeDao();
    }

    public static List<PrimaryStroke> getStrokeByWordId(int wordId){
        return getDao().loadByWordId(wordId);
    }

    public static List<PrimaryStroke> getStrokeByComponentId(int componentId){
        return getDao().loadByComponentId(componentId);
    }

    /**
     * Takes a boxed Long and passes it to the DAO unchanged.
     */
    public static void removeStrokeByTimeStamp(Long timeStamp){
        getDao().deleteByTimeStamp(timeStamp);
    }

    public static void removeStrokeByWordId(int wordId){
        getDao().deleteByWordId(wordId);
    }

    /**
     * Despite the name, the DAO call also narrows the deletion by examId.
     */
    public static void removeStrokeByComponentId(int componentId,int examId){
        getDao().deleteByComponentId(componentId,examId);
    }



}
