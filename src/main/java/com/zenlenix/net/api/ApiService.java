/*
 * Declares the app's main REST endpoints as a Retrofit interface. Each method returns an RxJava
 * Observable of an HttpResponse wrapping its payload type, so callers can chain ApiResponseFunc to
 * turn error codes and null data into ApiException. Every path starts with gateway/ and is
 * resolved against the base URL the client was built with. Paged lists take currentPage and
 * pageSize query parameters and usually return ListResponse; other reads return a bare object,
 * List or Map. The LoginBasicResponse and CustomerRes payloads are the types that
 * UserDbModel.saveBasicData and save take.
 */
package com.zenlenix.net.api;

import com.zenlenix.net.HttpResponse;
import com.zenlenix.net.ListResponse;
import com.zenlenix.net.bean.AddressBean;
import com.zenlenix.net.bean.BabyBean;
import com.zenlenix.net.bean.ContentVideo;
import com.zenlenix.net.bean.CustomerRes;
import com.zenlenix.net.bean.MyWorksDetail;
import com.zenlenix.net.bean.MyWorksItem;
import com.zenlenix.net.bean.WriteHistoryBean;
import com.zenlenix.net.request.LoginBasicRequest;
import com.zenlenix.net.request.LoginRequest;
import com.zenlenix.net.request.SmsCodeRequest1;
import com.zenlenix.net.request.SubmitDictationAnswerRequest;
import com.zenlenix.net.request.SubmitIdiomGameRequest;
import com.zenlenix.net.request.ConvertRewardRequest;
import com.zenlenix.net.request.WriteTaskVideoSubmitRequest;
import com.zenlenix.net.response.CalligraphyQuizeInfoResponse;
import com.zenlenix.net.response.ConvertedRewardResponse;
import com.zenlenix.net.response.CreditLogResponse;
import com.zenlenix.net.response.RewardResponse;
import com.zenlenix.net.response.CalligraphyStatisticResponse;
import com.zenlenix.net.response.CreditResponse;
import com.zenlenix.net.response.DictationQuizDetail;
import com.zenlenix.net.response.DictationQuizListResponse;
import com.zenlenix.net.response.DictationResultDetailResponse;
import com.zenlenix.net.response.DictationResultResponse;
import com.zenlenix.net.response.FirmVersionUpdateResponse;
import com.zenlenix.net.response.IdiomListResponse;
import com.zenlenix.net.response.IdiomRankItem;
import com.zenlenix.net.response.LoginBasicResponse;
import com.zenlenix.net.response.LoginResponse;
import com.zenlenix.net.response.MyDeviceBean;
import com.zenlenix.net.response.ReportInfoResponse;
import com.zenlenix.net.response.ReportListResponse;
import com.zenlenix.net.response.SubmitDictationAnswerResponse;
import com.zenlenix.net.response.UploadParamResponse;
import com.zenlenix.net.response.VersionUpdateResponse;
import com.zenlenix.net.response.WordDataStatistics;
import com.zenlenix.net.response.WriteGroupMember;
import com.zenlenix.net.response.WriteGroupResponse;
import com.zenlenix.net.response.WritingCourseTeach;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Sends the LoginRequest as the body. As with every method here, a non-zero code arrives at
     * the subscriber as a normal item; only a mapping step such as ApiResponseFunc turns it into
     * an error.
     */
    @POST("gateway/login/mobile")
    Observable<HttpResponse<LoginResponse>> login(@Body LoginRequest request);



    /**
     * 获取验证码
     */
    @POST("gateway/sms/code")
    Observable<HttpResponse<Boolean>> verifyCode1(@Body SmsCodeRequest1 request);



    /**
     * 获取基本数据（登录凭证）
     */
    @POST("gateway/login/mobile/basic")
    Observable<HttpResponse<LoginBasicResponse>> loginBasic(@Body LoginBasicRequest request);

    /**
     * 获取客户信息
     */
    @GET("gateway/customer/info")
    Observable<HttpResponse<CustomerRes>> getCustomerInfo();


    /**
     * 获取OSS上传信息
     */
    @GET("gateway/aliyun/oss/certificate/sts")
    Observable<HttpResponse<UploadParamResponse>> ossCertificateSTS();


    /**
     * 获取用户页面最近的一次提交内容
     */
    @GET("gateway/customer/page/info/latest")
    Observable<HttpResponse<MyWorksDetail>> getCustomerLatestPage(@Query("types") String types);

    /**
     * 提交页面内容
     */
    @POST("gateway/customer/page/submit")
    Observable<HttpResponse<Boolean>> submitCustomerPage();

    /**
     * 获取我的作品列表
     */
    @GET("gateway/customer/page")
    Observable<HttpResponse<ListResponse<MyWorksItem>>> getMyWorks(
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize,
            @Query("types") String types
    );

    /**
     * 获取作品列表详情
     */
    @GET("gateway/customer/page/info")
    Observable<HttpResponse<MyWorksDetail>> getMyWorksDetail(
            @Query("customerPageId") int customerPageId
    );

    /**
     * 获取成语接龙列表
     */
    @GET("gateway/idiom/exercise/list")
    Observable<HttpResponse<List<IdiomListResponse>>> getIdiomList(
            @Query("isFirst") boolean isFirst,
            @Query("queryNum") int count
    );

    /**
     * 提交成语接龙答题结果
     */
    @POST("gateway/idiom/exercise/submit")
    Observable<HttpResponse<Boolean>> submitIdiomGame(
            @Body SubmitIdiomGameRequest request
    );

    /**
     * 获取成语积分排行榜列表
     */
    @GET("gateway/idiom/exercise/rank")
    Observable<HttpResponse<ListResponse<IdiomRankItem>>> getIdiomRankList(
            @Query("currentPage") int pageCurrent,
            @Query("pageSize") int pageSize,
            @Query("type") String timeType
    );

    /**
     * 获取配置列表
     */
    @GET("gateway/config/list")
    Observable<HttpResponse<Map<String, String>>> getConfig();

    /**
     * 获取版本更新信息
     */
    @GET("gateway/app/latest")
    Observable<HttpResponse<VersionUpdateResponse>> versionUpdate(@Query("type") String type);
    /**
     * 获取固件版本更新信息
     */
    @GET("gateway/app/latest")
    Observable<HttpResponse<FirmVersionUpdateResponse>> firmVersionUpdate(@Query("platform") String platform,@Query("product") String product);

    /**
     * 获取默写题列表
     */
    @GET("gateway/quiz/exercise")
    Observable<HttpResponse<List<DictationQuizListResponse>>> getDictationQuizList();

    /**
     * 获取默写题详情
     */
    @GET("gateway/quiz/exercise/info")
    Observable<HttpResponse<DictationQuizDetail>> getDictationQuizDetail(
            @Query("quizExerciseId") int quizExerciseId,
            @Query("lastQuizExerciseResultId") int lastQuizExerciseResultId
    );

    /**
     * 教字提交默写题答案
     */
    @POST("gateway/quiz/exercise/submit")
    Observable<HttpResponse<SubmitDictationAnswerResponse>> submitDictation(
            @Body SubmitDictationAnswerRequest request
    );

    /**
     * 获取默写题提交结果列表
     */
    @GET("gateway/quiz/exercise/result")
    Observable<HttpResponse<ListResponse<DictationResultResponse>>> getDictationResultList(
            @Query("currentPage") int pageNumber
    );

    /**
     * 获取默写题提交结果详情
     */
    @GET("gateway/quiz/exercise/result/info")
    Observable<HttpResponse<DictationResultDetailResponse>> getDictationResultDetail(
            @Query("quizExerciseResultId") int quizExerciseResultId
    );

    /**
     * 获取视频播放信息
     */
    @GET("gateway/aliyun/video/play")
    Observable<HttpResponse<ContentVideo>> getVideoPlay(@Query("videoId") String videoId);

    /**
     * 提交视频任务
     */
    @POST("gateway/writing/task/video/submit")
    Observable<HttpResponse<Boolean>> submitWriteVideoTask(@Body WriteTaskVideoSubmitRequest request);

    /**
     * 获取历史书写
     */
    @GET("gateway/writingLog/history/word")
    Observable<HttpResponse<List<WriteHistoryBean>>> getWriteHistoryByWordId(
            @Query("wordId") int wordId,
            @Query("bookType") int type,
            @Query("userId") int customerId);

    /**
     * 获取书法课程分组
     */
    @GET("gateway/writing/group/list")
    Observable<HttpResponse<List<WriteGroupResponse>>> getWriteGroupList();

    /**
     * 获取书法分组详情信息
     */
    @GET("gateway/writing/group/member/list")
    Observable<HttpResponse<List<WriteGroupMember>>> getWriteGroupDetail(@Query("id") int groupId);

    /**
     * 获取书法数据统计
     */
    @GET("gateway/calligraphy/statistics")
    Observable<HttpResponse<CalligraphyStatisticResponse>> getCalligraphyStatistics();

    /**
     * 获取字词数据统计
     */
    @GET("gateway/wordData/statistics")
    Observable<HttpResponse<WordDataStatistics>> getWordDataStatistics();

    /**
     * 是否存在书法小队
     */
    @GET("gateway/writing/group/exist")
    Observable<HttpResponse<Boolean>> getHasWriteGroup();

    /**
     * 获取学习报告列表
     */
    @GET("gateway/wordData/report/list")
    Observable<HttpResponse<ListResponse<ReportListResponse>>> getReportList(
            @Query("customerId") int customerId,
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize);

    /**
     * 获取学习报告信息
     */
    @GET("gateway/wordData/report/info")
    Observable<HttpResponse<ReportInfoResponse>> getReportInfo(@Query("id") int id);

    /**
     * 学生是否完成新手视频
     */
    @GET("gateway/complete/xsbd")
    Observable<HttpResponse<Boolean>> getIsFinishTheNewHandVideo();

    /**
     * 完成新手视频
     */
    @GET("gateway/complete/xsbd/complete")
    Observable<HttpResponse<Boolean>> finishTheNewHandVideo();

    /**
     * 获取已经绑定的蓝牙笔列表
     *
     * @param bleMac 蓝牙笔mac地址
     * @return list
     */
    @GET("gateway/customer/device")
    Observable<HttpResponse<List<MyDeviceBean>>> getMyDeviceList(@Query("bleMac") String bleMac);

    /**
     * 获取智能笔授权码 (the pen's licence the handwriting engine starts with; the server counts activations)
     *
     * @param deviceUuid 设备唯一值
     * @param bleMac 蓝牙笔mac地址
     */
    @POST("gateway/pencil/auth")
    Observable<HttpResponse<String>> getPenAuth(@Query("deviceUuid") String deviceUuid, @Query("bleMac") String bleMac);
    /**
     * 获取用户积分信息
     */

    @GET("gateway/credit/info")
    Observable<HttpResponse<CreditResponse>> getCustomerCredit();

    /**
     * 修改客户信息.
     */
    @POST("gateway/customer/update")
    Observable<HttpResponse<CustomerRes>> updateCustomer(@Body BabyBean babyBean);


    /**
     * 根据type拿到教学课程列表
     */
    @GET("gateway/writing/courses/teach")
    Observable<HttpResponse<List<WritingCourseTeach>>> getWritingCourseTeach(@Query("type") String type);

    /**
     * 注销账号
     * */

    @GET("gateway/customer/logout")
    Observable<HttpResponse<Map<String, String>>> cancellationAccount();

    /**
     * 获取书法测验信息
     */
    @GET("gateway/calligraphy/quize/info")
    Observable<HttpResponse<List<CalligraphyQuizeInfoResponse>>> getCalligraphyQuizInfo(@Query("categoryId") int categoryId);

    /**
     * 获取奖励列表
     */
    @GET("gateway/prize/list")
    Observable<HttpResponse<ListResponse<RewardResponse>>> getRewardList(
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize);

    /**
     * 兑换奖励
     */
    @POST("gateway/prize/convert")
    Observable<HttpResponse<Boolean>> convertReward(@Body ConvertRewardRequest request);

    /**
     * 获取已兑换的奖励列表
     */
    @GET("gateway/prize/convert/list")
    Observable<HttpResponse<List<ConvertedRewardResponse>>> getConvertedRewardList(
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize);

    /**
     * 获取积分记录列表
     */
    @GET("gateway/credit/log/list")
    Observable<HttpResponse<ListResponse<CreditLogResponse>>> getCreditLogList(
            @Query("type") String type,
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize);

    /**
     * 获取收货地址
     */
    @GET("gateway/customer/address")
    Observable<HttpResponse<AddressBean>> getAddress();

    /**
     * 修改收货地址
     */
    @POST("gateway/customer/address/update")
    Observable<HttpResponse<Boolean>> updateAddress(@Body AddressBean address);
}
