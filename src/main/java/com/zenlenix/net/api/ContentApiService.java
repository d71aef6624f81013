/*
 * Declares the Retrofit endpoints that load study content: every detail method sends a GET to the
 * same relative path with the content id as the "id" query parameter, and only the method name and
 * the response bean type differ. Most detail calls decode into ContentBean, while the music and
 * video study calls decode the same endpoint into their own beans. A separate list call returns
 * the items of a lesson. Each call returns an RxJava Observable wrapped in HttpResponse, and the
 * request is made when the Observable is subscribed.
 */
package com.zenlenix.net.api;

import com.zenlenix.net.HttpResponse;
import com.zenlenix.net.bean.SectionContentItem;
import com.zenlenix.net.bean.study.content.ContentBean;

import app.content.study.bean.MusicContentBean;
import app.content.study.bean.VideoContentBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ContentApiService {

    /**
     * Relative path resolved against the Retrofit base URL; changing it moves every detail method
     * below at once.
     */
    String URL = "gateway/contents/detail";

    /**
     * Same URL and query as the following ContentBean methods, so the request sent is identical
     * and only the calling site tells the content kinds apart.
     */
    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> wordOverviewContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> wordReadingContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> sentenceOverviewContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> sentenceReadingContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> videoContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> audioContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> pictureVoiceContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> voicePictureContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> readingComprehensionContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> pictureWordContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> voiceWordContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> wordBlankContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> sentenceBlankContent(@Query("id") int id);

    /**
     * Same request as the other detail calls, but the body is decoded into MusicContentBean
     * instead of ContentBean.
     */
    @GET(ContentApiService.URL)
    Observable<HttpResponse<MusicContentBean>> getStudyMusicContent(@Query("id") int id);

    /**
     * Same request again, decoded into VideoContentBean.
     */
    @GET(ContentApiService.URL)
    Observable<HttpResponse<VideoContentBean>> getStudyVideoContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> editorContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> conversationPracticeContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> colouringContent(@Query("id") int id);

    @GET(ContentApiService.URL)
    Observable<HttpResponse<ContentBean>> mixContent(@Query("id") int id);

    /**
     * Sends both lessonId and scenes as query parameters; Retrofit leaves out a query parameter
     * whose value is null, so a null scenes filters nothing by scene.
     */
    @GET("gateway/contents/list")
    Observable<HttpResponse<List<SectionContentItem>>> contentList(@Query("lessonId") int lessonId, @Query("scenes") String scenes);
}
