/*
 * Uploads one video to OSS in an Rx chain and reports each stage to an OnVideoUploadListener.
 * uploadVideo clears earlier keys, stores the path and calls startUpload. startUpload fetches
 * upload credentials, initializes the OSS manager with them and starts the file upload under a
 * timestamped key. The chain runs on an IO thread and delivers its result or error on the main
 * thread, where errors are mapped to mFailType codes. Progress arrives separately through the OSS
 * result callback and is forwarded only while a video upload is active.
 */
package com.melnora.app.upload;

import android.content.Context;

import com.zenlenix.net.ApiException;
import com.zenlenix.net.ApiResponseFunc;
import com.zenlenix.net.RetrofitClient;
import com.zenlenix.net.api.ApiService;
import com.zenlenix.net.response.UploadParamResponse;
import com.yuri.xlog.XLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;

/**
 * 上传管理
 */

public class VideoUploadManager extends BaseUpload implements OssFileManager.OnOSSResultListener {

    /**
     * Values of mType; onOssUploadProgress forwards progress only for TYPE_VIDEO.
     */
    private static final int TYPE_PREVIEW = 0; // 预览图
    private static final int TYPE_VIDEO = 1; // 视频
    private String mVideoPath; // 视频路径
    private String mPreviewObjectKey; // 视频预览上传后：objectKey
    private String mVideoObjectKey; // 视频上传后：objectKey

    private int mType; // 标记是 预览图上传还是视频上传， TYPE_PREVIEW ｜ TYPE_VIDEO

    /**
     * 视频上传监听
     */
    private OnVideoUploadListener mVideoUploadListener;

    public void setOnVideoUploadListener(OnVideoUploadListener videoUploadListener) {
        mVideoUploadListener = videoUploadListener;
    }

    public VideoUploadManager(Context c) {
        super(c);
        // Registering here routes OSS progress to onOssUploadProgress on this manager.
        mOssFileManager.setOnOssResultListener(this);
    }

    /**
     * 开始上传
     */
    public void uploadVideo(String videoPath) {
        // Clears keys kept from an earlier upload before a new one starts.
        mSuccessObjectKeyList.clear();
        mVideoPath = videoPath;
        startUpload();
    }

    @Override
    protected void startUpload() {
        // Clears the cancel and failure flags for this attempt; the flatMap branches below read
        // mFailType after this reset.
        mIsCancel = false;
        mFailType = -1;
        XLog.d("mFailType=" + mFailType);
        // A single dummy item starts the chain so each step runs inside flatMap on the IO thread
        // chosen by subscribeOn.
        Observable.just("")
                .flatMap(s -> {
                    // 0 - 获取上传参数
                    if (mFailType == -1 || mFailType == TYPE_PREVIEW) {
                        return getUploadParam();
                    } else {// 跳过上传参数的获取
                        // An empty response keeps the chain's type when the fetch is skipped; it
                        // is still passed to initOssManager.
                        return Observable.just(new UploadParamResponse());
                    }
                })
                .flatMap(uploadParamResponse -> {
                    // 1 - 初始化OSS上传管理器
                    XLog.i("获取OSS上传参数成功");
                    initOssManager(uploadParamResponse);
                    // mFailType values set in onError: 0 for tag 1, 3 for tag 3 (user cancel), 4
                    // for tag 4, 2 for any other ApiException tag; -1 means none.
                    if (mFailType == -1 || mFailType == 3) {
                        return ossVideoUpload();
                    } else {
                        // Emits an empty key when the upload step is skipped, which onNext then
                        // reports as a success.
                        return Observable.just("");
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
                        XLog.i("视频文件上传成功.objectKey：" + objectKey);
                        //清除标志
                        mFailType = -1;
                        if (mVideoUploadListener != null) {
                            // Runs on the main thread because of observeOn.
                            mVideoUploadListener.onUploadSuccess(objectKey);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e.getMessage() != null) {
                            XLog.d(e.getMessage());
                        }
                        String errorMessage;
                        //清除标志
                        mFailType = -1;
                        // mFailType has just been set to -1, so errors that are not an
                        // ApiException leave it there.
                        if (e instanceof ApiException) {
                            ApiException exception = (ApiException) e;
                            if (exception.tag == 1) {
                                mFailType = TYPE_PREVIEW;
                            } else if (exception.tag == 3) {// 用户手动取消上传
                                mFailType = 3;
                            } else if (exception.tag == 4) {
                                mFailType = 4;
                            } else {
                                mFailType = 2;
                            }
                            errorMessage = e.getMessage();
                        } else if (e instanceof UnknownHostException) {
                            // An unresolvable host gets a network check message instead of the raw
                            // exception text.
                            errorMessage = "请检查网络连接";
                        } else {
                            errorMessage = e.getMessage();
                        }
                        XLog.d("mFailType=" + mFailType);
                        if (mVideoUploadListener != null) {
                            // Called once per failed attempt with the chosen message, on the main
                            // thread.
                            mVideoUploadListener.onUploadFail(errorMessage);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called inside the first flatMap, so onUploadPrepare runs on the IO thread; the STS request
     * is passed through ApiResponseFunc and then unwrapped to its data field.
     */
    @Override
    protected Observable<UploadParamResponse> getUploadParam() {
        // 开始准备 , 上传任务
        mVideoUploadListener.onUploadPrepare();
        return RetrofitClient.getInstance().create(ApiService.class).ossCertificateSTS()
                .map(new ApiResponseFunc<>())
                .map(uploadParamResponseResponse -> uploadParamResponseResponse.data);
    }

    @Override
    protected Observable<String> uploadPhotoToOSS() {
        return null;
    }

    @Override
    protected void handleSuccess() {

    }

    @Override
    protected void initObjectKeys() {

    }

    /**
     * 上传预览图
     */
    private Observable<String> ossPreviewUpload() {
        if (mIsCancel) {
            return Observable.error(new ApiException("用户已取消上传", 3));
        }
        mType = TYPE_PREVIEW;
        return null;
    }

    /**
     * 上传视频
     */
    private Observable<String> ossVideoUpload() {
        XLog.i("开始上传视频文件");
        // A cancel set before this step fails the chain with tag 3, which onError maps to
        // mFailType 3.
        if (mIsCancel) {
            return Observable.error(new ApiException("用户已取消上传", 3));
        }
        mType = TYPE_VIDEO;
        // onUploadStart also runs on the IO thread, before the OSS upload begins.
        mVideoUploadListener.onUploadStart();
        // The key is made fresh on each call, so a retry uploads under a new name.
        return mOssFileManager.startFileUpload(mVideoPath, getVideoObjectKey(), 4);
    }

    private String getPreviewObjectKey() {
        return mUploadObjectKey + System.currentTimeMillis() + ".jpg";
    }

    private String getVideoObjectKey() {
        // Sets the shared prefix that getPreviewObjectKey also reads; the key is this prefix, then
        // the current epoch milliseconds, then .mp4.
        mUploadObjectKey = "app/video/android_hw_video_";
        return mUploadObjectKey + System.currentTimeMillis() + ".mp4";
    }

    @Override
    public void onOssUploadProgress(long currentSize, long totalSize) {
        // Progress is dropped while mType is TYPE_PREVIEW, which is also its default value 0
        // before any video upload starts.
        if (mType == TYPE_VIDEO) {
            mVideoUploadListener.onUploadProgress(currentSize, totalSize);
        }
    }

    /**
     * onUploadPrepare and onUploadStart are called from the chain on the IO thread,
     * onUploadSuccess and onUploadFail on the main thread, and onUploadProgress from the OSS
     * result callback.
     */
    public interface OnVideoUploadListener {
        void onUploadPrepare();

        void onUploadProgress(long current, long total);

        void onUploadStart();

        void onUploadSuccess(String videoUrl);

        void onUploadFail(String reason);
    }
}
