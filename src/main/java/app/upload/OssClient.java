package app.upload;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zenlenix.net.ServerSettings;
import com.zenlenix.net.response.UploadParamResponse;

import io.reactivex.Observable;

/**
 * Aliyun OSS client of the uploaders: takes the STS credentials the gateway hands out and puts one
 * object per call, answering the object key.
 */
public class OssClient {

    public interface ProgressListener {
        void onUploadProgress(long total, long current);
    }

    private static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    private static final String BUCKET = "example-bucket";

    private final Context context;
    private OSS oss;
    private ProgressListener progressListener;

    public OssClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /** Builds the client with fresh STS credentials. */
    public void init(UploadParamResponse params) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30000);
        conf.setSocketTimeout(30000);
        conf.setMaxErrorRetry(2);
        // an endpoint given by IP address (a local server) gets PUT /<key> with the bucket's own host as the Host header
        conf.setIpWithHeader(BUCKET + "." + java.net.URI.create(ENDPOINT).getHost());
        oss = new OSSClient(context, ServerSettings.oss(ENDPOINT),
                new OSSStsTokenCredentialProvider(params.accessKeyId, params.accessKeySecret, params.securityToken), conf);
    }

    public Observable<String> uploadBytes(byte[] data, String key, int tag) {
        // Not fromCallable: the error of a put that a cancel (dispose) interrupts is dropped by
        // tryOnError instead of reaching RxJava's global handler, which would end the app.
        return Observable.create(emitter -> {
            try {
                emitter.onNext(put(new PutObjectRequest(BUCKET, key, data), key));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        });
    }

    public Observable<String> uploadFile(String path, String key, int tag) {
        return Observable.fromCallable(() -> put(new PutObjectRequest(BUCKET, key, path), key));
    }

    private String put(PutObjectRequest request, String key) throws Exception {
        if (progressListener != null) {
            request.setProgressCallback((r, current, total) -> progressListener.onUploadProgress(total, current));
        }
        oss.putObject(request);
        return key;
    }
}
