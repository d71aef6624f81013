/*
 * Uploads one video file to object storage through an RxJava chain built by execute. The chain
 * requests upload parameters when failType is -1 or 0 and applies them. It then uploads the file
 * when failType is -1 or 3, and otherwise emits an empty key. Work runs on io and results land on
 * the main thread, where onError maps ApiException tags to failType codes and reports a message to
 * the VideoUploadListener. Progress reaches the listener only while stage is 1, which uploadVideo
 * sets just before the transfer starts.
 */
package app.upload;

import android.content.Context;

import com.zenlenix.net.ApiException;
import com.zenlenix.net.ApiResponseFunc;
import com.zenlenix.net.HttpResponse;
import com.zenlenix.net.RetrofitClient;
import com.zenlenix.net.api.ApiService;
import com.zenlenix.net.response.UploadParamResponse;

import app.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;

public class VideoUploader extends BaseUploader implements OssClient.ProgressListener {


    /**
     * Set by startUpload before execute runs. The upload step reads it later on the io thread.
     */
    private String filePath;

    /**
     * stage is 0 before the transfer and 1 once uploadVideo starts it. onUploadProgress forwards
     * progress only in stage 1.
     */
    private int stage;
    private VideoUploadListener listener;

    public VideoUploader(Context context) {
        super(context);
        ossClient.setProgressListener(this);
    }

    /**
     * Must be set before startUpload, because onPrepare, onStart and onProgress are called without
     * a null check.
     */
    public void setListener(VideoUploadListener listener) {
        this.listener = listener;
    }

    /**
     * 开始上传流程
     *
     * @param filePath 文件路径
     */
    public void startUpload(String filePath) {
        uploadedKeys.clear();
        this.filePath = filePath;
        execute();
    }

    @Override
    public void onUploadProgress(long total, long current) {
        if (stage == 1) {
            listener.onProgress(total, current);
        }
    }

    @Override
    public Observable<UploadParamResponse> requestUploadParams() {
        // Called inside the execute chain, so onPrepare runs on the io thread.
        listener.onPrepare();
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        return apiService.ossCertificateSTS().map(new ApiResponseFunc<HttpResponse<UploadParamResponse>>())
                .map(new Function<HttpResponse<UploadParamResponse>, UploadParamResponse>() {
                    @Override
                    public UploadParamResponse apply(HttpResponse<UploadParamResponse> uploadParamResponseHttpResponse) throws Exception {
                        return uploadParamResponseHttpResponse.data;
                    }
                });
    }

    @Override
    public Observable<String> uploadContent() {
        return null;
    }

    @Override
    public void onUploadFinished() {

    }

    @Override
    public void prepareUpload() {

    }

    @Override
    public void execute() {

        // Clears the cancel flag and failType before subscribing, so a run started here sees -1 at
        // both branch checks below.
        cancelled = false;
        failType = -1;
        Logger.debug("mFailType=" + failType);

        Observable.just("")
                .flatMap(new Function<String, ObservableSource<UploadParamResponse>>() {
                    @Override
                    public ObservableSource<UploadParamResponse> apply(String s) throws Exception {
                        // Parameters are requested for -1 or 0. Any other value passes an empty
                        // UploadParamResponse to applyUploadParams.
                        if (failType == -1 || failType == 0) {
                            return requestUploadParams();
                        } else {
                            return Observable.just(new UploadParamResponse());
                        }
                    }
                })
                .flatMap(new Function<UploadParamResponse, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(UploadParamResponse uploadParamResponse) throws Exception {
                        Logger.info("获取OSS上传参数成功");
                        applyUploadParams(uploadParamResponse);
                        // The file is uploaded for -1 or 3. For other values an empty string is
                        // emitted, and onNext reports it as the key.
                        if (failType == -1 || failType == 3) {
                            return uploadVideo();
                        } else {
                            return Observable.just("");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String objectKey) {
                        Logger.info("视频文件上传成功." + "objectKey：" + objectKey);
                        failType = -1;
                        if (getListener(VideoUploader.this) != null) {
                            getListener(VideoUploader.this).onSuccess(objectKey);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is always printed. The message is logged only when it is
                        // not null.
                        e.printStackTrace();

                        if (e.getMessage() != null) {
                            Logger.debug(e.getMessage());
                        }
                        // Same mapping as the audio uploader: tag 1 gives 0, tags 3 and 4 keep
                        // their value, other tags give 2, and non-API errors leave -1.
                        failType = -1;
                        String errorMsg;
                        if (e instanceof ApiException) {
                            if (((ApiException) e).tag == 1) {
                                failType = 0;
                            } else if (((ApiException) e).tag == 3) {
                                failType = 3;
                            } else if (((ApiException) e).tag == 4) {
                                failType = 4;
                            } else {
                                failType = 2;
                            }
                            errorMsg = e.getMessage();
                        } else if (e instanceof UnknownHostException) {
                            // An unknown host gives a fixed "check the network" message instead of
                            // the exception text.
                            errorMsg = "请检查网络连接";
                        } else {
                            errorMsg = e.getMessage();
                        }
                        Logger.debug("mFailType=" + failType);
                        if (getListener(VideoUploader.this) != null) {
                            getListener(VideoUploader.this).onFailure(errorMsg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns a tag-3 cancel error if cancelled. Otherwise it sets stage back to 0, which stops
     * progress forwarding, and returns null.
     */
    private Observable<String> resetStage() {
        if (cancelled) {
            return Observable.error(new ApiException("用户已取消上传", 3));
        }
        stage = 0;
        return null;
    }

    private Observable<String> uploadVideo() {
        Logger.info("开始上传视频文件");
        // The cancel check comes before setting stage and calling onStart, so a cancelled run
        // neither forwards progress nor reports a start.
        if (cancelled) {
            return Observable.error(new ApiException("用户已取消上传", 3));
        }
        // stage must be 1 before uploadFile begins, or onUploadProgress would drop the first
        // progress reports.
        stage = 1;
        listener.onStart();
        return ossClient.uploadFile(filePath, createVideoName(), 4);
    }


    private static final int STATUS_PENDING = 0;
    private static final int STATUS_DONE = 1;

    public static VideoUploadListener getListener(VideoUploader videoUploader) {
        return videoUploader.listener;
    }

    private String flag, cspValue;

    /**
     * Uses whatever prefix objectKey holds at call time, followed by the current time in
     * milliseconds.
     */
    private String createJpgName() {
        return objectKey + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Sets objectKey to the video prefix, then appends the current time in milliseconds and
     * ".mp4".
     */
    private String createVideoName() {
        objectKey = "app/video/android_hw_video_";
        return objectKey + System.currentTimeMillis() + ".mp4";
    }

    /**
     * onPrepare and onStart are called on the io thread inside the chain. onSuccess and onFailure
     * are called on the main thread.
     */
    public interface VideoUploadListener {
        void onSuccess(String objectKey);

        void onFailure(String errorMsg);

        void onProgress(long total, long current);

        void onStart();

        void onPrepare();
    }

}
