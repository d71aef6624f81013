package com.zenlenix.db.dao;

import c.z.b;
import c.z.n;
import c.z.r;

import com.zenlenix.db.DotStroke;

import java.util.List;

@b
public interface DotStrokeDao {
    @n
    void insert(DotStroke word);

    @r("select * from dot_stroke where componentsId=:componentsId")
    List<DotStroke> load(int componentsId);

    /**
     * Same statement as deleteByTableId. It removes the table's strokes for every examId.
     */
    @r("delete from dot_stroke where tableId=:tableId")
    void deleteByTable(int tableId);

    /**
     * Narrows the table delete to one exam; strokes of other exams stay.
     */
    @r("delete from dot_stroke where tableId=:tableId and examId=:examId")
    void deleteExamDotByTable(int tableId, int examId);

    @r("delete from dot_stroke where tableId=:tableId")
    void deleteByTableId(int tableId);

    @r("select * from dot_stroke where tableId=:tableId")
    List<DotStroke> loadByTableId(int tableId);

    @r("delete from dot_stroke where componentsId=:componentsId")
    void deleteByComponentsId(int componentsId);

    /**
     * The long timestamp must match exactly; no range is applied.
     */
    @r("delete from dot_stroke where timestamp=:timestamp")
    void deleteByTimestamp(long timestamp);

    @r("delete from dot_stroke where timestamp=:timestamp and examId=:examId")
    void deleteExamDotByTimestamp(long timestamp, int examId);

    /**
     * wordId is compared against the pageId column.
     */
    @r("select * from dot_stroke where pageId=:wordId")
    List<DotStroke> loadByWordId(int wordId);

    @r("select * from dot_stroke where pageId=:wordId  and examId=:examId")
    List<DotStroke> loadExamByWordId(int wordId, int examId);

    @r("select * from dot_stroke where pageId=:wordId and componentsId=:componentsId")
    List<DotStroke> loadComponentsByWordId(int wordId, int componentsId);

    @r("select * from dot_stroke where pageId=:wordId and componentsId=:componentsId and examId = :examId")
    List<DotStroke> loadExamComponentsByWordId(int wordId, int componentsId, int examId);

    @r("delete from dot_stroke where pageId=:wordId")
    void deleteByWordId(int wordId);

    @r("delete from dot_stroke where pageId=:wordId and componentsId=:componentsId")
    void deleteComponentsByWordId(int wordId, int componentsId);

    @r("delete from dot_stroke where pageId=:wordId and componentsId=:componentsId and examId=:examId")
    void deleteExamComponentsByWordId(int wordId, int componentsId, int examId);

    @r("delete from dot_stroke where pageId=:wordId and tableId=:tableId")
    void deleteByWordIdAndTableId(int wordId, int tableId);

    /**
     * Removes that exam's strokes across all tables, words and components.
     */
    @r("delete from dot_stroke where examId=:examId")
    void deleteByExam(int examId);
}
