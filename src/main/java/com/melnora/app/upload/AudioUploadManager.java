/*
 * Uploads one audio file to OSS. It first requests STS upload credentials from the server, then
 * configures the OSS manager with them, then uploads the file under "app/audio/" plus the file's
 * name. The constructor registers this object for OSS progress callbacks. Outcomes go to an
 * optional OnAudioUploadListener. mFailType records the category of the last failure, and
 * startUpload resets it to -1 right before the check that selects the credentials request.
 * Cancellation, the OSS manager and the object key fields are inherited from BaseUpload.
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

public class AudioUploadManager extends BaseUpload implements OssFileManager.OnOSSResultListener {
    private String mFilePath;
    private OnAudioUploadListener mUploadListener;

    public void setOnUploadListener(OnAudioUploadListener listener) {
        this.mUploadListener = listener;
    }

    public AudioUploadManager(Context context) {
        super(context);
        // Without this registration, onOssUploadProgress would never be called and the listener
        // would get no progress.
        this.mOssFileManager.setOnOssResultListener(this);
    }

    public void uploadAudio(String filePath) {
        // Clears keys left from earlier uploads; this class never adds to the list itself.
        this.mSuccessObjectKeyList.clear();
        this.mFilePath = filePath;
        startUpload();
    }

    @Override
    protected void startUpload() {
        mIsCancel = false;
        mFailType = -1;
        XLog.d("mFailType=" + mFailType);
        // The empty string only seeds the chain; its value is ignored.
        Observable.just("")
                .flatMap(s -> (mFailType == -1 || mFailType == 0) ? getUploadParam() : Observable.just(new UploadParamResponse()))
                .flatMap(response -> {
                    XLog.i("获取OSS上传参数成功");
                    // The credentials must be applied before ossFileUpload starts the transfer
                    // that uses them.
                    initOssManager(response);
                    return ossFileUpload();
                })
                .subscribeOn(Schedulers.io()) // 指定subscribe()发生在IO线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定Subscriber的回调发生在主线程
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String objectKey) {
                        XLog.i("音频文件上传成功.objectKey：" + objectKey);
                        // A success clears any failure category recorded by an earlier run.
                        mFailType = -1;
                        if (mUploadListener != null) {
                            mUploadListener.onUploadSuccess(objectKey);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        XLog.d(e.getMessage());
                        String err = null;
                        mFailType = -1;
                        // Maps the ApiException tag to a failure category: 1 becomes 0, 3 stays 3,
                        // 4 stays 4, and any other tag becomes 2. A cancel from ossFileUpload
                        // carries tag 3, so it records 3. Errors that are not API errors leave -1.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            if (apiException.tag == 1) {
                                mFailType = 0;
                            } else if (apiException.tag == 3) {
                                mFailType = 3;
                            } else if (apiException.tag == 4) {
                                mFailType = 4;
                            } else {
                                mFailType = 2;
                            }
                            err = e.getMessage();
                        } else if (e instanceof UnknownHostException) {
                            // A host lookup failure is reported as a fixed network-connection
                            // message instead of the exception text.
                            err = "请检查网络连接";
                        } else {
                            err = e.getMessage();
                        }
                        XLog.d("mFailType=" + mFailType);
                        if (mUploadListener != null) {
                            mUploadListener.onUploadFail(err);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected Observable<UploadParamResponse> getUploadParam() {
        // Because of subscribeOn(Schedulers.io()), this runs inside the flatMap on an IO thread,
        // so onUploadPrepare is not called on the main thread; the same holds for onUploadStart.
        if (this.mUploadListener != null) {
            this.mUploadListener.onUploadPrepare();
        }
        return RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .ossCertificateSTS()
                .map(new ApiResponseFunc<>())
                .map(response -> response.data);
    }

    /**
     * The audio key is built from the file name in ossFileUpload instead of in this hook.
     */
    @Override
    protected void initObjectKeys() {

    }

    @Override
    protected Observable<String> uploadPhotoToOSS() {
        return null;
    }

    @Override
    protected void handleSuccess() {

    }

    /**
     * 上传文件
     */
    private Observable<String> ossFileUpload() {
        XLog.i();
        // Cancellation is checked only here, after the credentials arrive; it fails with tag 3,
        // which onError maps to failure category 3.
        if (mIsCancel) {
            return Observable.error(new ApiException("用户已取消上传", 3));
        }
        if (mUploadListener != null) {
            this.mUploadListener.onUploadStart();
        }
        // For example, "/sdcard/rec/a.mp3" is uploaded as "app/audio/a.mp3".
        return mOssFileManager.startFileUpload(mFilePath, getAudioObjectKeyByFileName(mFilePath), 4);
    }


    private String getVideoObjectKey() {
        String fileName = "android_hw_video_";
        mUploadObjectKey = fileName;
        return mUploadObjectKey + System.currentTimeMillis() + ".mp4";
    }

    private String getAudioObjectKey() {
        String fileName = "app/audio/android_hw_audio_";
        mUploadObjectKey = fileName;
        return mUploadObjectKey + System.currentTimeMillis() + ".mp3";
    }

    private String getAudioObjectKeyByFileName(String filePath) {
        mUploadObjectKey = "app/audio/";
        // A path with no "/" gives lastIndexOf -1, so +1 yields 0 and the whole path becomes the
        // file name.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        return mUploadObjectKey + fileName;
    }

    @Override
    public void onOssUploadProgress(long currentSize, long totalSize) {
        if (this.mUploadListener != null) {
            this.mUploadListener.onUploadProgress(currentSize, totalSize);
        }
    }

    /**
     * In a successful run the callbacks arrive as prepare, start, progress updates, then success;
     * any error in the chain ends with fail instead.
     */
    public interface OnAudioUploadListener {
        void onUploadPrepare();

        void onUploadStart();

        void onUploadSuccess(String objectKey);

        void onUploadFail(String err);

        void onUploadProgress(long currentSize, long totalSize);
    }
}
