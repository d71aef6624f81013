package com.zenlenix.net.api;

import com.zenlenix.net.HttpResponse;
import com.zenlenix.net.ListResponse;
import com.zenlenix.net.bean.HomeworkItemBean;
import com.zenlenix.net.bean.HomeworkUnsubmitBean;
import com.zenlenix.net.bean.HomeworkUnsubmitCourseBean;
import com.zenlenix.net.request.HomeworkRequest;
import com.zenlenix.net.response.HomeworkStatisticsResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Homework requests of HomeworkHttpModel (only the ones it calls).
 */
public interface HomeworkApiService {

    /**
     * 作业详情
     */
    @GET("gateway/homework/detail")
    Observable<HttpResponse<HomeworkItemBean>> homeworkDetail(@Query("homeworkId") int homeworkId);

    /**
     * 作业列表
     */
    @GET("gateway/homework/list")
    Observable<HttpResponse<ListResponse<HomeworkItemBean>>> homeworkList(
            @Query("babyId") int babyId,
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize);

    /**
     * 作业数量统计
     */
    @GET("gateway/homework/statistics")
    Observable<HttpResponse<HomeworkStatisticsResponse>> homeworkStatistics(@Query("babyId") int babyId);

    /**
     * 作业提交
     */
    @POST("gateway/homework/submit")
    Observable<HttpResponse<Integer>> homeworkSubmit(@Body HomeworkRequest request);

    /**
     * 未做作业列表
     */
    @GET("gateway/homework/unsubmit")
    Observable<HttpResponse<ListResponse<HomeworkUnsubmitBean>>> unsubmit(
            @Query("lessonId") int lessonId,
            @Query("courseType") int courseType,
            @Query("lessonType") int lessonType,
            @Query("ids") String ids,
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize);

    /**
     * 未做作业课程列表
     */
    @GET("gateway/homework/unsubmit/course")
    Observable<HttpResponse<List<HomeworkUnsubmitCourseBean>>> unsubmitCourse(@Query("babyId") int babyId);
}
