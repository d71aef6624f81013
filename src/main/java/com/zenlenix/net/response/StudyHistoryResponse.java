/*
 * One date's study history: course entries, custom entries, and a report URL and id. All of them
 * are public and also reachable through plain getters and setters.
 */
package com.zenlenix.net.response;

import java.util.List;

public class StudyHistoryResponse {
    public String date;
    public List<StudyHistoryBean> courseVoList;
    public List<StudyHistoryCustomBean> customList;
    public String studyReportUrl;
    public String studyReportId;

    /**
     * Returns the stored list itself, so caller changes alter this object's list; null if never
     * set.
     */
    public List<StudyHistoryBean> getCourseVoList() {
        return courseVoList;
    }

    public List<StudyHistoryCustomBean> getCustomList() {
        return customList;
    }

    public String getDate() {
        return date;
    }

    public String getStudyReportId() {
        return studyReportId;
    }

    public String getStudyReportUrl() {
        return studyReportUrl;
    }

    /**
     * Stores the given reference, so later changes to the caller's list are visible here too.
     */
    public void setCourseVoList(List<StudyHistoryBean> courseVoList) {
        this.courseVoList = courseVoList;
    }

    public void setCustomList(List<StudyHistoryCustomBean> customList) {
        this.customList = customList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStudyReportId(String studyReportId) {
        this.studyReportId = studyReportId;
    }

    public void setStudyReportUrl(String studyReportUrl) {
        this.studyReportUrl = studyReportUrl;
    }
}
