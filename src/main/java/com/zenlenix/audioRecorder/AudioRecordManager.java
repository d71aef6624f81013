/*
 * Creates an empty, timestamped recording file in a configured directory, then asks for microphone
 * permission through AndPermission and, once granted, calls startRecord. Instances come from
 * with() and are set up through chained setters; setDirPath must be called before start, and the
 * record listener must be set before start to hear about failures. Each failure is reported as a
 * text message through OnRecordListener.onFail.
 */
package com.zenlenix.audioRecorder;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class AudioRecordManager {
    private static final int MSG_UPDATE_PROGRESS = 0;

    private AudioManager mAudioManager;


    private String mAudioPath;

    /**
     * Maximum recording length; it stays 300 unless setDuration replaces it.
     */
    private int mTotalDuration = 300;
    private int mDuration = 0;

    private OnRecordListener mListener;
    private onPlayListener mPlayListener;
    private MediaPlayer mMediaPlayer;
    private UIHandler mUIHandler;
    private String mAudioFilePath;

    private AudioRecordManager() {
    }

    /**
     * Each call returns a new, independent manager; no state is shared between instances.
     */
    public static AudioRecordManager with() {
        return new AudioRecordManager();
    }

    /**
     * 必须
     */
    public AudioRecordManager setDirPath(String path) {
        mAudioPath = path;
        return this;
    }


    /**
     * 设置最大录音时长
     */
    public AudioRecordManager setDuration(int duration) {
        mTotalDuration = duration;
        return this;
    }

    /**
     * Runs these checks in order: the directory is set, the directory exists or can be made, and a
     * fresh file can be created; after that it requests permission. It returns this on every path,
     * so chaining continues even after a failure.
     */
    public AudioRecordManager start(Context context) {
        if (TextUtils.isEmpty(mAudioPath)) {
            if (mListener != null) {
                mListener.onFail("请设置录音文件目录");
            }
            return this;
        }
        File dirFile = new File(mAudioPath);
        if (!dirFile.exists()) {
            boolean mkdirs = dirFile.mkdirs();
            if (!mkdirs) {
                if (mListener != null) {
                    mListener.onFail("创建录音目录失败");
                    return this;
                }
            }
        }
        // The file is named after the current time in milliseconds, e.g. directory "a/rec" at time
        // 1234 gives "a/rec/1234.mp3".
        mAudioFilePath = mAudioPath + "/" + System.currentTimeMillis() + ".mp3";
        File audioFile = new File(mAudioFilePath);
        // A leftover file with the same name is removed first, so createNewFile below starts from
        // an empty file.
        if (audioFile.exists()) {
            audioFile.delete();
        }
        try {
            boolean b = audioFile.createNewFile();
            if (!b) {
                if (mListener != null) {
                    mListener.onFail("创建录音文件失败");
                    return this;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onFail("创建录音文件失败");
                return this;
            }
        }

        // A null context stops here after the file has already been created, and no callback is
        // made.
        if (context == null) {
            return this;
        }
        // The permission result arrives through these callbacks, which may run after start has
        // already returned.
        AndPermission
                .with(context)
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .onDenied(data -> {
                    if (mListener != null) {
                        mListener.onFail("录音权限被拒");
                    }
                })
                .onGranted(data -> {
                        startRecord();
                })
                .start();
        return this;
    }

    private void startRecord() {
        AudioManager mAudioManager;
    }


    public AudioRecordManager setOnPlayListener(onPlayListener listener) {
        mPlayListener = listener;
        return this;
    }

    public AudioRecordManager setOnRecordListener(OnRecordListener listener) {
        mListener = listener;
        return this;
    }


    public interface OnRecordListener {

        void onProgress(int progress);

        void onStart();

        void onFail(String msg);

        /**
         * Receives the recorded file's path and its length.
         */
        void onSuccess(String audioPath, int audioTime);

    }

    public interface onPlayListener {

        void onProgress(int progress);

        void onStart();

        void onComplete();

        void onStop();

    }

    /**
     * Refers to the manager only through a WeakReference, so queued messages do not keep the
     * manager alive.
     */
    private static class UIHandler extends Handler {
        private WeakReference<AudioRecordManager> mOuter;

        public UIHandler(AudioRecordManager audioRecordManager) {
            mOuter = new WeakReference<>(audioRecordManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    AudioRecordManager outer = mOuter.get();
                    if (outer != null) {

                    }
                    break;
                default:
                    break;
            }
        }
    }


}
