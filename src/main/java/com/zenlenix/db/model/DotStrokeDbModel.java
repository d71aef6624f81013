/*
 * Static helpers that pass DotStroke queries and deletions straight to the DAO from DbManager's
 * database. Rows are selected by word id, components id, table id, timestamp or exam. Variants
 * that take an exam argument call separate exam-specific DAO methods.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.DotStroke;
import com.zenlenix.db.dao.DotStrokeDao;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DotStrokeDbModel {

    public static DotStrokeDao getDao(){
        return DbManager.getInstance().getDataBase().dotStrokeDao();
    }

    public static List<DotStroke> getDotStrokeByWordId(int wordId){
        return getDao().loadByWordId(wordId);
    }

    public static List<DotStroke> getDotStrokeByWordIdAndComponentsId(int wordId,int componentsId){
        return getDao().loadComponentsByWordId(wordId,componentsId);
    }

    /**
     * The exam argument selects DAO methods separate from the plain word-id queries.
     */
    public static List<DotStroke> getExamDotStrokeByWordId(int wordId,int exam){
        return getDao().loadExamByWordId(wordId,exam);
    }

    public static List<DotStroke> getExamDotStrokeByWordIdAndComponentsId(int wordId,int componentsId,int exam){
        return getDao().loadExamComponentsByWordId(wordId,componentsId,exam);
    }

    /**
     * The DAO's plain load() is the components-id query.
     */
    public static List<DotStroke> getDotStrokeByComponentsId(int componentsId){
        return getDao().load(componentsId);
    }

    public static List<DotStroke> getDotStrokeByTableId(int tableId){
        return getDao().loadByTableId(tableId);
    }

    /**
     * Inserts through the DAO and returns the same object that was passed in.
     */
    public static DotStroke save(@NotNull DotStroke dotStroke){
        getDao().insert(dotStroke);
        return dotStroke;
    }

    /**
     * Arguments go to the DAO in the order componentsId, wordId, exam.
     */
    public static void removeExamDotStrokeByComponentsIdAndWordId(int componentsId,int wordId, int exam){
        getDao().deleteExamComponentsByWordId(componentsId,wordId,exam);
    }


    public static void removeDotStrokeByTimeStamp(long timestamp){
        getDao().deleteByTimestamp(timestamp);
    }

    /**
     * Uses deleteByTable, a different DAO method from the deleteByTableId used by
     * removeDotStrokeByTableId. Keep the two distinct when changing either.
     */
    public static void removeLocalStrokeByTable(int tableId){
        getDao().deleteByTable(tableId);
    }
    public static void removeLocalStrokeByExam(int examId){
        getDao().deleteByExam(examId);
    }

    public static void removeDotStrokeByWordId(int wordId){
        getDao().deleteByWordId(wordId);
    }

    public static void removeDotStrokeByTableId(int tableId){
        getDao().deleteByTableId(tableId);
    }


    public static void removeDotStrokeByComponentsId(int componentsId){
        getDao().deleteByComponentsId(componentsId);
    }

    public static void removeDotStrokeByComponentsIdAndWordId(int componentsId,int wordId){
        getDao().deleteComponentsByWordId(componentsId,wordId);
    }

    public static void removeDotStrokeByWordIdAndTableId(int wordId,int tableId){
        getDao().deleteByWordIdAndTableId(wordId,tableId);
    }

    /**
     * Like removeDotStrokeByTimeStamp, but also narrowed by examId.
     */
    public static void removeExamDotStrokeByTimeStamp(long timestamp,int examId){
        getDao().deleteExamDotByTimestamp(timestamp,examId);
    }

    public static void removeExamLocalStrokeByTable(int tableId, int examId){
        getDao().deleteExamDotByTable(tableId,examId);
    }

}
