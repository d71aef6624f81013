/*
 * Body for uploading exam handwriting: ids for the exam, page, question and table, an isScore
 * flag, and ExamComponentsReq entries each holding answer id, component id, handwriting, image URL
 * and OCR text, all defaulting to 0 or empty strings.
 */
package com.zenlenix.net.request;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitHandWritingRequest implements Serializable {
    public int customerExamId = 0;
    public int examCourseId = 0;
    public int examId = 0;
    public int examPageId = 0;
    public boolean isScore = false;
    public int questionId = 0;
    public int tableId = 0;
    /**
     * Has no default, so it is null unless assigned.
     */
    public ArrayList<ExamComponentsReq> examComponentsReqList;

    public static class ExamComponentsReq implements Serializable {

        public int answerId = 0;
        public int componentsId = 0;
        public String handwriting = "";
        public String imageUrl = "";
        public String ocr = "";
    }
}
