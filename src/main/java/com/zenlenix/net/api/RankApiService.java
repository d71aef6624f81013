package com.zenlenix.net.api;

import com.zenlenix.net.HttpResponse;
import com.zenlenix.net.response.CurrentRankResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Rank requests of RankHttpModel (only the one it calls).
 */
public interface RankApiService {

    /**
     * 当前排名
     */
    @GET("gateway/rank/current")
    Observable<HttpResponse<CurrentRankResponse>> getCurrentRank(
            @Query("status") String status,
            @Query("course") String course,
            @Query("gender") String gender,
            @Query("type") int type);
}
