/*
 * Prepares a voice recording through a chained object made by create(): a directory, an optional
 * maximum duration and a listener are set first. prepare(context) then makes the directory and a
 * new file named after the current time in milliseconds, and asks for the RECORD_AUDIO runtime
 * permission through AndPermission. A grant leads to startRecording, and a denial leads to an
 * error message on the RecordCallback. RecordHandler holds its recorder only through a weak
 * reference.
 */
package app.recorder;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 语音录制工具类
 */
public class VoiceRecorder {
    /**
     * Message code that RecordHandler reacts to.
     */
    private static final int STATE_IDLE = 0;

    /**
     * 最大录音时长
     */
    private int maxDuration = 5 * 60;

    /**
     * 录音路径
     */
    private String directory;

    /**
     * 录音文件
     */
    private String filePath;

    private int recordTime = 0;

    /**
     * 音频管理者
     */
    private AudioManager audioManager;

    /**
     * 消息处理
     */
    private RecordHandler handler;

    /**
     * 录音监听
     */
    private RecordListener listener;

    /**
     * 播放器
     */
    private MediaPlayer mediaPlayer;

    /**
     * 回调
     */
    private RecordCallback callback;

    public static VoiceRecorder create(){
        // The constructor is private, so every instance comes from here.
        return new VoiceRecorder();
    }

    private VoiceRecorder(){

    }

    /**
     * 设置录音目录
     */
    public VoiceRecorder setDirectory(String directory){
        this.directory = directory;
        return this;
    }

    /**
     * 最大录音时长
     */
    public VoiceRecorder setMaxDuration(int maxDuration){
        // Replaces the default of 5 * 60 = 300.
        this.maxDuration = maxDuration;
        return this;
    }

    /**
     * 录音监听
     */
    public VoiceRecorder setListener(RecordListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * 准备录音
     */
    public VoiceRecorder prepare(Context context) {
        // A null or empty directory ends preparation before any file is made, reporting an error
        // only when a callback is set.
        if (TextUtils.isEmpty(directory)) {
            if (callback != null) {
                callback.onError("请设置录音文件目录");
            }
            return this;
        }
        File fileFolder = new File(directory);
        // When the folder is missing and mkdirs fails, the early return happens only with a
        // callback set. Without one, prepare goes on to the file step.
        if (!fileFolder.exists()) {
            //不存在
            if (!fileFolder.mkdirs() && callback != null) {
                callback.onError("创建录音目录失败");
                return this;
            }
        }
        // Example: directory "rec" at time 1000 gives rec/1000.mp3. A file already at that path is
        // deleted first, so createNewFile makes a new empty file.
        filePath = directory + "/" + System.currentTimeMillis() + ".mp3";
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        // As with the folder, a failed or throwing createNewFile stops preparation only when a
        // callback is set.
        try {
            if (!file.createNewFile() && callback != null) {
                callback.onError("创建录音文件失败");
                return this;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("创建录音文件失败");
                return this;
            }
        }
        // 判断是否为空
        if (context == null) {
            // With a null context the file stays created, but no permission request follows.
            return this;
        }
        // 申请录音权限
        com.yanzhenjie.permission.AndPermission.with(context)
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .onDenied(denied -> onPermissionDenied(denied))
                .onGranted(granted -> onPermissionGranted(granted))
                .start();
        // The permission answer arrives later through the callbacks above, so prepare returns
        // before any recording step runs.
        return this;
    }

    /**
     * 权限拒绝
     */
    private void onPermissionDenied(List denied) {
        if (callback != null) {
            callback.onError("录音权限被拒");
        }
    }

    /**
     * 权限回调
     */
    private void onPermissionGranted(List granted) {
        startRecording();
    }

    /**
     * 开始录音
     */
    private void startRecording() {

    }

    public static class RecordHandler extends Handler {
        /**
         * A weak reference, so queued messages don't keep the recorder reachable after its owner
         * drops it.
         */
        private WeakReference<VoiceRecorder> recorderRef;

        public RecordHandler(VoiceRecorder recorder) {
            this.recorderRef = new WeakReference<>(recorder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_IDLE:
                    // If the recorder has already been collected, the message is ignored.
                    VoiceRecorder recorder = recorderRef.get();
                    if (recorder == null) {
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * 回调
     */
    public interface RecordCallback {
        void onStart();

        void onProgress(int progress);

        void onError(String msg);

        void onComplete2(String path, int duration);
    }

    /**
     * 录音监听
     */
    public interface RecordListener {
        /**
         * 开始录音
         */
        void onStart();

        /**
         * 结束录音
         */
        void onStop();

        /**
         * 录音进度
         */
        void onProgress(int time);

        /**
         * 播放结束
         */
        void onComplete();
    }
}
