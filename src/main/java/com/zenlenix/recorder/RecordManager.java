/*
 * Records microphone audio to a timestamped file under a chosen directory and plays audio files
 * back, reporting events through two listener interfaces. A caller builds an instance with with(),
 * sets the directory, duration and listeners, then calls start, which checks the directory and
 * file, asks for the record permission and runs startRecord only once it is granted. Recording and
 * playback share one UIHandler, which polls the player position or the mic amplitude every 200 ms
 * by re-posting its own messages. stopRecord, pause, stopPlay and release remove those messages to
 * end the loops. The countdown subscription ends a recording by calling stopRecord when it reaches
 * zero.
 */
package com.zenlenix.recorder;

import android.content.Context;
import android.media.MediaPlayer;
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

/**
 * 录音工具
 */
public class RecordManager {
    /**
     * Created lazily in startRecord and reused across recordings after reset; only release nulls
     * it.
     */
    private MediaRecorder mMediaRecorder;
    private MediaPlayer mMediaPlayer;
    private OnRecordListener mListener;
    private OnPlayListener mPlayListener;
    private UIHandler mUIHandler;
    private static final int MSG_UPDATE_PROGRESS = 0;
    private static final int MSG_UPDATE_MIC_STATUS = 1;
    /**
     * Recording limit in seconds, default 300, handed to the countdown in startRecord.
     */
    private int mTotalDuration = 300;
    /**
     * Elapsed seconds of the current recording, derived from countdown ticks and reported by
     * onSuccess.
     */
    private int mDuration = 0;
    private String mAudioPath;
    /**
     * Holds the last recorded file, or the file given to play(String), so play() with no argument
     * replays whichever was set last.
     */
    private String mAudioFilePath;
    private Disposable mTimerDisposable;
    /**
     * Stays null until setWithDBUpdate is called; any call, even with false, makes startRecord
     * post the first mic message, and the handler keeps polling only while the value is true.
     */
    private Boolean withDBUpdate;
    /**
     * True only between the player's prepared callback and the next reset, so resume never starts
     * an unprepared player.
     */
    private boolean mPlayerPrepared;

    private RecordManager() { }

    /**
     * Each call returns a new instance with its own recorder, player and handler; nothing is
     * shared between instances.
     */
    public static RecordManager with() {
        return new RecordManager();
    }

    public RecordManager setDirPath(String path) {
        mAudioPath = path;
        return this;
    }

    public RecordManager setDuration(int second) {
        mTotalDuration = second;
        return this;
    }

    /**
     * Problems found before the permission request are reported through onFail and return early. A
     * null context returns silently after the file has already been created. Recording itself
     * begins later, and only if RECORD_AUDIO is granted.
     */
    public RecordManager start(Context context) {
        if (TextUtils.isEmpty(mAudioPath)) {
            if (mListener != null) {
                mListener.onFail("请设置录音文件目录");
            }
            return this;
        }
        File dir = new File(mAudioPath);
        if(!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            if (!mkdirs && mListener != null) {
                mListener.onFail("创建录音目录失败");
                return this;
            }
        }
        // The name is the current time in milliseconds plus ".mp3"; any file already at that path
        // is deleted so createNewFile can succeed.
        mAudioFilePath = mAudioPath + "/" + System.currentTimeMillis() + ".mp3";
        File audioFile = new File(mAudioFilePath);
        if (audioFile.exists()) {
            audioFile.delete();
        }
        try {
            boolean success = audioFile.createNewFile();
            if (!success && mListener != null) {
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
        if (context == null) {
            return this;
        }
        // The permission callbacks run after start has returned, so they reach this instance
        // through the captured reference.
        RecordManager manager = this;
        AndPermission.with(context)
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .onDenied(data -> {
                    if (manager.mListener != null) {
                        manager.mListener.onFail("录音权限被拒绝");
                    }
                })
                .onGranted(data -> {
                    manager.startRecord();
                }).start();
        return this;
    }

    public RecordManager setWithDBUpdate(boolean update) {
        withDBUpdate = update;
        return this;
    }

    private void startRecord() {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        // MediaRecorder requires this order: the source, then the output format, then the file
        // and encoder, all before prepare.
        //设置麦克风
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(mAudioFilePath);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setAudioSamplingRate(16000);
        mMediaRecorder.setAudioChannels(1);//单声道
        mMediaRecorder.setAudioEncodingBitRate(16000);
        // An active player is stopped and reset so playback does not overlap the recording;
        // clearing the flag keeps resume from restarting it.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mPlayerPrepared = false;
        }
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            if (mListener != null) {
                mListener.onStart();
            }
            RecordManager manager = this;
            // Each tick is treated as seconds remaining: with mTotalDuration 300, a tick of 280
            // gives mDuration 20 and onProgress(20), and the tick of 0 calls stopRecord.
            mTimerDisposable = RxCountDown.countdown(mTotalDuration)
                    .subscribe(time -> {
                        manager.mDuration = manager.mTotalDuration - time.intValue();
                        if (manager.mListener != null) {
                            manager.mListener.onProgress(manager.mDuration);
                        }
                        // 倒计时结束后停止录音
                        if (manager.mTotalDuration > 0 && time.intValue() == 0) {
                            manager.stopRecord();
                        }
                    });
            // The first mic message starts the 200 ms amplitude polling loop in UIHandler.
            if (withDBUpdate != null) {
                XLog.d("dev 监听分贝");
                if (mUIHandler == null) {
                    mUIHandler = new UIHandler(this);
                }
                mUIHandler.sendEmptyMessage(MSG_UPDATE_MIC_STATUS);
            }
        } catch (IOException | RuntimeException e) {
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
     * Ends the current recording and reports exactly one of onFail or onSuccess, the latter with
     * the file path and elapsed seconds. It runs both from callers and from the countdown at zero.
     * If no recorder exists, nothing is stopped and onSuccess still reports the current path and
     * duration.
     */
    public void stopRecord() {
        boolean stopFailed = false;
        if (mMediaRecorder != null) {
            try {
                // Stop failures, for example a stop right after start with no data, are reported
                // through onFail below instead of onSuccess.
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                mMediaRecorder.stop();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                stopFailed = true;
            } catch (RuntimeException ex) {
                ex.printStackTrace();
                stopFailed = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                stopFailed = true;
            }
            // Resetting returns the recorder to its idle state, so the next startRecord can
            // configure it again without creating a new one.
            mMediaRecorder.reset();
            // The handler is missing when startRecord failed before creating it.
            if (mUIHandler != null) {
                mUIHandler.removeMessages(MSG_UPDATE_MIC_STATUS);
            }

        }
        // Disposing stops further ticks, so a stop before zero leaves mDuration at the last second
        // reported.
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            mTimerDisposable.dispose();
        }
        if (mListener != null) {
            if (stopFailed) {
                mListener.onFail("停止录音失败");
            } else {
                mListener.onSuccess(mAudioFilePath,
                        mDuration);
            }
        }
    }

    /**
     * Replaces the stored path, so getAudioFilePath afterwards returns this file rather than the
     * last recording.
     */
    public void play(String filePath) {
        mAudioFilePath = filePath;
        play();
    }

    public void play() {
        if (TextUtils.isEmpty(mAudioFilePath)) {
            XLog.e("audio path is null");
            return;
        }
        XLog.d();
        // The handler is created alongside the player because playback progress is polled through
        // it even if no recording ever ran.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            if (mUIHandler == null) {
                mUIHandler = new UIHandler(this);
            }
        }
        try {
            // Resetting lets one player be reused for any number of files. prepareAsync returns at
            // once, and playback starts in the prepared listener. An IOException from
            // setDataSource is only printed, with no listener callback.
            mMediaPlayer.reset();
            mPlayerPrepared = false;
            mMediaPlayer.setDataSource(mAudioFilePath);
            mMediaPlayer.prepareAsync();
            RecordManager manager = this;
            // Once prepared, playback starts, the flag is set and the 200 ms progress loop begins.
            mMediaPlayer.setOnPreparedListener(mp -> {
                manager.mMediaPlayer.start();
                manager.mPlayerPrepared = true;
                if (manager.mPlayListener != null) {
                    manager.mPlayListener.onStart();
                }
                if (manager.mUIHandler != null) {
                    manager.mUIHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                }
            });
            // Completion ends the progress loop but leaves mPlayerPrepared true, so resume can
            // replay the finished file.
            mMediaPlayer.setOnCompletionListener(mp -> {
                if (manager.mPlayListener != null) {
                    manager.mPlayListener.onComplete();
                }
                if (manager.mUIHandler != null) {
                    manager.mUIHandler.removeMessages(MSG_UPDATE_PROGRESS);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the position in milliseconds, as MediaPlayer.getCurrentPosition returns it; the
     * handler calls this every 200 ms during playback.
     */
    private void updateProgress() {
        if (mMediaPlayer == null) {
            return;
        }
        int progress = mMediaPlayer.getCurrentPosition();
        if (mPlayListener != null) {
            mPlayListener.onProgress(progress);
        }
    }

    /**
     * Acts only while playing and keeps the player prepared, so resume continues from the same
     * position.
     */
    public void pause() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            if (mPlayListener != null) {
                mPlayListener.onStop();
            }
            if (mUIHandler != null) {
                mUIHandler.removeMessages(MSG_UPDATE_PROGRESS);
            }
        }
    }

    /**
     * Acts only while playing; the reset clears the prepared state, so resume does nothing until
     * play is called again.
     */
    public void stopPlay() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mPlayerPrepared = false;
            if (mPlayListener != null) {
                mPlayListener.onStop();
            }
            if (mUIHandler != null) {
                mUIHandler.removeMessages(MSG_UPDATE_PROGRESS);
            }
        }
    }

    /**
     * Needs a prepared, non-playing player, which covers both a paused file and one that has
     * completed.
     */
    public void resume() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mPlayerPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            if (mPlayListener != null) {
                mPlayListener.onStart();
            }
            if (mUIHandler != null) {
                mUIHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            }
        }
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    public String getAudioFilePath() {
        return mAudioFilePath;
    }

    public int getRecordDuration() {
        return mDuration;
    }

    /**
     * Stops and frees the recorder and player, ignoring stop errors because either may be idle,
     * then disposes the countdown and drops pending handler messages. Unlike stopRecord it calls
     * no listener. A later start or play creates fresh objects lazily.
     */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                mMediaRecorder.stop();
            } catch (RuntimeException ignore) {
                ignore.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (Exception ignore) { }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            mTimerDisposable.dispose();
        }
        mTimerDisposable = null;
        if (mUIHandler != null) {
            mUIHandler.removeMessages(MSG_UPDATE_PROGRESS);
            mUIHandler.removeMessages(MSG_UPDATE_MIC_STATUS);
            mUIHandler = null;
        }
    }

    public RecordManager setOnRecordListener(OnRecordListener listener) {
        mListener = listener;
        return this;
    }

    public RecordManager setOnPlayListener(OnPlayListener listener) {
        mPlayListener = listener;
        return this;
    }

    //由最大振幅计算分贝值，通过 onUpdateMicStatus 回调
    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            // getMaxAmplitude returns the peak since its previous call, so each 200 ms poll
            // measures its own interval; a peak of 1000 gives 20 × 3 = 60 dB, and peaks of 0 or 1
            // report 0.
            double ratio = (double) mMediaRecorder.getMaxAmplitude();
            double db = 0;// 分贝
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
            }
            if (mListener != null) {
                mListener.onUpdateMicStatus(db);
            }
        }
    }

    /**
     * onProgress and onSuccess carry elapsed seconds; onUpdateMicStatus carries decibels relative
     * to amplitude 1.
     */
    public interface OnRecordListener {
        void onFail(String msg);
        void onStart();
        void onSuccess(String file, int duration);
        void onProgress(int duration);
        void onUpdateMicStatus(double mic);
    }

    /**
     * onProgress carries the playback position in milliseconds; onStop fires for both pause and
     * stopPlay.
     */
    public interface OnPlayListener {
        void onStart();
        void onProgress(int progress);
        void onStop();
        void onComplete();
    }

    /**
     * Holds the manager weakly so queued messages do not keep it alive. Each handled message
     * re-posts itself after 200 ms, so a loop runs until its messages are removed or the manager
     * is collected. The no-argument Handler constructor binds to the looper of the thread that
     * creates it.
     */
    private static class UIHandler extends Handler {
        private WeakReference<RecordManager> mOuter;

        public UIHandler(RecordManager manager) {
            mOuter = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_PROGRESS) {// 更新播放
                RecordManager recordManager = mOuter.get();
                if (recordManager != null) {
                    recordManager.updateProgress();
                    sendMessageDelayed(obtainMessage(MSG_UPDATE_PROGRESS), 200);
                }
            } else if (msg.what == MSG_UPDATE_MIC_STATUS) {// 更新录音
                RecordManager recordManager = mOuter.get();
                if (recordManager != null) {
                    // A false value ends the mic loop after the first message without polling.
                    if (recordManager.withDBUpdate) {
                        recordManager.updateMicStatus();
                        sendMessageDelayed(obtainMessage(MSG_UPDATE_MIC_STATUS), 200);
                    }
                }
            }
        }
    }
}
