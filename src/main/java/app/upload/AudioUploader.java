/*
 * Uploads one audio file to object storage through an RxJava chain that execute builds. The chain
 * requests upload parameters from the ossCertificateSTS API when failType is -1 or 0, passes them
 * to applyUploadParams and then uploads the file under a key built from its file name. Work runs
 * on the io scheduler and results come back on the Android main thread, where the
 * AudioUploadListener gets the object key or an error message. onError turns an ApiException tag
 * into a failType code. Progress from the OSS client goes to the listener as it arrives.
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

public class AudioUploader extends BaseUploader implements OssClient.ProgressListener {


    /**
     * Set by startUpload before execute runs. uploadAudio reads it later on the io thread, both as
     * the source file and to derive the object name.
     */
    private String filePath;

    private AudioUploadListener listener;

    public AudioUploader(Context context) {
        super(context);
        // Registers this uploader for byte progress before any listener is set, which is why
        // onUploadProgress checks the listener for null.
        ossClient.setProgressListener(this);
    }

    public void setListener(AudioUploadListener listener) {
        this.listener = listener;
    }

    /**
     * 开始上传流程
     *
     * @param filePath 文件路径
     */
    public void startUpload(String filePath) {
        // Clears the keys left from an earlier run and stores the path before execute, because the
        // chain reads filePath only once it is subscribed.
        uploadedKeys.clear();
        this.filePath = filePath;
        execute();
    }

    @Override
    public void onUploadProgress(long total, long current) {
        // The null check covers progress that arrives when setListener has not been called.
        if (listener != null)
            listener.onProgress(total, current);
    }

    @Override
    public Observable<UploadParamResponse> requestUploadParams() {
        // requestUploadParams is called from inside the execute chain, so onPrepare runs on the io
        // scheduler thread, not the main thread.
        if (listener != null)
            listener.onPrepare();
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        // The first map applies ApiResponseFunc to the HTTP response. The second keeps only its
        // data field, so the chain carries a bare UploadParamResponse.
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

        // Resets per-run state before subscribing. A cancel flag left from an earlier run would
        // otherwise make uploadAudio fail at once.
        cancelled = false;
        failType = -1;
        Logger.debug("mFailType=" + failType);


        // Observable.just("") only seeds the chain, so the steps below run lazily once subscribed,
        // on the io scheduler.
        Observable.just("")
                .flatMap(new Function<String, ObservableSource<UploadParamResponse>>() {
                    @Override
                    public ObservableSource<UploadParamResponse> apply(String s) throws Exception {
                        // failType was just set to -1 above, so a run started here takes the
                        // parameter request. Any value other than -1 or 0 passes an empty
                        // UploadParamResponse on instead.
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
                        // applyUploadParams runs before uploadAudio, so the upload starts only
                        // after the parameter step has emitted.
                        applyUploadParams(uploadParamResponse);
                        return uploadAudio();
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
                        Logger.info("音频文件上传成功." + "objectKey：" + objectKey);
                        // A success puts failType back to -1, the value that makes the chain
                        // request parameters.
                        failType = -1;
                        if (getListener(AudioUploader.this) != null) {
                            getListener(AudioUploader.this).onSuccess(objectKey);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        Logger.debug(e.getMessage());
                        // failType is reset, then derived from the error. ApiException tag 1
                        // becomes 0, tags 3 and 4 keep their value, any other tag becomes 2, and
                        // non-API errors leave -1. For example, the cancel error from uploadAudio
                        // carries tag 3, so failType ends as 3.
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
                            errorMsg = "请检查网络连接";
                        } else {
                            errorMsg = e.getMessage();
                        }
                        Logger.debug("mFailType=" + failType);
                        if (getListener(AudioUploader.this) != null) {
                            getListener(AudioUploader.this).onFailure(errorMsg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private Observable<String> uploadAudio() {
        Logger.trace();
        // The cancel flag is checked before the transfer starts. A cancel set earlier becomes an
        // ApiException with tag 3, so onListener's onStart is not called.
        if (cancelled) {
            return Observable.error(new ApiException("用户已取消上传", 3));
        }
        if (listener != null)
            listener.onStart();
        // On success this emits the object key. The name is the part of the path after its last
        // slash, under the audio prefix.
        return ossClient.uploadFile(filePath, createAudioName(filePath), 4);
    }

    /**
     * Static accessor that the anonymous Observer in execute uses to reach the listener.
     */
    public static AudioUploadListener getListener(AudioUploader audioUploader) {
        return audioUploader.listener;
    }

    /**
     * Also leaves the prefix in objectKey as a side effect. Example: "/sdcard/rec/a.m4a" gives
     * "app/audio/a.m4a". A name with no slash is used whole, because lastIndexOf returns -1 and
     * substring then starts at 0.
     */
    private String createAudioName(String name) {
        objectKey = "app/audio/";
        String filename = name.substring(name.lastIndexOf("/") + 1);
        return objectKey + filename;
    }

    /**
     * Builds a time-stamped .mp3 key under the audio prefix and leaves that prefix in objectKey.
     */
    private String createMp3Name() {
        objectKey = "app/audio/android_hw_audio_";
        return objectKey + System.currentTimeMillis() + ".mp3";
    }

    /**
     * Builds a time-stamped .mp4 key with no folder prefix and leaves that prefix in objectKey.
     */
    private String createVideoName() {
        objectKey = "android_hw_video_";
        return objectKey + System.currentTimeMillis() + ".mp4";
    }


    /**
     * onPrepare and onStart are called on the io thread from inside the chain. onProgress is
     * called as the OSS client reports. onSuccess and onFailure are called on the main thread.
     */
    public interface AudioUploadListener {
        void onSuccess(String objectKey);

        void onFailure(String errorMsg);

        void onProgress(long total, long current);

        void onStart();

        void onPrepare();
    }
}
