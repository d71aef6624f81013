/*
 * Runs one upload as a single Rx chain. The subclass's parameter request runs on the io scheduler,
 * and its credentials configure ossClient. uploadContent runs next, and results arrive on the main
 * thread. Success calls callback.onUploaded and then onUploadFinished. Any failure along the chain
 * passes the throwable's message to onError. cancel disposes the chain and sets cancelled.
 */
package app.upload;

import android.content.Context;

import com.zenlenix.net.response.UploadParamResponse;

import java.util.ArrayList;
import java.util.List;

import app.ui.main.upload.Uploader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the OSS uploaders (image, audio, video): asks the gateway for STS credentials, uploads the
 * content through OssClient and reports to the screen's callback.
 */
public abstract class BaseUploader {

    protected final Context context;
    protected final OssClient ossClient;
    protected Uploader.Callback<String> callback;
    protected int uploadType;
    protected final List<String> uploadedKeys = new ArrayList<>();
    protected String objectKey;
    protected int failType = -1;
    protected boolean cancelled;
    private Disposable running;

    public BaseUploader(Context context) {
        this.context = context;
        // The client has no OSS instance until applyUploadParams calls init on it.
        this.ossClient = new OssClient(context);
    }

    public void setCallback(Uploader.Callback<String> callback) {
        this.callback = callback;
    }

    public abstract Observable<UploadParamResponse> requestUploadParams();

    public abstract Observable<String> uploadContent();

    public abstract void onUploadFinished();

    public abstract void prepareUpload();

    protected void applyUploadParams(UploadParamResponse params) {
        ossClient.init(params);
    }

    public void execute() {
        // Reset so that a run after cancel starts uncancelled.
        cancelled = false;
        running = requestUploadParams()
                .subscribeOn(Schedulers.io())
                .flatMap(params -> {
                    // Runs on the io thread before uploadContent is built, so the client exists
                    // before any put.
                    applyUploadParams(params);
                    return uploadContent();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(key -> {
                    // Runs once per emitted key, so an uploadContent emitting several keys calls
                    // both methods once per key.
                    if (callback != null) callback.onUploaded();
                    onUploadFinished();
                }, e -> {
                    if (callback != null) callback.onError(e.getMessage());
                });
    }

    public void cancel() {
        cancelled = true;
        // After dispose neither subscriber callback runs; running is null only before the first
        // execute.
        if (running != null) running.dispose();
    }
}
