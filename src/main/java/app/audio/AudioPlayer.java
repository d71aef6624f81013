/*
 * Plays audio through one lazily created MediaPlayer, either from a path or from a byte range of a
 * file descriptor, and forwards start, stop, progress and completion events to an optional
 * PlayerListener. Each play call resets the player, prepares it asynchronously and starts it from
 * the prepared callback. That callback also begins a ProgressHandler loop that reports the
 * position every 200 ms until pause, stop or completion removes the pending message. release drops
 * the player and handler, so a later play builds fresh ones; set the listener before playing to
 * receive onStart.
 */
package app.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.log.Logger;

import io.reactivex.disposables.Disposable;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 音频播放对象
 */
public class AudioPlayer {

    /**
     * MSG_PROGRESS is the message the progress loop posts to itself; removing it is how every path
     * ends the loop.
     */
    private static final int MSG_PROGRESS = 0x00;
    private static final int MSG_COMPLETE = 0x01;

    /**
     * Null until the first play or playFromDescriptor and again after release; pause, resume, stop
     * and reportProgress return at once while it is null.
     */
    private MediaPlayer mediaPlayer;
    private PlayerListener listener;
    /**
     * Created only together with the first MediaPlayer and cleared by release, so the two are
     * always recreated as a pair.
     */
    private ProgressHandler handler;

    private Disposable disposable;

    /**
     * Source used by prepare; setPath only stores it, while play stores it and starts playback.
     */
    private String path;

    private AudioPlayer() {
        // ignore
    }

    public static AudioPlayer newInstance() {
        return new AudioPlayer();
    }

    /**
     * A null or empty path logs an error and leaves any current playback untouched. An IOException
     * from setDataSource is only printed, so no listener callback fires and nothing plays.
     */
    private void prepare() {
        if (TextUtils.isEmpty(path)) {
            Logger.e("audio path is null");
            return;
        }
        Logger.trace();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            if (handler == null) {
                handler = new ProgressHandler(this);
            }
        }
        try {
            // reset returns the player to the idle state, the only state where setDataSource is
            // allowed, so a player that is playing or finished can take a new source.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // prepareAsync returns at once; playback starts later in onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnCompletionListener(this::onCompletion);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts playback, reports onStart and sends the first progress message with no delay so the
     * position is reported immediately.
     */
    private void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
        if (listener != null) {
            listener.onStart();
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    /**
     * Removing the pending MSG_PROGRESS ends the 200 ms reporting loop.
     */
    private void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onComplete();
        }
        if (handler != null) {
            handler.removeMessages(MSG_PROGRESS);
        }
    }

    /**
     * Same steps as onPrepared, registered when the source is a file descriptor.
     */
    private void onPreparedFromDescriptor(MediaPlayer mp) {
        mediaPlayer.start();
        if (listener != null) {
            listener.onStart();
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    private void onCompletionFromDescriptor(MediaPlayer mp) {
        if (listener != null) {
            listener.onComplete();
        }
        if (handler != null) {
            handler.removeMessages(MSG_PROGRESS);
        }
    }

    /**
     * Plays length bytes starting at offset within the descriptor. It does not change path, so
     * getPath still returns the last path given.
     */
    public void playFromDescriptor(FileDescriptor aud, long offset, long length) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            if (handler == null) {
                handler = new ProgressHandler(this);
            }
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(aud, offset, length);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> this.onPreparedFromDescriptor(mp));
            mediaPlayer.setOnCompletionListener(mp -> onCompletionFromDescriptor(mp));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any current playback is reset by prepare before the new source is loaded.
     */
    public void play(String path) {
        Logger.log(path);
        this.path = path;
        prepare();
    }

    /**
     * Reports getCurrentPosition in milliseconds, so 1.5 s into the audio gives onProgress(1500).
     */
    private void reportProgress() {
        if (mediaPlayer == null) {
            return;
        }
        int progress = mediaPlayer.getCurrentPosition();
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    /**
     * Acts only while playing. It reports onStop, as there is no separate pause callback, and
     * keeps the position so resume continues from it.
     */
    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.onStop();
            }
            if (handler != null) {
                handler.removeMessages(MSG_PROGRESS);
            }
        }
    }

    public void resume() {
        if (mediaPlayer == null) {
            return;
        }
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (listener != null) {
                listener.onStart();
            }
            if (handler != null) {
                handler.sendEmptyMessage(MSG_PROGRESS);
            }
        }
    }

    /**
     * Acts only while playing, so a paused player is left as it is. The reset after stop puts the
     * player back to idle, and a source must be set again through play or playFromDescriptor.
     */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            if (listener != null) {
                listener.onStop();
            }
            if (handler != null) {
                handler.removeMessages(MSG_PROGRESS);
            }
        }
    }

    /**
     * Clears every field it touches, so later control calls do nothing until a new play creates a
     * fresh player and handler.
     */
    public void release() {
        if (mediaPlayer != null) {
            // 按照mediaplayer的状态转换图，只有在prepare之后才可以stop，否则的异常忽略
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposable = null;
        if (handler != null) {
            handler.removeMessages(MSG_PROGRESS);
            handler.removeMessages(MSG_COMPLETE);
            handler = null;
        }
    }

    /**
     * Returns this for chaining; null is accepted because every callback site checks the listener.
     */
    public AudioPlayer setListener(PlayerListener l) {
        listener = l;
        return this;
    }

    // ================== GETTER ================= //

    public String getPath() {
        return path;
    }

    /**
     * False before the first play and after release.
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    // ================== SETTER ================= //

    public void setPath(String path) {
        this.path = path;
    }


    /**
     * 播放状态监听器
     */
    public interface PlayerListener {
        /**
         * 开始播放
         */
        void onStart();

        /**
         * 停止播放
         */
        void onStop();

        /**
         * 报告进度
         *
         * @param progress 进度，单位ms
         */
        void onProgress(int progress);

        void onComplete();
    }

    /**
     * Static and holding the player only through a WeakReference, so queued messages do not keep
     * an AudioPlayer reachable. Its no-argument Handler constructor binds it to the Looper of the
     * thread that creates the player.
     */
    public static class ProgressHandler extends Handler {

        private WeakReference<AudioPlayer> playerRef;

        public ProgressHandler(AudioPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PROGRESS:
                    AudioPlayer player = playerRef.get();
                    if (player != null) {
                        tick(player);
                        // Reschedules itself every 200 ms, about five onProgress calls per second,
                        // and stops once the player has been collected or the message is removed.
                        sendMessageDelayed(obtainMessage(MSG_PROGRESS), 200);
                    }
                    break;
            }
        }
    }

    /**
     * Static entry point that reports the given player's current position to its listener.
     */
    public static void tick(AudioPlayer player) {
        player.reportProgress();
    }

}
