/*
 * Serializable parameter holder that carries card, day, lesson, level, subject, course, library,
 * scene and cover details plus a finish flag, all set and read through plain accessors.
 */
package com.zenlenix.net.bean;

import java.io.Serializable;

/**
 * Serializable so the whole set can be passed as one object where serialization is required.
 */
public class StudyLogParams implements Serializable {

    public int cardId;
    public int day;

    public int lessonId;
    public int levelId;
    public int subject;
    public int courseId;

    public int libraryId;//资料库用

    /**
     * Scene kept as text, unlike the numeric ids around it.
     */
    public String scenes;
    public int level;

    public String cover;
    public String coverTitle;

    /**
     * Field is named isStudyFinish while its accessors are isStudyFinish() and setStudyFinish(),
     * so either route reaches the same value.
     */
    public boolean isStudyFinish;

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getScenes() {
        return scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(int libraryId) {
        this.libraryId = libraryId;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverTitle() {
        return coverTitle;
    }

    public void setCoverTitle(String coverTitle) {
        this.coverTitle = coverTitle;
    }

    public boolean isStudyFinish() {
        return isStudyFinish;
    }

    public void setStudyFinish(boolean studyFinish) {
        isStudyFinish = studyFinish;
    }

    /**
     * Leaves out libraryId, level and isStudyFinish, so logs built from it do not show those
     * values.
     */
    @Override
    public String toString() {
        return "StudyLogParams{" +
                "cardId=" + cardId +
                ", day=" + day +
                ", lessonId=" + lessonId +
                ", levelId=" + levelId +
                ", subject=" + subject +
                ", courseId=" + courseId +
                ", scenes='" + scenes + '\'' +
                ", cover='" + cover + '\'' +
                ", coverTitle='" + coverTitle + '\'' +
                '}';
    }
}
