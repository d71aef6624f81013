/*
 * Plays audio from a path or from a file-descriptor range with one MediaPlayer that is created
 * lazily, and reports start, progress, completion and stop to one listener. Playback is
 * asynchronous: play and setDataSourceAndPlay reset and prepare the player, and only the prepared
 * callback starts it and begins the progress loop in UIHandler. That loop posts itself again every
 * 200 ms until pause, stopPlay, completion or release removes its message. release frees the
 * player and the handler, and the next play creates both again.
 */
package com.zenlenix.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.yuri.xlog.XLog;

import io.reactivex.disposables.Disposable;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class AudioPlayUtil {


    // 消息
    private static final int MSG_UPDATE_PROGRESS = 0;
    private static final int MSG_UPDATE_MIC_STATUS = 1;

    // 播放器
    private MediaPlayer mMediaPlayer;
    // 音频文件路径
    private String mAudioFilePath;
    private Disposable mTimerDisposable;
    /**
     * Created only together with a new player; release sets it back to null.
     */
    private UIHandler mUIHandler;
    private OnPlayListener mPlayListener;

    /**
     * Each call returns a separate instance with its own player.
     */
    public static AudioPlayUtil with() {
        return new AudioPlayUtil();
    }

    private AudioPlayUtil() {
    }

    /**
     * Only stores the path for getAudioFilePath; play(String) replaces it and starts playback.
     */
    public void setPath(String path){
        mAudioFilePath = path;
    }

    public void play(String path) {
        XLog.d(path);
        mAudioFilePath = path;
        play();
    }

    /**
     * A null or empty path is logged, and the method returns before the player or the listener is
     * touched.
     */
    private void play() {
        if (TextUtils.isEmpty(mAudioFilePath)) {
            XLog.e("audio path is null");
            return;
        }
        XLog.d();
        // The handler is created only alongside a new player, so after release both are rebuilt
        // here.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            if (mUIHandler == null) {
                mUIHandler = new UIHandler(this);
            }
        }
        try {
            // reset puts a reused player back into the idle state, the only state in which
            // setDataSource is allowed, so a second play call works.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mAudioFilePath);
            // prepareAsync returns at once, so playback and onStart happen only in the prepared
            // callback below.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(mp -> {
                mMediaPlayer.start();
                if (mPlayListener != null) {
                    mPlayListener.onStart();
                }
                if (mUIHandler != null) {
                    // The first message gives an immediate progress report and starts the 200 ms
                    // loop.
                    mUIHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                }
            });

            mMediaPlayer.setOnCompletionListener(mp -> {
                if (mPlayListener != null) {
                    mPlayListener.onComplete();
                }
                if (mUIHandler != null) {
                    // Removing the message ends the loop, so no progress report follows
                    // onComplete.
                    mUIHandler.removeMessages(MSG_UPDATE_PROGRESS);
                }
            });

        } catch (IOException e) {
            // A source that cannot be set is only printed, and the listener hears nothing.
            e.printStackTrace();
        }
    }

    private void updateProgress() {
        if (mMediaPlayer == null) {
            return;
        }
        // MediaPlayer reports this position in milliseconds.
        int progress = mMediaPlayer.getCurrentPosition();
        if (mPlayListener != null) {
            mPlayListener.onProgress(progress);
        }
    }

    /**
     * It acts only while the player is playing, so a second pause call does not send onStop again.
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

    public void stopPlay() {
        if (mMediaPlayer == null) {
            return;
        }
        // A paused player is not playing, so this call leaves it untouched; once stopped, reset
        // clears the source and play must be called again.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            if (mPlayListener != null) {
                mPlayListener.onStop();
            }
            if (mUIHandler != null) {
                mUIHandler.removeMessages(MSG_UPDATE_PROGRESS);
            }
        }
    }

    public void resume() {
        if (mMediaPlayer == null) {
            return;
        }
        // Starts whenever the player is not playing, so after completion playback begins again
        // from the start.
        if (!mMediaPlayer.isPlaying()) {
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

    public void release() {
        if (mMediaPlayer != null) {
            try {
                // stop throws in some player states, and that exception is ignored so release
                // still runs; setting the field to null makes later calls do nothing until the
                // next play.
                mMediaPlayer.stop();
            } catch (Exception e) {
            }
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

    // 播放回调
    public interface OnPlayListener {
        void onStart();

        void onProgress(int progress);

        void onComplete();

        void onStop();
    }

    // 定时更新播放进度
    private static class UIHandler extends Handler {
        /**
         * The weak reference keeps queued messages from holding the player util alive; once it is
         * collected the loop stops.
         */
        private WeakReference<AudioPlayUtil> mOuter;

        public UIHandler(AudioPlayUtil recordManager) {
            mOuter = new WeakReference<>(recordManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_PROGRESS) {
                AudioPlayUtil recordManager = mOuter.get();
                if (recordManager != null) {
                    recordManager.updateProgress();
                    // This posts itself again, so one second of playback gives about five
                    // onProgress calls after the first.
                    sendMessageDelayed(obtainMessage(MSG_UPDATE_PROGRESS), 200);
                }
            }
        }
    }

    /**
     * Returns this so it can be chained after with().
     */
    public AudioPlayUtil setOnPlayListener(OnPlayListener listener) {
        mPlayListener = listener;
        return this;
    }



    /**
     * Works like play() but reads a byte range of the descriptor; mAudioFilePath is left as it
     * was.
     */
    public void setDataSourceAndPlay(FileDescriptor fd, long offset, long length){
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            if (mUIHandler == null) {
                mUIHandler = new UIHandler(this);
            }
        }
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(fd, offset, length);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(mp -> {
                mMediaPlayer.start();
                if (mPlayListener != null) {
                    mPlayListener.onStart();
                }
                if (mUIHandler != null) {
                    mUIHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                }
            });

            mMediaPlayer.setOnCompletionListener(mp -> {
                if (mPlayListener != null) {
                    mPlayListener.onComplete();
                }
                if (mUIHandler != null) {
                    mUIHandler.removeMessages(MSG_UPDATE_PROGRESS);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
