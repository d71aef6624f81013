/*
 * Wraps the writing, course and exam calls of WriteApiService as callback-style methods on one
 * shared instance. getInstance creates that instance on first use, and its constructor gets the
 * service from RetrofitClient and stores it in the inherited mApi field that every method reads.
 * Each method builds the same chain: call the service, pass the response through ApiResponseFunc,
 * keep only its data field, apply SchedulerUtil.INSTANCE.ioToMain(), and subscribe an
 * RxHttpObserver built from the caller's LoadCallback. Methods return at once, so results arrive
 * later through that observer, not as return values.
 */
package com.zenlenix.net.model;

import app.callback.LoadCallback;
import com.zenlenix.net.ApiResponseFunc;
import com.zenlenix.net.RetrofitClient;
import com.zenlenix.net.api.WriteApiService;
import com.zenlenix.net.bean.CalligraphyArrange;
import com.zenlenix.net.bean.ContentVideo;
import com.zenlenix.net.response.CalligraphySchoolResponse;
import com.zenlenix.net.request.ExamHistoryRequest;
import com.zenlenix.net.request.FinishExamRequest;
import com.zenlenix.net.request.StartExamRequest;
import com.zenlenix.net.request.SubmitHandWritingRequest;
import com.zenlenix.net.request.SubmitSystemTestRequest;
import com.zenlenix.net.request.SystemTestRequest;
import com.zenlenix.net.request.UpdateExamRequest;
import com.zenlenix.net.response.CalligraphyDefaultResponse;
import com.zenlenix.net.response.CustomerExamWholeResp;
import com.zenlenix.net.response.ExamCourseListResponse;
import com.zenlenix.net.response.ExamPageListResponse;
import com.zenlenix.net.response.ExamWriteHistoryResponse;
import com.zenlenix.net.response.FinishExamResp;
import com.zenlenix.net.response.StartExamResponse;
import com.zenlenix.net.response.SubmitSystemTestResponse;
import com.zenlenix.net.response.SystemCourseListResponse;
import com.zenlenix.net.response.SystemTestResponse;
import com.zenlenix.net.response.SystemTestResultDetailResponse;
import com.zenlenix.net.response.WordDetailResponse;
import com.zenlenix.rx.SchedulerUtil;

import java.util.List;

public class WriteHttpModel extends BaseModel<WriteApiService> {

    /**
     * Single shared instance; null until the first getInstance call, then reused on every later
     * call.
     */
    private static WriteHttpModel mInstance;

    /**
     * Private so instances come only from getInstance; the service assigned here is what all
     * request methods below call, so it must be set before any of them runs.
     */
    private WriteHttpModel() {
        super();
        mApi = RetrofitClient.getInstance().create(WriteApiService.class);
    }

    /**
     * Creates the model on the first call and returns that same object on each later call.
     */
    public static WriteHttpModel getInstance() {
        if (mInstance == null) {
            mInstance = new WriteHttpModel();
        }
        return mInstance;
    }

    /**
     * Fetches details for one word; wordId is passed to the service unchanged.
     */
    public void getWordsInfo(Integer wordId, LoadCallback<WordDetailResponse> loadCallback) {
        // The first map runs ApiResponseFunc on the raw response and the second reads data from
        // its output, so this order is needed for the callback to get a WordDetailResponse instead
        // of the wrapper; the final subscribe starts the chain.
        mApi.getWordInfo(wordId).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 获取课程列表(临帖状态)
     */
    public void getSystemCourse(String courseCode, LoadCallback<List<CalligraphyDefaultResponse>> loadCallback) {
        // courseCode goes to the service as given; the result type
        // List<CalligraphyDefaultResponse> is shared with three other course-list methods below.
        mApi.getSystemCourse(courseCode).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 获取课程列表(临帖状态V2)
     */
    public void getWritingCourseRedV2(String courseCode, LoadCallback<List<CalligraphyDefaultResponse>> loadCallback) {
        // Same chain and result type as getSystemCourse, but it calls the service's
        // getWritingCourseRedV2 method instead.
        mApi.getWritingCourseRedV2(courseCode).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 获取课程列表(前测状态)
     */
    public void getCalligraphyPrePrimaryList(LoadCallback<List<CalligraphyDefaultResponse>> loadCallback) {
        // Takes no request argument; only the callback is supplied.
        mApi.getCalligraphyPrePrimaryList().map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 获取课程列表（字库状态）
     */
    public void getCalligraphyDefaultList(LoadCallback<List<CalligraphyDefaultResponse>> loadCallback) {
        // Same no-argument shape and result type as getCalligraphyPrePrimaryList, calling a
        // different service method.
        mApi.getCalligraphyDefaultList().map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 获取课程列表（复习状态）
     */
    public void getExamCourse(String courseId, LoadCallback<List<ExamCourseListResponse>> loadCallback) {
        // Returns a list of ExamCourseListResponse for the given courseId string.
        mApi.getExamCourse(courseId).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 获取课程详情（复习状态）
     */
    public void getCourseDetail(String courseId, LoadCallback<List<ExamPageListResponse>> loadCallback) {
        // Uses the same courseId string form as getExamCourse but yields a list of
        // ExamPageListResponse.
        mApi.getCourseDetail(courseId).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 获取课程列表（随意写字）
     */
    public void getNewSystemCourse(String courseId, LoadCallback<List<SystemCourseListResponse>> loadCallback) {
        // Yields a list of SystemCourseListResponse for courseId.
        mApi.getNewSystemCourse(courseId).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 获取课程安排
     */
    public void getCalligraphyArrange(LoadCallback<List<CalligraphyArrange>> loadCallback) {
        mApi.getCalligraphyArrange().map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 获取课程安排下的书法学校列表
     */
    public void getCalligraphySchoolList(String arrangeId, String type, LoadCallback<List<CalligraphySchoolResponse>> loadCallback) {
        // arrangeId and type go to the service in this order; both are Strings, so swapping the
        // arguments still compiles but sends them reversed.
        mApi.getCalligraphySchoolList(arrangeId, type).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 获取书写难度
     */
    public void getWriteDifficulty(LoadCallback<String> loadCallback) {
        // The difficulty arrives as a String in the callback.
        mApi.getWriteDifficulty().map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 修改书写难度
     */
    public void updateWriteDifficulty(String difficulty, LoadCallback<Boolean> loadCallback) {
        // Sends the difficulty as a String; the callback gets a Boolean.
        mApi.updateWriteDifficulty(difficulty).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 执行评测 获取 视频url
     */
    public void getVideoInfoById(String id, LoadCallback<ContentVideo> loadCallback) {
        // Calls the service's getVideoPlay with the id, and the callback receives a ContentVideo.
        mApi.getVideoPlay(id).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 开始考试
     */
    public void startExam(StartExamRequest startExamRequest, LoadCallback<StartExamResponse> loadCallback) {
        // Sends the StartExamRequest as built; with its defaults that means ids 0, an empty
        // startTime and type "1".
        mApi.startExam(startExamRequest).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 进入历史记录
     */
    public void queryCustomerExamList(ExamHistoryRequest examRequest, LoadCallback<ExamWriteHistoryResponse> loadCallback) {
        // Unpacks the request into four separate arguments in the order currentPage, examCourseId,
        // examId, pageSize; with untouched defaults that is 1, 0, 0, 10000. A null examRequest
        // throws NullPointerException here, before any call is made.
        mApi.queryCustomerExamList(examRequest.currentPage, examRequest.examCourseId, examRequest.examId, examRequest.pageSize).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 测试页面接口
     */
    public void queryCustomerExamWholeResp(int examId, LoadCallback<CustomerExamWholeResp> loadCallback) {
        // examId is a primitive int, so it cannot be null.
        mApi.queryCustomerExamWholeResp(examId).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 上传测试笔迹数据接口
     */
    public void uploadExamHandwriting(SubmitHandWritingRequest submitHandWriting, LoadCallback<Boolean> loadCallback) {
        // Uploads one SubmitHandWritingRequest; the callback gets a Boolean.
        mApi.uploadExamHandwriting(submitHandWriting).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 结束考试，上传计时器时间接口 ，返回成绩
     */
    public void customerExamScore(FinishExamRequest finishExamRequest, LoadCallback<FinishExamResp> loadCallback) {
        // Sends the finish request and passes the returned FinishExamResp to the callback.
        mApi.customerExamScore(finishExamRequest).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * 更新测试页面的用时
     */
    public void updateCustomerExamInfo(UpdateExamRequest updateExamRequest, LoadCallback<Boolean> loadCallback) {
        // Sends the UpdateExamRequest; the callback gets a Boolean.
        mApi.updateCustomerExamInfo(updateExamRequest).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * Requests the system test list; SystemTestRequest defaults to an empty label and courseId -1
     * unless the caller sets them.
     */
    public void getSystemTestList(SystemTestRequest systemTestRequest, LoadCallback<SystemTestResponse> loadCallback) {
        mApi.getSystemTestList(systemTestRequest).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * Fetches the result detail for one system test by its int id.
     */
    public void systemTestResultInfo(int id, LoadCallback<SystemTestResultDetailResponse> loadCallback) {
        mApi.systemTestResultInfo(id).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

    /**
     * Submits a SubmitSystemTestRequest and hands the SubmitSystemTestResponse to the callback.
     */
    public void submitSystemTest(SubmitSystemTestRequest submitSystemTestRequest, LoadCallback<SubmitSystemTestResponse> loadCallback) {
        mApi.submitSystemTest(submitSystemTestRequest).map(new ApiResponseFunc<>()).map(detailResponseApiResponse -> detailResponseApiResponse.data).compose(SchedulerUtil.INSTANCE.ioToMain()).subscribe(new RxHttpObserver<>(loadCallback));
    }

}
