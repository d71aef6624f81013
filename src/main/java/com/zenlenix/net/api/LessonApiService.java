package com.zenlenix.net.api;

import com.zenlenix.net.HttpResponse;
import com.zenlenix.net.bean.LessonBean;
import com.zenlenix.net.bean.LessonMetaData;
import com.zenlenix.net.bean.LessonPosterBean;
import com.zenlenix.net.response.LessonPosterStatusResponse;
import com.zenlenix.net.response.LessonViewStatusResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Lesson requests of LessonHttpModel (only the ones it calls).
 */
public interface LessonApiService {

    /**
     * 课程页面特权奖励统计
     */
    @GET("gateway/lessons/view/status")
    Observable<HttpResponse<LessonViewStatusResponse>> lessonViewStatus(
            @Query("babyId") int babyId,
            @Query("type") int type,
            @Query("lessonId") int lessonId,
            @Query("sectionId") int sectionId);

    /**
     * 课程浏览特权奖励展示
     */
    @GET("gateway/lessons/view/status")
    Observable<HttpResponse<LessonViewStatusResponse>> awardToast(
            @Query("babyId") int babyId,
            @Query("type") int type,
            @Query("courseId") int courseId,
            @Query("lessonId") int lessonId);

    /**
     * 课程列表
     */
    @GET("gateway/lessons")
    Observable<HttpResponse<List<LessonBean>>> lessons(@Query("courseId") int courseId);

    /**
     * 课程元数据
     */
    @GET("gateway/lessons/metadata")
    Observable<HttpResponse<LessonMetaData>> lessonMetaData(
            @Query("babyId") int babyId,
            @Query("type") int type,
            @Query("courseId") int courseId,
            @Query("lessonId") int lessonId);

    /**
     * 找出名字
     */
    @GET("gateway/lessons/poster")
    Observable<HttpResponse<LessonPosterBean>> lessonPoster(
            @Query("type") int type,
            @Query("sectionId") int sectionId,
            @Query("lessonId") int lessonId,
            @Query("code") int code);

    /**
     * 查找姓名结果展示
     */
    @GET("gateway/lessons/poster/view/status")
    Observable<HttpResponse<LessonPosterStatusResponse>> lessonPosterViewStatus(
            @Query("babyId") int babyId,
            @Query("type") int type,
            @Query("courseId") int courseId,
            @Query("lessonId") int lessonId);

    /**
     * 找出分享
     */
    @POST("gateway/lessons/poster/share")
    Observable<HttpResponse<Boolean>> lessonPosterShare(
            @Query("type") int type,
            @Query("sectionId") int sectionId,
            @Query("lessonId") int lessonId,
            @Query("code") int code);
}
