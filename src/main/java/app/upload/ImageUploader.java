/*
 * Uploads an in-memory image as a byte array under a time-stamped jpg key, using the inherited
 * execute to drive the flow. startUpload stores the bytes, sets uploadType and the key, then calls
 * execute. uploadContent sends the bytes and records the key the OSS client emits.
 * onUploadFinished hands that recorded key to callback and resets failType.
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
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ImageUploader extends BaseUploader {


    private byte[] data;

    private String uploadedKey;

    public ImageUploader(Context context) {
        super(context);
    }

    /**
     * 开始上传流程
     *
     * @param data 图片内容
     */
    public void startUpload(byte[] data) {
        this.data = data;
        uploadType = 1;
        uploadedKeys.clear();
        // The key is fixed before execute runs. prepareUpload rebuilds it the same way and clears
        // uploadedKeys again.
        objectKey = "app/image/exampleapp_" + System.currentTimeMillis() + ".jpg";
        execute();
    }

    /**
     * Keeps the latest emitted key for onUploadFinished and also adds it to uploadedKeys.
     */
    private void recordKey(String key) throws Exception {
        uploadedKey = key;
        uploadedKeys.add(key);
    }

    @Override
    public Observable<UploadParamResponse> requestUploadParams() {
        // onPrepare is called as soon as the parameter request is built, before the network call
        // happens.
        callback.onPrepare();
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
    public void onUploadFinished() {
        failType = -1;
        String key = uploadedKey;
        if (callback != null) {
            callback.onSuccess(key);
        }
    }

    @Override
    public void prepareUpload() {
        objectKey = "app/image/exampleapp_" + System.currentTimeMillis() + ".jpg";
        uploadedKeys.clear();
    }

    @Override
    public Observable<String> uploadContent() {
        if (cancelled) {
            Logger.debug("cancel");
            // Cancellation here uses ApiException tag 2, while the audio and video uploaders use
            // tag 3.
            return Observable.error(new ApiException("用户已取消上传", 2));
        }
        // doOnNext records each emitted key as a side effect and passes it downstream unchanged.
        return ossClient.uploadBytes(data, objectKey, 2)
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String key) throws Exception {
                        recordKey(key);
                    }
                });
    }
}
