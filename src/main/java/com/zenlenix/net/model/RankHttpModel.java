/*
 * Fetches the current ranking through RankApiService, filtered by the status, course, gender and
 * type passed in; the response goes through ApiResponseFunc, its data field is kept, ioToMain is
 * applied and the caller's HttpCallback is notified via RxHttpObserver. Callers share one lazily
 * created instance from getInstance.
 */
package com.zenlenix.net.model;

import com.zenlenix.net.ApiResponseFunc;
import com.zenlenix.net.RetrofitClient;
import com.zenlenix.net.api.RankApiService;
import com.zenlenix.net.response.CurrentRankResponse;
import com.zenlenix.rx.SchedulerUtil;

import framework.common.callback.HttpCallback;

/**
 * 排名相关
 */

public class RankHttpModel extends BaseModel<RankApiService> {
    public static RankHttpModel mInstance;
    public RankHttpModel() {
        mApi = RetrofitClient.getInstance().create(RankApiService.class);
    }
    public static RankHttpModel getInstance() {
        if (mInstance == null) {
            mInstance = new RankHttpModel();
        }
        return mInstance;
    }

    public void getCurrentRank(String status, String course, String gender, int type, HttpCallback<CurrentRankResponse> callback) {
        // The four filters are forwarded in the order received; none is checked or defaulted here.
        mApi.getCurrentRank(status, course, gender, type)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    public void getHistoryRank(HttpCallback callback) {

    }
}
