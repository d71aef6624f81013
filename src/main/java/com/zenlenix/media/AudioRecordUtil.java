/*
 * Records microphone audio into a new file named from the current time in the chosen directory,
 * and reports start, elapsed time, mic level, success and failure to one listener. start checks
 * the directory and file, then asks for RECORD_AUDIO; only the granted callback reaches
 * startRecord. startRecord configures and starts MediaRecorder and subscribes to an RxCountDown
 * whose values set mDuration and call stopRecord at zero. Once setWithDBUpdate has been called,
 * UIHandler polls the amplitude every 200 ms. stopRecord ends one take and keeps the recorder for
 * the next, while release frees it.
 */
package com.zenlenix.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlenix.utils.RxCountDown;
import com.yanzhenjie.permission.AndPermission;
import com.yuri.xlog.XLog;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class AudioRecordUtil {

    // 录制时长 秒
    private int mTotalDuration = 5 * 60;
    // 录制持续时长
    private int mDuration = 0;
    // 录音文件目录
    private String mAudioPath;
    // 录音保存路径
    private String mAudioFilePath;
    // 录音器
    private MediaRecorder mMediaRecorder;
    // 定时器
    private Disposable mTimerDisposable;
    // 消息
    private static final int MSG_UPDATE_PROGRESS = 0;
    /**
     * Only this message is ever sent; MSG_UPDATE_PROGRESS is only removed.
     */
    private static final int MSG_UPDATE_MIC_STATUS = 1;
    private UIHandler mUIHandler;

    // 录音回调
    public interface OnRecordListener {
        void onStart();

        void onFail(String errMsg);

        /**
         * db is 0 when the amplitude is 1 or less, and otherwise 20·log10 of it.
         */
        void onUpdateMicStatus(double db);

        /**
         * duration is mTotalDuration minus the current countdown value.
         */
        void onProgress(int duration);

        void onSuccess(String audioFilePath, int recordTime);
    }

    // 录音回调
    private OnRecordListener mListener;

    private AudioRecordUtil() {
    }

    /**
     * Each call returns a separate instance with its own recorder and state.
     */
    public static AudioRecordUtil with() {
        return new AudioRecordUtil();
    }

    // 设置音频文件目录
    public AudioRecordUtil setDirPath(String path) {
        mAudioPath = path;
        return this;
    }

    // 设置录音时长
    public AudioRecordUtil setDuration(int duration) {
        // This is the countdown's starting value; at 0 or below, the automatic stop in startRecord
        // never fires.
        mTotalDuration = duration;
        return this;
    }



    public AudioRecordUtil start(Context context){
        // Each failure check in this method returns early only when a listener is set.
        if (TextUtils.isEmpty(mAudioPath) && mListener != null) {
            mListener.onFail("请设置录音文件目录");
            return this;
        }
        File dirFile = new File(mAudioPath);
        if (!dirFile.exists()) {
            boolean mkdirs = dirFile.mkdirs();
            if (!mkdirs && mListener != null) {
                mListener.onFail("创建录音目录失败");
                return this;
            }
        }
        // At millis 123456 the file would be <dir>/123456.mp3, though startRecord writes MPEG-4
        // with AAC into it.
        mAudioFilePath = mAudioPath + "/" + System.currentTimeMillis() + ".mp3";
        File audioFile = new File(mAudioFilePath);
        // Any old file is deleted and an empty one is created, so the recorder writes into a new
        // file.
        if (audioFile.exists()) {
            audioFile.delete();
        }
        try {
            boolean newFile = audioFile.createNewFile();
            if (!newFile && mListener != null) {
                mListener.onFail("创建录音文件失败");
                return this;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onFail("创建录音文件失败");
                return this;
            }
        }

        // With no context the file exists, but nothing is recorded and no callback is sent.
        if(context == null){
            return this;
        }

        // The request is asynchronous, so start returns before recording begins, and onStart comes
        // later from startRecord.
        AndPermission.with(context).runtime().permission("android.permission.RECORD_AUDIO").onDenied(data -> {
            if (mListener != null) {
                mListener.onFail("录音权限被拒绝");
            }
        }).onGranted(data -> {
            startRecord();
        })
        .start();
        return this;
    }

    /**
     * Null means setWithDBUpdate was never called; startRecord checks only for null, so false
     * still sends the first message and the handler then stops polling at once.
     */
    private Boolean withDBUpdate;


    public AudioRecordUtil setWithDBUpdate(boolean withDBUpdate) {
        this.withDBUpdate = withDBUpdate;
        return this;
    }

    private void startRecord() {
        // Settings are applied on every start. MediaRecorder needs this order:
        // source, then format, then output file and encoder.
        if (mMediaRecorder == null) {
            // stopRecord resets the recorder to its initial state, so a reused recorder needs the
            // full setup again.
            mMediaRecorder = new MediaRecorder();
        }
        // 从麦克风采集声音
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 内容输出格式
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 输出文件
        mMediaRecorder.setOutputFile(mAudioFilePath);
        // 音频编码
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            // 准备、开始录音
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            if (mListener != null) {
                mListener.onStart();
            }
            // With a total of 300, a value of 290 gives mDuration 10; a value of 0 gives 300 and
            // stops the take.
            mTimerDisposable =
                    RxCountDown.countdown(mTotalDuration).subscribe(time -> {
                        mDuration = mTotalDuration - time.intValue();
                        if (mListener != null) {
                            mListener.onProgress(mDuration);
                        }
                        if (mTotalDuration > 0 && time.intValue() == 0) {
                            stopRecord();
                        }
                    });
            if(withDBUpdate !=null){
                XLog.d("ysl 监听分贝");
                if (mUIHandler == null) {
                    mUIHandler = new UIHandler(this);
                }
                mUIHandler.sendEmptyMessage(MSG_UPDATE_MIC_STATUS);
            }
        } catch (IOException | RuntimeException e) {
            // If prepare or start fails, the listener gets onFail and any countdown already made
            // is disposed.
            e.printStackTrace();
            if (mListener != null) {
                mListener.onFail("启动录音失败");
            }
            if (mTimerDisposable != null) {
                mTimerDisposable.dispose();
            }
        }
    }

    /**
     * MediaRecorder.stop() throws a RuntimeException if nothing valid was recorded. That is
     * reported through onFail; otherwise onSuccess is reported with the current path and
     * duration, even when no recorder exists.
     */
    public void stopRecord() {
        // Any exception from stop sets this flag, and it chooses between onFail and onSuccess
        // below.
        boolean stopFailed = false;
        if (mMediaRecorder != null) {
            try {
                // The listeners and the preview are cleared before stop, inside the same try.
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                stopFailed = true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                stopFailed = true;
            } catch (Exception e) {
                e.printStackTrace();
                stopFailed = true;
            }
            // reset runs whether stop worked or not, so the kept recorder is always ready to be
            // configured again.
            mMediaRecorder.reset();
            // Ends the amplitude polling; MSG_UPDATE_PROGRESS is never sent, so it needs no
            // removal here.
            if(mUIHandler != null){
                mUIHandler.removeMessages(MSG_UPDATE_MIC_STATUS);
            }
        }
        // Disposing ends the ticks, so no further onProgress or second stopRecord comes from this
        // take.
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            mTimerDisposable.dispose();
        }
        if (mListener != null) {
            if (stopFailed) {
                mListener.onFail("停止录音失败");
            } else {
                // mDuration keeps its value after the take, and getRecordDuration still returns
                // it.
                mListener.onSuccess(mAudioFilePath, mDuration);
            }
        }
    }

    public String getAudioFilePath() {
        return mAudioFilePath;
    }

    public int getRecordDuration() {
        return mDuration;
    }

    public void release() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                // stop throws when nothing is recording, which is caught; the recorder is then
                // released and set to null, so the next start builds a new one.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            mTimerDisposable.dispose();
        }
        mTimerDisposable = null;
        // Pending polls are removed before the handler is dropped, and the next startRecord with
        // dB updates creates a new one.
        if (mUIHandler != null) {
            mUIHandler.removeMessages(MSG_UPDATE_PROGRESS);
            mUIHandler.removeMessages(MSG_UPDATE_MIC_STATUS);
            mUIHandler = null;
        }
    }

    public AudioRecordUtil setOnRecordListener(OnRecordListener listener) {
        mListener = listener;
        return this;
    }

    // 定时更新麦克风分贝
    private static class UIHandler extends Handler {
        /**
         * The weak reference keeps queued polls from holding the recorder util alive.
         */
        private WeakReference<AudioRecordUtil> mOuter;

        public UIHandler(AudioRecordUtil recordManager) {
            mOuter = new WeakReference<>(recordManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_UPDATE_MIC_STATUS){
                AudioRecordUtil recordManager = mOuter.get();
                // withDBUpdate is never null here, since the first message is sent only after a
                // null check and the field is never set back to null; false ends the loop.
                if (recordManager != null && recordManager.withDBUpdate) {
                    recordManager.updateMicStatus();
                    sendMessageDelayed(obtainMessage(MSG_UPDATE_MIC_STATUS), 200);
                }
            }
        }
    }

    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            // getMaxAmplitude gives the peak since the previous call, so each 200 ms poll reports
            // that window's peak.
            double ratio = mMediaRecorder.getMaxAmplitude();
            double db = 0;
            if (ratio > 1) {
                // An amplitude of 1000 gives 20·3 = 60; at 1 or below the value stays 0, so
                // log10(0) is never taken.
                db = 20 * Math.log10(ratio);
            }
            if (mListener != null) {
                mListener.onUpdateMicStatus(db);
            }
        }
    }
}
