/*
 * Paging and filter values for the exam history query, defaulting to page 1 with page size 10000.
 */
package com.zenlenix.net.request;

import java.io.Serializable;

public class ExamHistoryRequest implements Serializable {
    public int currentPage = 1;
    public int examCourseId = 0;
    public int examId = 0;
    public int pageSize = 10000;
}
