/*
 * Declares the dot_stroke table queries: single inserts, plus loads and deletes filtered by
 * componentsId, tableId, timestamp, pageId or examId, alone or combined. Methods that take examId
 * limit the same filter to one exam, while their counterparts without it match rows from every
 * exam.
 */
package com.zenlenix.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenlenix.db.DotStroke;

import java.util.List;

@Dao
public interface DotStrokeDao {
    @Insert
    void insert(DotStroke word);

    @Query("select * from dot_stroke where componentsId=:componentsId")
    List<DotStroke> load(int componentsId);

    /**
     * Removes all strokes of a table whatever their examId; deleteByTableId runs the same
     * statement.
     */
    @Query("delete from dot_stroke where tableId=:tableId")
    void deleteByTable(int tableId);

    @Query("delete from dot_stroke where tableId=:tableId and examId=:examId")
    void deleteExamDotByTable(int tableId, int examId);

    @Query("delete from dot_stroke where tableId=:tableId")
    void deleteByTableId(int tableId);

    @Query("select * from dot_stroke where tableId=:tableId")
    List<DotStroke> loadByTableId(int tableId);

    @Query("delete from dot_stroke where componentsId=:componentsId")
    void deleteByComponentsId(int componentsId);

    /**
     * Removes only rows whose stored timestamp equals this exact long value.
     */
    @Query("delete from dot_stroke where timestamp=:timestamp")
    void deleteByTimestamp(long timestamp);

    @Query("delete from dot_stroke where timestamp=:timestamp and examId=:examId")
    void deleteExamDotByTimestamp(long timestamp, int examId);

    /**
     * The wordId argument is matched against the pageId column, here and in the queries below.
     */
    @Query("select * from dot_stroke where pageId=:wordId")
    List<DotStroke> loadByWordId(int wordId);

    @Query("select * from dot_stroke where pageId=:wordId  and examId=:examId")
    List<DotStroke> loadExamByWordId(int wordId, int examId);

    @Query("select * from dot_stroke where pageId=:wordId and componentsId=:componentsId")
    List<DotStroke> loadComponentsByWordId(int wordId, int componentsId);

    @Query("select * from dot_stroke where pageId=:wordId and componentsId=:componentsId and examId = :examId")
    List<DotStroke> loadExamComponentsByWordId(int wordId, int componentsId, int examId);

    /**
     * Clears a word's strokes across all components and exams; the next two methods narrow this by
     * componentsId and then by examId.
     */
    @Query("delete from dot_stroke where pageId=:wordId")
    void deleteByWordId(int wordId);

    @Query("delete from dot_stroke where pageId=:wordId and componentsId=:componentsId")
    void deleteComponentsByWordId(int wordId, int componentsId);

    @Query("delete from dot_stroke where pageId=:wordId and componentsId=:componentsId and examId=:examId")
    void deleteExamComponentsByWordId(int wordId, int componentsId, int examId);

    @Query("delete from dot_stroke where pageId=:wordId and tableId=:tableId")
    void deleteByWordIdAndTableId(int wordId, int tableId);

    /**
     * Deletes one exam's strokes across every table, page and component.
     */
    @Query("delete from dot_stroke where examId=:examId")
    void deleteByExam(int examId);
}
