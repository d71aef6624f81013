/*
 * Sends the circle requests: count, praise and paged list. Each request method builds an
 * Observable from the CircleApiService made in the constructor, passes the response through
 * ApiResponseFunc, keeps its data field, applies SchedulerUtil's ioToMain and reports through an
 * RxHttpObserver wrapping the caller's HttpCallback. Nothing is returned; results arrive only
 * through that callback. Callers share one instance held in mInstance.
 */
package com.zenlenix.net.model;

import com.zenlenix.BaseApplication;
import com.zenlenix.db.User;
import com.zenlenix.db.model.UserDbModel;
import com.zenlenix.net.ApiResponseFunc;
import com.zenlenix.net.ListResponse;
import com.zenlenix.net.RetrofitClient;
import com.zenlenix.net.api.CircleApiService;
import com.zenlenix.net.bean.CircleBean;
import com.zenlenix.net.request.CirclePraiseRequest;
import com.zenlenix.rx.SchedulerUtil;

import framework.common.callback.HttpCallback;

/**
 * 圈子模块网络请求
 */

public class CircleHttpModel extends BaseModel<CircleApiService> {
    public static CircleHttpModel mInstance;
    public CircleHttpModel() {
        mApi = RetrofitClient.getInstance().create(CircleApiService.class);
    }
    public static CircleHttpModel getInstance() {
        // Lazy creation: the first call builds the model, and later calls return that same object
        // while mInstance stays non-null.
        if (mInstance == null) {
            mInstance = new CircleHttpModel();
        }
        return mInstance;
    }

    /**
     * 圈子数量统计
     * @param type          拉取类别，1 -- 本人 2 -- 外部，可空
     * @param callback
     */
    public void circleCount(int type, HttpCallback<Integer> callback) {
        mApi.circleCount(type)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 圈子点赞
     * @param postId
     * @param callback
     */
    public void circlePraise(int postId, HttpCallback<Boolean> callback) {
        User user = UserDbModel.getUser();
        // Stays 0 when UserDbModel has no stored user, so a praise request is still built and
        // sent.
        int customerId = 0;
        if (user != null) {
            customerId = user.id;
        }
        CirclePraiseRequest request = new CirclePraiseRequest();
        // The baby id is read from the application at call time, not passed in, so the currently
        // selected baby decides which id goes into the request.
        request.babyId = BaseApplication.instance.getBabyId();
        request.customerId = customerId;
        request.postId = postId;
        mApi.circlePraise(request)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 圈子列表
     * @param page          页码
     * @param pageSize      条数
     * @param type          拉取类别：1 -- 本人 2 -- 外部，可空
     * @param callback
     */
    public void getCircleList(int page, int pageSize, int type, HttpCallback<ListResponse<CircleBean>> callback) {
        mApi.circleList(page, pageSize, type)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }


}
