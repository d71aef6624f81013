/*
 * Declares the writing, exam, quiz and calligraphy-course endpoints as a second Retrofit
 * interface, using the same HttpResponse envelope and Observable return type as ApiService. Some
 * paths are read with different payload types. getSystemCourse and getNewSystemCourse both call
 * gateway/writing/courses/type, one parsing into CalligraphyDefaultResponse and the other into
 * SystemCourseListResponse. getVideoPlay duplicates the video-play call in ApiService.
 * systemTestResultInfo reads the same result path that ApiService.getDictationResultDetail reads
 * into another type.
 */
package com.zenlenix.net.api;

import com.zenlenix.net.HttpResponse;
import com.zenlenix.net.bean.CalligraphyArrange;
import com.zenlenix.net.bean.ContentVideo;
import com.zenlenix.net.request.FinishExamRequest;
import com.zenlenix.net.request.StartExamRequest;
import com.zenlenix.net.request.SubmitHandWritingRequest;
import com.zenlenix.net.request.SubmitSystemTestRequest;
import com.zenlenix.net.request.SystemTestRequest;
import com.zenlenix.net.request.UpdateExamRequest;
import com.zenlenix.net.response.CalligraphyDefaultResponse;
import com.zenlenix.net.response.CalligraphySchoolResponse;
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

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Ids arrive in mixed types. getWordInfo takes a nullable Integer, and Retrofit omits a query
 * parameter whose value is null. getCourseDetail takes examId as a String, and
 * queryCustomerExamWholeResp takes an int customerExamId. updateWriteDifficulty sends its value as
 * a query parameter on a POST with no body. getSystemTestList is a POST that reads data through a
 * request body.
 */
public interface WriteApiService {

    /**
     * 默写列表
     */
    @GET("gateway/exam/course/queryExamCourseListByType")
    Observable<HttpResponse<List<ExamCourseListResponse>>> getExamCourse(@Query("type") String typeNum);

    /**
     * Lists one page of the customer's exam records, filtered by both examCourseId and examId.
     * Unlike the ListResponse paging in ApiService, the page comes back wrapped in
     * ExamWriteHistoryResponse.
     */
    @GET("gateway/exam/customer/queryCustomerExamList")
    Observable<HttpResponse<ExamWriteHistoryResponse>> queryCustomerExamList(@Query("currentPage")int currentPage, @Query("examCourseId")int examCourseId, @Query("examId")int examId, @Query("pageSize")int pageSize);

    /**
     * 拿到字词详情
     */
    @GET("gateway/writing/courses/words/info")
    Observable<HttpResponse<WordDetailResponse>> getWordInfo(@Query("id") Integer wordId);

    /**
     * 开始考试
     */
    @POST("gateway/exam/customer/startExam")
    Observable<HttpResponse<StartExamResponse>> startExam(@Body StartExamRequest request);

    /**
     * 修改考试信息
     */

    @POST("gateway/exam/customer/updateCustomerExamInfo")
    Observable<HttpResponse<Boolean>> updateCustomerExamInfo(@Body UpdateExamRequest request);
    /**
     * 根据一个考试id拿到对应的试卷
     */

    @GET("gateway/exam/customer/queryCustomerExamWholeResp")
    Observable<HttpResponse<CustomerExamWholeResp>> queryCustomerExamWholeResp(@Query("customerExamId") int customerExamId);

    /**
     * 上传手写笔迹
     */
    @POST("gateway/exam/customer/uploadExamHandwriting")
    Observable<HttpResponse<Boolean>> uploadExamHandwriting(@Body SubmitHandWritingRequest request);

    /**
     * 提交考试成绩
     */
    @POST("gateway/exam/customer/customerExamScore")
    Observable<HttpResponse<FinishExamResp>> customerExamScore(@Body FinishExamRequest request);

    /**
     * 根据考试id拿到试卷页列表
     */
    @GET("gateway/exam/course/queryExamPageListByExamId")
    Observable<HttpResponse<List<ExamPageListResponse>>> getCourseDetail(@Query("examId") String examId);

    /**
     * 获取视频播放信息
     *
     * @param id 视频id
     */
    @GET("gateway/aliyun/video/play")
    Observable<HttpResponse<ContentVideo>> getVideoPlay(@Query("videoId") String id);

    /**
     * 根据type拿到系统课程列表
     */
    @GET("gateway/writing/courses/type")
    Observable<HttpResponse<List<CalligraphyDefaultResponse>>> getSystemCourse(@Query("type") String type);

    /**
     * 根据type拿到新版系统课程列表
     */
    @GET("gateway/writing/courses/type")
    Observable<HttpResponse<List<SystemCourseListResponse>>> getNewSystemCourse(@Query("type") String type);

    /**
     * 根据type拿到字词列表
     */
    @GET("gateway/writing/courses/red/v2")
    Observable<HttpResponse<List<CalligraphyDefaultResponse>>> getWritingCourseRedV2(@Query("type") String type);

    /**
     * 拿到默认字词列表
     */
    @GET("gateway/writing/courses/white")
    Observable<HttpResponse<List<CalligraphyDefaultResponse>>> getCalligraphyDefaultList();

    /**
     * 拿到幼小字词列表
     */
    @GET("gateway/writing/courses/kindergarten")
    Observable<HttpResponse<List<CalligraphyDefaultResponse>>> getCalligraphyPrePrimaryList();

    /**
     * 提交系统课程默写成绩
     */
    @POST("gateway/quiz/exercise/submit")
    Observable<HttpResponse<SubmitSystemTestResponse>> submitSystemTest(@Body SubmitSystemTestRequest request);

    /**
     * 获取课程安排
     */
    @GET("gateway/calligraphy/arrange/list")
    Observable<HttpResponse<List<CalligraphyArrange>>> getCalligraphyArrange();

    /**
     * 获取课程安排下的书法学校列表
     */
    @GET("gateway/calligraphy/school/list")
    Observable<HttpResponse<List<CalligraphySchoolResponse>>> getCalligraphySchoolList(@Query("arrangeId") String arrangeId, @Query("type") String type);

    /**
     * 获取书写难度
     */
    @GET("gateway/writing/difficulty")
    Observable<HttpResponse<String>> getWriteDifficulty();

    /**
     * 修改书写难度
     */
    @POST("gateway/writing/difficulty/update")
    Observable<HttpResponse<Boolean>> updateWriteDifficulty(@Query("difficulty") String difficulty);

    /**
     * 获取系统测验课程
     */
    @POST("gateway/writing/courses/quiz/exercise")
    Observable<HttpResponse<SystemTestResponse>> getSystemTestList(@Body SystemTestRequest request);

    /**
     * 获取系统课程测验成绩
     */
    @GET("gateway/quiz/exercise/result/info")
    Observable<HttpResponse<SystemTestResultDetailResponse>> systemTestResultInfo(@Query("quizExerciseResultId") int quizExerciseResultId);
}
