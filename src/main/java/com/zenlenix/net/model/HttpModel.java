/*
 * Wraps ApiService calls so that each result or error reaches a LoadCallback instead of being
 * returned. Every request method uses the same chain: call mApi, sometimes pass the response
 * through ApiResponseFunc, map to its data field, apply SchedulerUtil's ioToMain transformer, and
 * subscribe a BaseModel.RxHttpObserver. That observer registers its Disposable in the inherited
 * composite, so cancel() on the shared instance stops every pending request started through it.
 * Errors arrive as codes mapped by the observer, and no method returns a value.
 */
package com.zenlenix.net.model;

import com.zenlenix.net.ApiResponseFunc;
import com.zenlenix.net.ListResponse;
import com.zenlenix.net.RetrofitClient;
import com.zenlenix.net.api.ApiService;
import com.zenlenix.net.bean.AddressBean;
import com.zenlenix.net.bean.BabyBean;
import com.zenlenix.net.bean.ContentVideo;
import com.zenlenix.net.bean.CustomerRes;
import com.zenlenix.net.bean.MyWorksDetail;
import com.zenlenix.net.bean.MyWorksItem;
import com.zenlenix.net.bean.WriteHistoryBean;
import com.zenlenix.net.request.LoginBasicRequest;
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
import com.zenlenix.net.response.MyDeviceBean;
import com.zenlenix.net.response.ReportInfoResponse;
import com.zenlenix.net.response.ReportListResponse;
import com.zenlenix.net.response.SubmitDictationAnswerResponse;
import com.zenlenix.net.response.VersionUpdateResponse;
import com.zenlenix.net.response.WordDataStatistics;
import com.zenlenix.net.response.WriteGroupMember;
import com.zenlenix.net.response.WriteGroupResponse;
import com.zenlenix.net.response.WritingCourseTeach;
import com.zenlenix.rx.SchedulerUtil;

import app.callback.LoadCallback;

import java.util.List;
import java.util.Map;

public class HttpModel extends BaseModel<ApiService> {
    /**
     * Set on the first getInstance call and never reset, so callers using getInstance share one
     * composite of pending requests.
     */
    private static HttpModel mInstance;

    public HttpModel() {
        // The inherited mApi field is filled from RetrofitClient's create with the ApiService
        // interface, and each request method below calls through it.
        mApi = RetrofitClient.getInstance().create(ApiService.class);
    }

    public static HttpModel getInstance() {
        // The first call constructs the instance, and later calls return that same object.
        if (mInstance == null) {
            mInstance = new HttpModel();
        }
        return mInstance;
    }

    /**
     * 检查版本更新
     */
    public void versionUpdate(String version, LoadCallback<VersionUpdateResponse> callback) {
        // The version string goes out unchanged. The raw RxHttpObserver is an inner class, so it
        // adds its Disposable to this instance's composite.
        mApi.versionUpdate(version)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 校验验证码
     */
    public void verifyCode1(String number, String type, String countryCode, LoadCallback<Boolean> callback) {
        // A fresh SmsCodeRequest1 is filled from the three arguments on each call. Nothing here
        // checks them for null or empty before sending.
        SmsCodeRequest1 request = new SmsCodeRequest1();
        request.mobile = number;
        request.type = type;
        request.countryCode = countryCode;
        mApi.verifyCode1(request)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取客户信息
     */
    public void getCustomerInfo(LoadCallback<CustomerRes> callback) {
        // Takes no arguments. The customer data is the response's data field, read after
        // ApiResponseFunc.
        mApi.getCustomerInfo()
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 更新客户信息
     */
    public void updateCustomer(BabyBean babyBean, LoadCallback<CustomerRes> callback) {
        // babyBean is sent as the payload, and the callback receives the CustomerRes taken from
        // the response, not the input bean.
        mApi.updateCustomer(babyBean)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 根据id获取视频信息
     */
    public void getVideoInfoById(String id, LoadCallback<ContentVideo> callback) {
        // The id is passed to the ApiService method getVideoPlay, so this method's name and the
        // API name differ.
        mApi.getVideoPlay(id)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 提交视频任务
     */
    public void submitWriteVideoTask(WriteTaskVideoSubmitRequest request, LoadCallback<Boolean> callback) {
        // The Boolean comes from response.data. In RxJava 2 a null returned by map becomes an
        // error, so a response without data reaches onError instead of onSuccess.
        mApi.submitWriteVideoTask(request)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取字数据统计
     */
    public void getWordDataStatistics(LoadCallback<WordDataStatistics> callback) {
        // Unlike the methods above, this chain has no ApiResponseFunc step and maps the raw
        // response straight to data, so whatever that step checks is not applied here.
        mApi.getWordDataStatistics()
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 成语接龙排行榜
     * */
    public void getIdiomRankList(int shunWei, int level, String rankType, LoadCallback<ListResponse<IdiomRankItem>> callback) {
        // The three ranking parameters go to the API in the same order. The result arrives wrapped
        // in a ListResponse of IdiomRankItem.
        mApi.getIdiomRankList(shunWei, level, rankType)
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 成语接龙题目列表
     * */
    public void getIdiomList(boolean full,int pageSize, LoadCallback<List<IdiomListResponse>> callback) {
        // full and pageSize are forwarded unchanged. The result is a plain List rather than a
        // ListResponse wrapper.
        mApi.getIdiomList(full, pageSize)
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 提交成语接龙做题记录
     * */
    public void submitIdiom(SubmitIdiomGameRequest request, LoadCallback<Boolean> callback) {
        // The request object is sent untouched, and success is reported as the Boolean data field.
        mApi.submitIdiomGame(request)
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取听写题目列表
     * */
    public void getDictationQuizList(LoadCallback<List<DictationQuizListResponse>> callback) {
        // Takes no parameters and has no ApiResponseFunc step. The list is handed to the callback
        // as returned.
        mApi.getDictationQuizList()
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取听写题目详情
     * */
    public void getDictationQuizDetail(int shunWei, int wenWeiType, LoadCallback<DictationQuizDetail> callback) {
        // Both int arguments are forwarded by position, so their order must match the ApiService
        // declaration.
        mApi.getDictationQuizDetail(shunWei,wenWeiType)
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 提交听写题目
     * */
    public void submitDictation(SubmitDictationAnswerRequest request, LoadCallback<SubmitDictationAnswerResponse> callback) {
        // The callback receives a SubmitDictationAnswerResponse, a result object for the submitted
        // answers, rather than a Boolean.
        mApi.submitDictation(request)
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 查看听写成绩列表
     * */
    public void getDictationResultList(int shunWei, LoadCallback<ListResponse<DictationResultResponse>> callback) {
        // shunWei is the only filter, and the result comes back wrapped in ListResponse.
        mApi.getDictationResultList(shunWei)
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 查看听写结果
     * */
    public void getDictationResultDetail(int shunWei, LoadCallback<DictationResultDetailResponse> callback) {
        // Takes the same shunWei argument as the list call above but yields a single detail
        // object.
        mApi.getDictationResultDetail(shunWei)
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 查询书法学习统计数据
     * */
    public void getCalligraphyStatistic(LoadCallback<CalligraphyStatisticResponse> callback) {
        // The ApiService method is named getCalligraphyStatistics. This chain again runs
        // ApiResponseFunc before reading data.
        mApi.getCalligraphyStatistics()
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取单字书写历史
     * */
    public void getWriteHistoryByWordId(int wordId,int page,int pageSize, LoadCallback<List<WriteHistoryBean>> callback){
        // Paging values are passed through as given. No bounds check on page or pageSize happens
        // here.
        mApi.getWriteHistoryByWordId(wordId, page, pageSize)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));

    }
    /**
     * 获取书写课程教学
     * */
    public void getWritingCourseTeach(String shunWei, LoadCallback<List<WritingCourseTeach>> callback){
        // shunWei is a String here, while other methods take it as an int. It is forwarded
        // unchanged.
        mApi.getWritingCourseTeach(shunWei)
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 我创作的
     * */
    public void getMyWorks(int page,int pageSize,String type, LoadCallback<ListResponse<MyWorksItem>> callback){
        // page, pageSize and type are forwarded in that order, and the items come in a
        // ListResponse.
        mApi.getMyWorks(page,pageSize,type)
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 我创作的-详情
     * */
    public void getMyWorksDetail(int id, LoadCallback<MyWorksDetail> callback){
        // Takes the numeric id of one work and delivers its MyWorksDetail from data.
        mApi.getMyWorksDetail(id)
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取客户积分
     * */
    public void getCustomerCredit(LoadCallback<CreditResponse> callback){
        // Credit data passes through ApiResponseFunc first, and then data goes to the callback.
        mApi.getCustomerCredit()
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取应用配置
     * */
    public void getAppConfig(LoadCallback<Map<String,String>> callback){
        // The ApiService method is getConfig. Its data field is delivered as a String-to-String
        // Map.
        mApi.getConfig()
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取我的报告列表
     * */
    public void getReportList(int type,int page,int pageSize, LoadCallback<ListResponse<ReportListResponse>> callback){
        // type comes before page and pageSize in both the signature and the API call.
        mApi.getReportList(type,page,pageSize)
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取报告信息
     * */
    public void getReportInfo(int id, LoadCallback<ReportInfoResponse> callback){
        // id selects one report, and no ApiResponseFunc step comes before the data map.
        mApi.getReportInfo(id)
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 登录-基础
     * */
    public void loginBasic(LoginBasicRequest request,LoadCallback<LoginBasicResponse> callback){
        // The caller builds the login request. If the stream fails with an ApiException whose code
        // is -200, RxHttpObserver turns it into onSuccess(null), so the callback must allow a null
        // response.
        mApi.loginBasic(request)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取我的设备列表
     * */
    public void getMyDeviceList(String pid,LoadCallback<List<MyDeviceBean>> callback){
        // pid is forwarded unchanged, and the device list arrives as a List of MyDeviceBean.
        mApi.getMyDeviceList(pid)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取智能笔授权码
     * */
    public void getPenAuth(String deviceUuid, String bleMac, LoadCallback<String> callback){
        // deviceUuid and bleMac are passed in that order. The result is the String in data.
        mApi.getPenAuth(deviceUuid, bleMac)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 固件版本更新
     * */
    public void firmVersionUpdate(LoadCallback<FirmVersionUpdateResponse> callback){
        // Both arguments sent to firmVersionUpdate are fixed in the code, so the caller supplies
        // only the callback.
        mApi.firmVersionUpdate("gridmark",String.valueOf(8))
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取新手引导视频完成状态
     * */
    public void getIsFinishTheNewHandVideo(LoadCallback<Boolean> callback){
        // Reads the completion state as a Boolean. Reading this state and marking it done use
        // separate ApiService methods.
        mApi.getIsFinishTheNewHandVideo()
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }
    /**
     * 完成新手引导视频
     * */
    public void finishTheNewHandVideo(LoadCallback<Boolean> callback){
        // Marks the step as done. The callback receives the Boolean in data.
        mApi.finishTheNewHandVideo()
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }
    /**
     * 注销用户
     * */
    public void cancellationAccount(LoadCallback<Map<String,String>> callback){
        // The result comes from data as a String-to-String Map, the same shape as getAppConfig.
        mApi.cancellationAccount()
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取写字小组列表
     * */
    public void getWriteGroupList(LoadCallback<List<WriteGroupResponse>> callback){
        // Has no ApiResponseFunc step. The group list is handed over as a List of
        // WriteGroupResponse.
        mApi.getWriteGroupList()
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }
    /**
     * 获取写字小组详情
     * */
    public void getWriteGroupDetail(int id, LoadCallback<List<WriteGroupMember>> callback){
        // The id picks one group, and the callback gets a List of WriteGroupMember rather than a
        // single object.
        mApi.getWriteGroupDetail(id)
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }
    /**
     * 当前是否有写字小组
     * */
    public void getHasWriteGroup(LoadCallback<Boolean> callback){
        // Returns a Boolean from data, with no ApiResponseFunc step.
        mApi.getHasWriteGroup()
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取书法测验信息
     * */
    public void getCalligraphyQuizInfo(int categoryId, LoadCallback<List<CalligraphyQuizeInfoResponse>> callback){
        // categoryId is forwarded unchanged, and ApiResponseFunc runs before data is read.
        mApi.getCalligraphyQuizInfo(categoryId)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取奖励列表
     * */
    public void getRewardList(int page, int pageSize, LoadCallback<ListResponse<RewardResponse>> callback){
        // page and pageSize are forwarded as given. The rewards come wrapped in ListResponse.
        mApi.getRewardList(page, pageSize)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 兑换奖励
     * */
    public void convertReward(ConvertRewardRequest request, LoadCallback<Boolean> callback){
        // The caller builds the conversion request, and success is the Boolean in data.
        mApi.convertReward(request)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取已兑换的奖励列表
     * */
    public void getConvertedRewardList(int page, int pageSize, LoadCallback<List<ConvertedRewardResponse>> callback){
        // Takes the same paging arguments as getRewardList, but this result is a plain List rather
        // than a ListResponse.
        mApi.getConvertedRewardList(page, pageSize)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取积分记录列表
     * */
    public void getCreditLogList(String type, int page, int pageSize, LoadCallback<ListResponse<CreditLogResponse>> callback){
        // type comes before the paging arguments in both this method and the ApiService call.
        mApi.getCreditLogList(type, page, pageSize)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 获取收货地址
     * */
    public void getAddress(LoadCallback<AddressBean> callback){
        // Takes no arguments. The address comes back as a single AddressBean.
        mApi.getAddress()
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }

    /**
     * 修改收货地址
     * */
    public void updateAddress(AddressBean address, LoadCallback<Boolean> callback){
        // The update is sent as an AddressBean, and the callback receives a Boolean from data.
        mApi.updateAddress(address)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver(callback));
    }
}
