package com.zenlenix.net.api;

import com.zenlenix.net.HttpResponse;
import com.zenlenix.net.ListResponse;
import com.zenlenix.net.bean.CourseAudioBean;
import com.zenlenix.net.bean.CourseBean;
import com.zenlenix.net.bean.CourseFreeBean;
import com.zenlenix.net.bean.CoursePurchaseBean;
import com.zenlenix.net.bean.LessonBean;
import com.zenlenix.net.bean.ProductCourseBean;
import com.zenlenix.net.bean.ProductMaterialBean;
import com.zenlenix.net.request.BabySelectRequest;
import com.zenlenix.net.request.CourseProcessRequest;
import com.zenlenix.net.response.CourseAppreciateResponse;
import com.zenlenix.net.response.CourseComposeResponse;
import com.zenlenix.net.response.CourseIndexResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Course requests of CourseHttpModel (only the ones it calls).
 */
public interface CourseApiService {

    /**
     * 选择宝宝
     */
    @POST("gateway/baby/select")
    Observable<HttpResponse<Boolean>> babySelect(@Body BabySelectRequest request);

    /**
     * 百家赏析
     */
    @GET("gateway/courses/appreciate")
    Observable<HttpResponse<CourseAppreciateResponse>> courseAppreciate(
            @Query("lessonId") int lessonId,
            @Query("courseType") int courseType);

    /**
     * 课程列表音频
     */
    @GET("gateway/courses/appreciate/audios")
    Observable<HttpResponse<List<CourseAudioBean>>> courseAppreciateAudios(
            @Query("babyId") int babyId,
            @Query("courseType") int courseType,
            @Query("lessonId") int lessonId);

    /**
     * 特色作文
     */
    @GET("gateway/courses/compose")
    Observable<HttpResponse<CourseComposeResponse>> courseCompose(
            @Query("lessonId") int lessonId,
            @Query("courseType") int courseType,
            @Query("babyId") int babyId);

    /**
     * 课程首页免费课程列表
     */
    @GET("gateway/courses/free")
    Observable<HttpResponse<List<CourseFreeBean>>> courseFree();

    /**
     * 课程首页课程列表
     */
    @GET("gateway/courses/index/list")
    Observable<HttpResponse<CourseIndexResponse>> coursesIndexList(@Query("babyId") int babyId);

    /**
     * 获取课程信息
     */
    @GET("gateway/courses/info")
    Observable<HttpResponse<CourseBean>> course(@Query("courseId") int courseId);

    /**
     * 我的课程
     */
    @GET("gateway/courses/list")
    Observable<HttpResponse<List<CourseBean>>> courseList(@Query("productType") int productType);

    /**
     * 课程购买列表
     */
    @GET("gateway/courses/purchased")
    Observable<HttpResponse<List<CoursePurchaseBean>>> coursePurchased(
            @Query("customerId") int customerId,
            @Query("type") int type);

    /**
     * 课程购买列表 -- TV
     */
    @GET("gateway/courses/purchased/tv")
    Observable<HttpResponse<List<CoursePurchaseBean>>> coursePurchasedTv(
            @Query("customerId") int customerId,
            @Query("babyId") int babyId,
            @Query("type") int type);

    /**
     * 课程章节列表: the application's current baby first, then the baby the caller names.
     */
    @GET("gateway/courses/lessons")
    Observable<HttpResponse<List<LessonBean>>> lessons(
            @Query("currentBabyId") int currentBabyId,
            @Query("courseId") int courseId,
            @Query("babyId") int babyId);

    /**
     * 产品课程列表
     */
    @GET("gateway/product/course")
    Observable<HttpResponse<ListResponse<ProductCourseBean>>> productCourse(
            @Query("productId") Integer productId,
            @Query("customerId") int customerId,
            @Query("sectionType") String sectionType,
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize);

    /**
     * 常识检测课程列表
     */
    @GET("gateway/product/material")
    Observable<HttpResponse<ListResponse<ProductMaterialBean>>> productMaterial(
            @Query("customerId") int customerId,
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize);

    /**
     * 课程学习进度更新
     */
    @POST("gateway/courses/process")
    Observable<HttpResponse<String>> courseProcess(@Body CourseProcessRequest request);
}
