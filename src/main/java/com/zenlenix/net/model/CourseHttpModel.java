/*
 * Issues the course requests: baby selection, appreciation and composition content, free and index
 * course lists, purchases, lesson lists, product listings and progress updates. Each request
 * method builds an Observable from the CourseApiService made in the constructor, passes the
 * response through ApiResponseFunc, keeps its data field or a value derived from it, applies
 * ioToMain and subscribes an RxHttpObserver around the caller's HttpCallback, so results arrive
 * only through that callback. Several methods add ids the caller does not pass: the customer id
 * from UserDbModel and the baby id from BaseApplication, both read at call time. Callers reach a
 * shared instance through getInstance.
 */
package com.zenlenix.net.model;

import com.zenlenix.BaseApplication;
import com.zenlenix.db.User;
import com.zenlenix.db.model.UserDbModel;
import com.zenlenix.net.ApiResponseFunc;
import com.zenlenix.net.ListResponse;
import com.zenlenix.net.RetrofitClient;
import com.zenlenix.net.api.CourseApiService;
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
import com.zenlenix.net.response.CourseIndexTypeResponse;
import com.zenlenix.rx.SchedulerUtil;

import framework.common.callback.HttpCallback;

import java.util.List;

public class CourseHttpModel extends BaseModel<CourseApiService> {
    public static CourseHttpModel mInstance;
    public CourseHttpModel() {
        mApi = RetrofitClient.getInstance().create(CourseApiService.class);
    }
    public static CourseHttpModel getInstance() {
        // The first call creates the model; later calls return the same object while mInstance is
        // non-null.
        if (mInstance == null) {
            mInstance = new CourseHttpModel();
        }
        return mInstance;
    }

    public void babySelect(int babyId, HttpCallback<Boolean> callback) {
        User user = UserDbModel.getUser();
        // customerId stays 0 when UserDbModel has no stored user; the babyId sent is the caller's
        // argument, not the application's current baby.
        int customerId = 0;
        if (user != null) {
            customerId = user.id;
        }
        BabySelectRequest request = new BabySelectRequest();
        request.babyId = babyId;
        request.customerId = customerId;
        mApi.babySelect(request)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 百家赏析
     * @param lessonId      课程id
     * @param courseType    课程类别，2：名家谱，3：名家课，5：国学进阶
     * @param callback
     */
    public void getCourseAppreciate(int lessonId, int courseType, HttpCallback<CourseAppreciateResponse> callback) {
        // Sent as lessonId then courseType; getCourseAppreciateAudios takes its parameters in the
        // opposite order, so check argument order when switching between them.
        mApi.courseAppreciate(lessonId, courseType)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 课程列表音频
     * @param courseType    课程类别 2：名家谱，3，名家课，5：国学进阶
     * @param lessonId      课程id
     * @param callback
     */
    public void getCourseAppreciateAudios(int courseType, int lessonId, HttpCallback<List<CourseAudioBean>> callback) {
        // The application's current baby id is prepended, so the request carries babyId,
        // courseType, lessonId in that order.
        int babyId = BaseApplication.instance.getBabyId();
        mApi.courseAppreciateAudios(babyId, courseType, lessonId)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 特色作文
     * @param lessonId
     * @param courseType    课程类别：2--名家谱，3--名家课，5--国学进阶
     * @param callback
     */
    public void getCourseCompose(int lessonId, int courseType, int babyId, HttpCallback<CourseComposeResponse> callback) {
        // babyId here comes from the caller, not BaseApplication, so it can differ from the baby
        // currently selected in the app.
        mApi.courseCompose(lessonId, courseType, babyId)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 课程首页免费课程列表
     * @param callback
     */
    public void getCourseFree(HttpCallback<List<CourseFreeBean>> callback) {
        mApi.courseFree()
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 课程首页课程列表
     * @param babyId        宝宝id，可空
     * @param callback
     */
    public void getCourseIndexList(int babyId, HttpCallback<CourseIndexTypeResponse> callback) {
        // The mapper calls getCourseIndexTypeRes on the payload, so the callback receives that
        // converted value rather than the raw payload; a null payload makes this lambda throw, and
        // the stream ends with an error instead of a value.
        mApi.coursesIndexList(babyId)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data.getCourseIndexTypeRes())
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 获取课程信息
     * @param courseId          课程id
     * @param callback
     */
    public void getCourseInfo(int courseId, HttpCallback<CourseBean> callback) {
        mApi.course(courseId)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 我的课程
     * @param productType           课程类别：1--名家课，2--名家谱，3--国学进阶，若无该参数则无类别区分
     * @param callback
     */
    public void getCourseList(int productType, HttpCallback<List<CourseBean>> callback) {
        mApi.courseList(productType)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 查询课程课程购买列表
     * @param callback
     */
    public void getCoursePurchased(HttpCallback<List<CoursePurchaseBean>> callback) {
        // The customer id is read from UserDbModel at call time; the fixed 1 after it is sent
        // unchanged on every call.
        int customerId = UserDbModel.getUserId();
        mApi.coursePurchased(customerId, 1)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 查询课程课程购买列表 -- TV
     * @param callback
     */
    public void getCoursePurchasedTV(HttpCallback<List<CoursePurchaseBean>> callback) {
        int customerId = UserDbModel.getUserId();
        // The TV variant adds the application's current baby id between the customer id and the
        // same fixed 1.
        int babyId = BaseApplication.instance.getBabyId();
        mApi.coursePurchasedTv(customerId, babyId, 1)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 课程章节列表
     * @param courseId          课程id
     * @param callback
     */
    public void getLessonList(int courseId, int babyId, HttpCallback<List<LessonBean>> callback) {
        // Two baby ids go out: the application's current one first, then the caller's babyId; they
        // may be equal or differ, and lessons receives both in that order.
        int currentBabyId = BaseApplication.instance.getBabyId();
        mApi.lessons(currentBabyId, courseId, babyId)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     *  产品课程列表
     * @param productId             产品课程id
     * @param sectionType           板块类别 （1：付费课程，2：免费课程）
     * @param callback
     */
    public void getProductCourse(Integer productId, String sectionType, int page, int pageSize, HttpCallback<ListResponse<ProductCourseBean>> callback) {
        // productId is a boxed Integer, so a caller may pass null; it is forwarded as is, together
        // with the stored customer id and the paging values.
        int customerId = UserDbModel.getUserId();
        mApi.productCourse(productId, customerId, sectionType, page, pageSize)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     *  常识检测获取所有部分课程列表
     */
    public void getProductMaterial(int page, int pageSize, HttpCallback<ListResponse<ProductMaterialBean>> callback) {
        // Paging values pass through unchanged; only the customer id is added from UserDbModel.
        int customerId = UserDbModel.getUserId();
        mApi.productMaterial(customerId, page, pageSize)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 课程学习进度更新
     * @param request
     * @param callback
     */
    public void updateCourseProcess(CourseProcessRequest request, HttpCallback<String> callback) {
        mApi.courseProcess(request)
                .map(new ApiResponseFunc<>())
                .map(data -> {
                    // A null payload is replaced by an empty string, so the callback always gets a
                    // non-null String: null yields "", any other value is passed on unchanged.
                    if (data.data == null) {
                        return "";
                    }
                    return data.data;
                })
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }
}
