package com.zenlenix.net.api;

import com.zenlenix.net.HttpResponse;
import com.zenlenix.net.ListResponse;
import com.zenlenix.net.bean.CircleBean;
import com.zenlenix.net.request.CirclePraiseRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Circle requests of CircleHttpModel (only the ones it calls).
 */
public interface CircleApiService {

    /**
     * 圈子数量统计
     */
    @GET("gateway/circle/count")
    Observable<HttpResponse<Integer>> circleCount(@Query("type") int type);

    /**
     * 圈子点赞
     */
    @POST("gateway/circle/praise")
    Observable<HttpResponse<Boolean>> circlePraise(@Body CirclePraiseRequest request);

    /**
     * 圈子列表
     */
    @GET("gateway/circle/list")
    Observable<HttpResponse<ListResponse<CircleBean>>> circleList(
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize,
            @Query("type") int type);
}
