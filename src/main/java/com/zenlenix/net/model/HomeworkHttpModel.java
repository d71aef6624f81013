/*
 * Sends homework and exam requests: detail, paged list, counts, submission and unfinished-work
 * queries. Each request method follows the chain ApiResponseFunc, take the data field, ioToMain,
 * then an RxHttpObserver around the caller's HttpCallback. There is no getInstance here, so each
 * caller constructs its own model with its own HomeworkApiService proxy. list and statistics read
 * the baby id from BaseApplication at call time, while unsubmitCourse takes it from the caller.
 */
package com.zenlenix.net.model;

import com.zenlenix.BaseApplication;
import com.zenlenix.net.ApiResponseFunc;
import com.zenlenix.net.ListResponse;
import com.zenlenix.net.RetrofitClient;
import com.zenlenix.net.api.HomeworkApiService;
import com.zenlenix.net.bean.HomeworkItemBean;
import com.zenlenix.net.bean.HomeworkUnsubmitBean;
import com.zenlenix.net.bean.HomeworkUnsubmitCourseBean;
import com.zenlenix.net.request.HomeworkRequest;
import com.zenlenix.net.response.HomeworkStatisticsResponse;
import com.zenlenix.rx.SchedulerUtil;

import framework.common.callback.HttpCallback;

import java.util.List;

/**
 * 作业考试相关
 */

public class HomeworkHttpModel extends BaseModel<HomeworkApiService> {
    public HomeworkHttpModel() {
        mApi = RetrofitClient.getInstance().create(HomeworkApiService.class);
    }

    /**
     * 作业详情
     * @param homeworkId    作业id
     * @param callback
     */
    public void detail(int homeworkId, HttpCallback<HomeworkItemBean> callback) {
        mApi.homeworkDetail(homeworkId)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 作业列表
     * @param page          页码
     * @param pageSize      条数
     * @param callback
     */
    public void list(int page, int pageSize, HttpCallback<ListResponse<HomeworkItemBean>> callback) {
        // The baby comes from the application, so the list follows whichever baby is current; only
        // page and pageSize are under the caller's control.
        int babyId = BaseApplication.instance.getBabyId();
        mApi.homeworkList(babyId, page, pageSize)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 作业数量统计
     * @param callback
     */
    public void statistics(HttpCallback<HomeworkStatisticsResponse> callback) {
        // Counts are requested for the application's current baby, read at call time rather than
        // passed in.
        int babyId = BaseApplication.instance.getBabyId();
        mApi.homeworkStatistics(babyId)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 作业提交
     * @param request
     * @param callback
     */
    public void submit(HomeworkRequest request, HttpCallback<Integer> callback) {
        // The request is sent as the caller built it; the Integer payload is passed on to the
        // callback unchanged.
        mApi.homeworkSubmit(request)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 未做作业列表
     * @param lessonId      课程id
     * @param courseType    课程类别. 产品标识：3--名家课，2--名家谱
     * @param lessonType    作业类别：1--课后作业，2--教师引导，3--升级考试，4--结课考试
     * @param page          页码
     * @param pageSize      条数
     * @param callback
     */
    public void unsubmit(int lessonId, int courseType, int lessonType, String ids, int page, int pageSize, HttpCallback<ListResponse<HomeworkUnsubmitBean>> callback) {
        // ids has no doc entry; it is forwarded as given, in the fourth position between
        // lessonType and page.
        mApi.unsubmit(lessonId, courseType, lessonType, ids, page, pageSize)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 未做作业课程列表
     * @param babyId        宝宝id
     * @param callback
     */
    public void unsubmitCourse(int babyId, HttpCallback<List<HomeworkUnsubmitCourseBean>> callback) {
        // Unlike list and statistics, the baby id here is the caller's argument rather than the
        // application's current one.
        mApi.unsubmitCourse(babyId)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }
}
