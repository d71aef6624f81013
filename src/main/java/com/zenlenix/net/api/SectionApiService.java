package com.zenlenix.net.api;

import com.zenlenix.net.HttpResponse;
import com.zenlenix.net.bean.SectionBean;
import com.zenlenix.net.response.SectionFeedBackResponse;
import com.zenlenix.net.response.SectionViewStatusResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Section requests of SectionHttpModel (only the ones it calls).
 */
public interface SectionApiService {

    /**
     * 课程小节列表
     */
    @GET("gateway/sections")
    Observable<HttpResponse<List<SectionBean>>> sections(@Query("lessonId") int lessonId);

    /**
     * 小节反馈
     */
    @POST("gateway/sections/feedback")
    Observable<HttpResponse<SectionFeedBackResponse>> sectionsFeedback(
            @Query("customerId") int customerId,
            @Query("lessonId") int lessonId,
            @Query("sectionId") int sectionId,
            @Query("score") int score,
            @Query("type") int type);

    /**
     * 小节浏览状态
     */
    @GET("gateway/sections/view/status")
    Observable<HttpResponse<SectionViewStatusResponse>> sectionsViewStatus(
            @Query("babyId") int babyId,
            @Query("customerId") int customerId,
            @Query("lessonId") int lessonId,
            @Query("sectionId") int sectionId,
            @Query("status") int status);
}
