/*
 * Declares the app's gateway HTTP calls for Retrofit as suspend functions, so each call must run
 * inside a coroutine and resumes with the parsed body. Most calls wrap their payload in
 * HttpResponse, but savePenMac and scoreFeedback declare no return type, so their callers learn
 * only that the call finished or threw. Query parameters are added to the URL, while @Body objects
 * such as WriteScoreFeedbackBean go through the Retrofit instance's converter. canWrite and
 * leaveWrite take the same tableId and wordId pair, so the two work together as an enter and leave
 * step around one piece of writing.
 */
package com.zenlenix.net.api

import com.zenlenix.bean.WriteScoreFeedbackBean
import com.zenlenix.net.HttpResponse
import com.zenlenix.net.bean.ContentVideo
import com.zenlenix.net.bean.MyWorksDetail
import com.zenlenix.net.request.DoScore2Request
import com.zenlenix.net.request.GetAchievementRequest
import com.zenlenix.net.request.GetOnlineMyScriptRecognizeRequest
import com.zenlenix.net.request.SavePenMacRequest
import com.zenlenix.net.request.SubmitIdiomGameRequest
import com.zenlenix.net.response.AchievementItemResponse
import com.zenlenix.net.response.DictationResultDetailResponse
import com.zenlenix.net.response.DoScore2Response
import com.zenlenix.net.response.GetOnlineMyScriptRecognizeResponse
import com.zenlenix.net.response.IdiomListResponse
import com.zenlenix.net.response.SubmitIdiomGameResponse
import com.zenlenix.net.response.UploadParamResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface AsyncApiService {
    /**
     * The payload is a nullable Long, so callers must handle a null time even when the response
     * itself arrives.
     */
    @GET("gateway/tools/time/now")
    suspend fun getServerTime(): HttpResponse<Long?>

    /**
     * Both values go into the query string, for example isFirst=true&queryNum=10.
     */
    @GET("gateway/idiom/exercise/list")
    suspend fun getIdiomList(
        @Query("isFirst") isFirst: Boolean,
        @Query("queryNum") queryNum: Int, //题目数量
    ):HttpResponse<MutableList<IdiomListResponse>>

    @POST("gateway/idiom/exercise/submit")
    suspend fun submitIdiomResult(@Body req: SubmitIdiomGameRequest) : HttpResponse<SubmitIdiomGameResponse>

    //获取最新同步内容
    @GET("gateway/customer/page/info/latest")
    suspend fun getCustomerLatestPage(@Query("types") types: String): HttpResponse<MyWorksDetail?>

    /**
     * The payload is a List of DoScore2Response, not a single object like most other calls here.
     */
    @POST("gateway/customer/page/upload/doScore/submit")
    suspend fun doScore2(@Body req: DoScore2Request):HttpResponse<List<DoScore2Response>>

    /** Scores a synced offline page (my works) before its detail is read; the pen offsets go with it (path inferred, no caller reads the answer). */
    @GET("gateway/customer/page/doScore")
    suspend fun getMyWorksScore(@Query("customerPageId") customerPageId: Int, @Query("offsetX") offsetX: Float, @Query("offsetY") offsetY: Float): HttpResponse<Any?>

    //获取上传OSS所需要的配置
    @GET("gateway/aliyun/oss/certificate/sts")
    suspend fun getOssCertificate(): HttpResponse<UploadParamResponse>

    /**
     * 第一个参数是笔的MAC地址
     */
    @POST("gateway/pencil/save")
    suspend fun savePenMac(@Query("bleMac") bleMac: String,@Body req:SavePenMacRequest)

    @GET("gateway/aliyun/video/play")
    suspend fun getVideoByVideoId(@Query("videoId")videoId:String):HttpResponse<ContentVideo>

    /**
     * The status string is sent as it is, and nothing here limits it to any set of values.
     */
    @GET("gateway/achievement/list")
    suspend fun getAchievementList(@Query("status")status:String):HttpResponse<List<AchievementItemResponse>>

    /**
     * This call uses PUT with a request body even though its name reads like a getter, and the
     * Boolean comes back inside HttpResponse.
     */
    @PUT("gateway/achievement/get")
    suspend fun getAchievement(@Body getAchievementRequest: GetAchievementRequest): HttpResponse<Boolean>

    @GET("gateway/quiz/exercise/result/info")
    suspend fun getDictationResultDetail(
        @Query("quizExerciseResultId") quizExerciseResultId: Int,
    ): HttpResponse<DictationResultDetailResponse>

    /**
     * 提交评分反馈
     */
    @POST("gateway/writing/score/feedback")
    suspend fun scoreFeedback(@Body req:WriteScoreFeedbackBean)

    /**
     * 从我的云端列表那里判断禁锢是否允许书写
     *@return 允许为true，不允许为false
     */
    @GET("gateway/writing/concurrent/enter")
    suspend fun canWrite(@Query("tableId")tableId:Int, @Query("wordId")wordId:Int):HttpResponse<Boolean>

    /**
     * Call this with the same tableId and wordId that were passed to canWrite.
     */
    @GET("gateway/writing/concurrent/leave")
    suspend fun leaveWrite(@Query("tableId")tableId:Int,  @Query("wordId")wordId:Int):HttpResponse<Boolean>

    /**
     * 在线图片识别
     */
    @POST("gateway/ocr/handwriting")
    suspend fun getOnlineMyScriptRecognize(@Body request: GetOnlineMyScriptRecognizeRequest?): HttpResponse<List<GetOnlineMyScriptRecognizeResponse>>
}
