package com.zenlenix.net.model;

import com.zenlenix.BaseApplication;
import com.zenlenix.net.ApiResponseFunc;
import com.zenlenix.net.RetrofitClient;
import com.zenlenix.net.api.LessonApiService;
import com.zenlenix.net.bean.LessonBean;
import com.zenlenix.net.bean.LessonMetaData;
import com.zenlenix.net.bean.LessonPosterBean;
import com.zenlenix.net.response.LessonPosterStatusResponse;
import com.zenlenix.net.response.LessonViewStatusResponse;
import com.zenlenix.rx.SchedulerUtil;

import framework.common.callback.HttpCallback;

import java.util.List;

/**
 * 课程学习
 */
public class LessonHttpModel extends BaseModel<LessonApiService> {
    /**
     * Shared instance filled in lazily by getInstance. The constructor stays public.
     */
    public static LessonHttpModel mInstance;
    public LessonHttpModel() {
        mApi = RetrofitClient.getInstance().create(LessonApiService.class);
    }

    public static LessonHttpModel getInstance() {
        if (mInstance == null) {
            mInstance = new LessonHttpModel();
        }
        return mInstance;
    }

    /**
     * 课程浏览特权奖励展示接口
     * @param type
     * @param courseId
     * @param lessonId
     */
    public void getAwardToast(int type, int courseId, int lessonId, HttpCallback<LessonViewStatusResponse> callback) {
        // This uses the same endpoint as getLessonViewStatus. Here babyId comes from the
        // application, and the last two arguments are sent as courseId and lessonId.
        int babyId = BaseApplication.instance.getBabyId();
        mApi.awardToast(babyId, type, courseId, lessonId)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 获取课程列表
     * @param courseId          课程id
     * @param callback
     */
    public void getLessonList(int courseId, HttpCallback<List<LessonBean>> callback) {
        // Only courseId is sent. No baby id is attached, unlike the lesson list in
        // CourseHttpModel.
        mApi.lessons(courseId)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 课程元数据查询
     * @param type          0-- 课程，1 -- 课程列表
     * @param courseId      课程id
     * @param lessonId      课程id
     * @param callback
     */
    public void getLessonMetaData(int type, int courseId, int lessonId, HttpCallback<LessonMetaData> callback) {
        // babyId is read from the application at call time. type, courseId and lessonId are
        // forwarded unchanged.
        int babyId = BaseApplication.instance.getBabyId();
        mApi.lessonMetaData(babyId, type, courseId, lessonId)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 找出名字
     * @param type
     * @param sectionId
     * @param lessonId
     * @param callback
     */
    public void getLessonPoster(int type, int sectionId, int lessonId, int code, HttpCallback<LessonPosterBean> callback) {
        // No baby or customer id is added. code is forwarded exactly as the caller gives it.
        mApi.lessonPoster(type, sectionId, lessonId, code)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 查找姓名结果展示
     * @param type
     * @param courseId
     * @param lessonId
     */
    public void getLessonPosterViewStatus(int type, int courseId, int lessonId, HttpCallback<LessonPosterStatusResponse> callback) {
        // babyId comes from the application, not from the caller.
        int babyId = BaseApplication.instance.getBabyId();
        mApi.lessonPosterViewStatus(babyId, type, courseId, lessonId)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 课程页面特权奖励统计
     * @param babyId    宝宝id
     * @param type      0 -- 课程, 1-- 课程列表
     * @param lessonId  课程id
     * @param sectionId 课程id
     * @param callback
     */
    public void getLessonViewStatus(int babyId, int type, int lessonId, int sectionId, HttpCallback<LessonViewStatusResponse> callback) {
        // babyId comes from the caller. The last two slots get lessonId and sectionId.
        mApi.lessonViewStatus(babyId, type, lessonId, sectionId)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 找出分享
     * @param type
     * @param sectionId
     * @param lessonId
     * @param callback
     */
    public void lessonPosterShare(int type, int sectionId, int lessonId, int code, HttpCallback<Boolean> callback) {
        // This takes the same arguments as getLessonPoster, but the callback receives only a
        // Boolean.
        mApi.lessonPosterShare(type, sectionId, lessonId, code)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

}
