/*
 * Serializable-free course bean extending BaseBean that holds course text, counts, completion
 * status and a nested catalogue bean, exposed through plain getters and setters. The two lesson
 * counts are boxed so they can stay null when absent, and their getters turn null into 0 so
 * callers can do arithmetic without null checks.
 */
package com.zenlenix.net.bean;

public class CourseBean extends BaseBean {
    public String name;        //课程名称
    public String image;       //系列课图片
    public String fitBaby;     //适用宝宝
    public String learningTarget;      //学习目标
    public String learningResult;      //学习成果
    public String introduction;        //课程介绍
    /**
     * Boxed so a missing count stays null instead of silently becoming 0; use getLessonNum() for a
     * safe int.
     */
    public Integer lessonNum;          //课程数量
    public Integer learningLessonNum;  //已学习课程数量
    public String status;              //是否完成
    public CourseKnowledgeBean courseKnowledgesVoList;     // 课程目录

    /**
     * Getter name differs from the field and its setter, so both names point at the same catalogue
     * object.
     */
    public CourseKnowledgeBean getCourseKnowledge() {
        return courseKnowledgesVoList;
    }

    public void setCourseKnowledgesVoList(CourseKnowledgeBean courseKnowledgesVoList) {
        this.courseKnowledgesVoList = courseKnowledgesVoList;
    }

    public String getFitBaby() {
        return fitBaby;
    }

    public String getImage() {
        return image;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * Unboxes with a null guard: null gives 0, 7 gives 7; the setter still accepts null.
     */
    public int getLearningLessonNum() {
        return learningLessonNum == null ? 0 : learningLessonNum;
    }

    public String getLearningResult() {
        return learningResult;
    }

    public String getLearningTarget() {
        return learningTarget;
    }

    /**
     * Same null guard as getLearningLessonNum, so a course with no count reports 0 lessons.
     */
    public int getLessonNum() {
        return lessonNum == null ? 0 : lessonNum;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setFitBaby(String fitBaby) {
        this.fitBaby = fitBaby;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLearningLessonNum(Integer learningLessonNum) {
        this.learningLessonNum = learningLessonNum;
    }

    public void setLearningResult(String learningResult) {
        this.learningResult = learningResult;
    }

    public void setLearningTarget(String learningTarget) {
        this.learningTarget = learningTarget;
    }

    public void setLessonNum(Integer lessonNum) {
        this.lessonNum = lessonNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Prints every field, including the nested catalogue through its own toString.
     */
    @Override
    public String toString() {
        return "CourseBean{" +
                "name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", fitBaby='" + fitBaby + '\'' +
                ", learningTarget='" + learningTarget + '\'' +
                ", learningResult='" + learningResult + '\'' +
                ", introduction='" + introduction + '\'' +
                ", lessonNum=" + lessonNum +
                ", learningLessonNum=" + learningLessonNum +
                ", status='" + status + '\'' +
                ", courseKnowledgesVoList=" + courseKnowledgesVoList +
                '}';
    }
}
