/*
 * Records microphone audio to a file under a chosen directory, using an MPEG-4 container with AAC,
 * and plays files back, reporting through two listener interfaces. startRecord creates the
 * directory and a timestamped file and asks for the record permission. Only on grant does it
 * configure the MediaRecorder and start a countdown that reports elapsed seconds and stops
 * recording at zero. A weakly referenced Handler loops every 200 ms to report playback position
 * or, when the timer flag is true, volume in decibels. release tears down the recorder, player,
 * countdown and handler so the object can be reused.
 */
package audio;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.device.CountdownTicker;

import com.yanzhenjie.permission.AndPermission;

import com.yuri.xlog.XLog;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 音频采集工具：如果没有特别需求，使用静态方法创建对象即可，音频参数默认
 */
public class VoiceRecorder {

    /**
     * Created lazily on the first start. stopRecord only resets it; release frees it and sets it
     * to null.
     */
    private MediaRecorder recorder;
    /**
     * Created by preparePlayer; it is also stopped and reset whenever a recording starts.
     */
    private MediaPlayer player;

    // 得到的录音文件保存的目录，可以通过 setOutputDir() 方法设置
    private String outputDir;
    // 采集到的音频文件路径
    private String outputPath;

    // 录制结束监听
    private RecordListener recordListener;
    // 播放结束监听,如果只是录音不播放，该回调暂不用关心
    private PlaybackListener playbackListener;

    // 录音时长，默认为5分钟，单位s
    private int durationSeconds = 300;
    // 计算得到的录音实际时长
    private int elapsedSeconds = 0;
    // 录音倒计时订阅
    private Disposable timerSubscription;

    /**
     * 是否定时获取音量大小，为 null 时不启用
     */
    private Boolean timerEnabled;
    /**
     * Set only in onPlayerPrepared and cleared on every reset, so resumePlayback never starts a
     * player that is still preparing or was reset.
     */
    private boolean playerPrepared;

    // 私有构造器，后续只接受 newInstance 静态方法来创建对象
    private VoiceRecorder() {

    }

    /**
     * 对外提供构建对象的静态方法
     *
     * @return VoiceRecorder
     */
    public static VoiceRecorder newInstance() {
        return new VoiceRecorder();
    }

    /**
     * 开始录制
     */
    private void startRecordingInternal() {
        // Configuration runs on every start, since stopRecord resets the recorder. MediaRecorder
        // needs the source set before the output format, and the format set before the output
        // file and encoder.
        if (recorder == null) {
            recorder = new MediaRecorder();
        }

        // 设置音频源
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置输出文件格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 设置输出文件路径
        recorder.setOutputFile(outputPath);
        // 设置音频的编码为AAC
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // 设置采样频率,默认音频参数;附CD：采样频率一般共分为22.05KHz、44.1KHz、48KHz三个等级，16kbps；16 bit深度的声音：所需要的存储容量(Byte)=采样频率(Hz)×录音时间(s)＊ 16(bit)/8(bit)
        recorder.setAudioSamplingRate(16000);
        // With 16000 Hz sampling and a 16000 bps encoder bitrate, the encoded audio grows by
        // roughly 2000 bytes per second.
        recorder.setAudioChannels(1);
        // 设置编码频帧的比特率
        recorder.setAudioEncodingBitRate(16000);

        // Playback and recording are not run together. Stopping and resetting the player here also
        // makes resumePlayback do nothing until a file is prepared again.
        if (player != null) {
            player.stop();
            player.reset();
            playerPrepared = false;
        }

        try {
            // prepare must come after all the setters above, and start after prepare. A failure in
            // either lands in the catch below.
            recorder.prepare();
            recorder.start();
            if (null != recordListener) {
                recordListener.onStart();
            }

            // 启动倒计时,定时返回录音进度
            timerSubscription = CountdownTicker.countdown(durationSeconds)
                    .subscribe(VoiceRecorder.this::onCountdownTick);

            // 定时获取音频量大小
            if (timerEnabled != null) {
                XLog.d("dev 监听分贝");
                if (handler == null) {
                    handler = new RecorderHandler(this);
                }
                // This first message is posted whenever the flag has been set, even to false. The
                // handler samples and reposts only while it is true.
                handler.sendEmptyMessage(MSG_RECORD_TICK);
            }

        } catch (IOException | RuntimeException e) {
            // An IOException or a failing start is handled here. The listener gets onRecordError
            // and the countdown subscription, if any, is disposed.
            e.printStackTrace();
            if (null != recordListener) {
                recordListener.onRecordError("启动录音失败");
            }
            // 启动失败之后，需要取消定时任务
            if (timerSubscription != null) {
                timerSubscription.dispose();
            }
        }
    }

    /**
     * 更新回调当前音量大小
     */
    private void sampleAmplitude() {
        if (recorder != null) {
            double amplitude = recorder.getMaxAmplitude();
            double db = 0.0;
            // getMaxAmplitude gives the peak since the previous call, so each 200 ms tick sees
            // that interval's peak. Values of 0 or 1 leave db at 0 rather than taking log10(0).
            // For example, 1000 gives 20·log10(1000) = 60 dB, and 32767 gives about 90.3 dB.
            if (amplitude > 1)
                db = 20 * Math.log10(amplitude);
            if (null != recordListener) {
                recordListener.onVolume(db);
            }
        }
    }

    /**
     * 更新回调播放进度
     */
    private void notifyPlaybackProgress() {
        if (player == null) {
            return;
        }
        // The position is in milliseconds.
        int curr = player.getCurrentPosition();
        if (playbackListener != null) {
            playbackListener.onProgress(curr);
        }
    }

    /**
     * 音频采集的输出目录
     */
    public VoiceRecorder setOutputDir(String dir) {
        this.outputDir = dir;
        return this;
    }

    /**
     * 默认音频参数，如果有不一样，需要调用该方法进行修改录制时长,单位：秒
     */
    public VoiceRecorder setDurationSeconds(int durationSeconds) {
        // Also the start value of the countdown and the base for elapsed seconds. A value of 0 or
        // less never triggers the automatic stop in onCountdownTick.
        this.durationSeconds = durationSeconds;
        return this;
    }

    /**
     * 播放进度回调
     */
    public VoiceRecorder setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
        return this;
    }

    /**
     * 录制倒计时回调
     */
    public VoiceRecorder setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
        return this;
    }

    /**
     * 是否启用定时获取音频分贝大小的方式
     *
     * @param timerEnabled boolean
     */
    public VoiceRecorder setTimerEnabled(boolean timerEnabled) {
        this.timerEnabled = timerEnabled;
        return this;
    }

    /**
     * 停止录音，并回调录音文件路径和时长
     */
    public void stopRecord() {

        // stop can throw if recording never started or captured nothing. That is only logged, and
        // reset still runs so the recorder can be configured again on the next start.
        if (recorder != null) {
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.reset();
            if (handler != null) {
                handler.removeMessages(MSG_RECORD_TICK);
            }
        }

        // Disposed here even when stopRecord was invoked by the countdown's own final tick.
        if (null != timerSubscription && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }

        // Called even if nothing was recording, with whatever path and elapsed seconds remain from
        // the last run.
        if (null != recordListener) {
            recordListener.onRecordFinished(outputPath, elapsedSeconds);
        }
    }

    /**
     * 得到采样输出的音频文件路径
     */
    public String getPath() {
        return outputPath;
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        if (player == null) {
            return;
        }
        // Acts only on a playing player. Stopping after a pause therefore neither resets the
        // player nor calls onStop.
        if (player.isPlaying()) {
            player.stop();
            player.reset();
            playerPrepared = false;
            if (playbackListener != null) {
                playbackListener.onStop();
            }

            if (handler != null) {
                // 停止滴答定时器
                handler.removeMessages(MSG_PLAYBACK);
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        if (player == null) {
            return;
        }
        // pause keeps the prepared state, so resumePlayback continues from the same position.
        if (player.isPlaying()) {
            player.pause();
            if (playbackListener != null) {
                playbackListener.onStop();
            }

            if (handler != null) {
                // 暂停滴答定时器
                handler.removeMessages(MSG_PLAYBACK);
            }
        }
    }

    /**
     * 准备并播放当前路径的音频文件
     */
    public void preparePlayer() {
        // There is nothing to play until a recording or play() has set a path.
        if (TextUtils.isEmpty(outputPath)) {
            XLog.e("audio path is null");
            return;
        }
        XLog.d();
        if (player == null) {
            player = new MediaPlayer();
            // The handler is created along with the player, because the progress loop runs on it.
            if (handler == null) {
                handler = new RecorderHandler(this);
            }
        }
        try {
            // reset returns the player to idle, so setDataSource is allowed even if it was playing
            // or already prepared.
            player.reset();
            playerPrepared = false;
            player.setDataSource(outputPath);
            // Returns at once; playback begins later in onPlayerPrepared.
            player.prepareAsync();
            player.setOnPreparedListener(VoiceRecorder.this::onPlayerPrepared);
            player.setOnCompletionListener(VoiceRecorder.this::onPlayerCompletion);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放指定文件
     *
     * @param path String
     */
    public void play(String path) {
        // Replaces the recording path, so getPath and a later stopRecord report this file instead.
        this.outputPath = path;
        preparePlayer();
    }

    /**
     * 恢复播放
     */
    public void resumePlayback() {
        if (player == null) {
            return;
        }
        // start is called only on a prepared player that is not playing, and the progress loop
        // restarts with it.
        if (playerPrepared && !player.isPlaying()) {
            player.start();
            if (playbackListener != null) {
                playbackListener.onStart();
            }

            if (handler != null) {
                // 启动滴答定时器
                handler.sendEmptyMessage(MSG_PLAYBACK);
            }
        }
    }

    /**
     * 多次开始和结束时，需要保证恢复到初始状态，方便调用
     */
    public void release() {
        // Unlike stopRecord, this releases and nulls the recorder and sends no onRecordFinished.
        if (recorder != null) {
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }

        if (player != null) {
            // stop on a player that is idle or unprepared throws; the error is ignored so release
            // still runs.
            try {
                player.stop();
            } catch (Exception e) {
            }
            player.release();
            player = null;
        }

        if (null != timerSubscription && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
        timerSubscription = null;

        if (handler != null) {
            // 停止采样时，同时停止滴答定时器
            handler.removeMessages(MSG_PLAYBACK);
            handler.removeMessages(MSG_RECORD_TICK);
            // Dropping the handler means the next recording start with the timer flag set, or the
            // next new player, builds a fresh one.
            handler = null;
        }
    }

    /**
     * 开始播放
     */
    private void onPlayerPrepared(MediaPlayer mp) {
        // Runs when asynchronous preparation finishes. Marking the player prepared lets pause and
        // resume work, and the 200 ms progress loop starts here.
        player.start();
        playerPrepared = true;
        if (playbackListener != null) {
            playbackListener.onStart();
        }

        if (handler != null) {
            // 播放回调
            handler.sendEmptyMessage(MSG_PLAYBACK);
        }
    }

    /**
     * 播放结束
     */
    private void onPlayerCompletion(MediaPlayer mp) {
        // Ends the progress loop but leaves playerPrepared true, so resumePlayback can play the
        // file again.
        if (playbackListener != null) {
            playbackListener.onComplete();
        }

        if (handler != null) {
            // 停止滴答定时器
            handler.removeMessages(MSG_PLAYBACK);
        }
    }

    /**
     * 开始录音
     */
    private void onPermissionGranted(List<String> granted) {
        // 开始录音
        startRecordingInternal();
    }

    /**
     * 录音权限被拒
     */
    private void onPermissionDenied(List<String> denied) {
        if (null != recordListener) {
            recordListener.onRecordError("录音权限被拒绝");
        }
    }

    /**
     * 倒计时回调，更新已录制时长，倒计时结束时停止录音
     *
     * @param seconds Integer
     */
    private void onCountdownTick(Integer seconds) throws Exception {
        // Elapsed time is the duration minus the value the ticker emits. With the default 300, a
        // tick of 295 gives 5, and a tick of 0 gives 300 and stops the recording.
        elapsedSeconds = durationSeconds - seconds;
        if (null != recordListener) {
            recordListener.onCountdown(elapsedSeconds);
        }
        if (durationSeconds > 0 && seconds == 0) {
            // 结束录音，这样就避免了录音一直没被结束
            stopRecord();
        }
    }

    /**
     * 开始录音
     */
    public VoiceRecorder startRecord(Context context) {
        // With no directory set, the error is reported and no file or permission request is made.
        if (TextUtils.isEmpty(outputDir)) {
            if (null != recordListener) {
                recordListener.onRecordError("请设置录音文件目录");
            }
            return this;
        }

        // 创建存放录音文件的目录
        File dir = new File(outputDir);
        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            if (!mkdirs) {
                if (null != recordListener) {
                    recordListener.onRecordError("创建录音目录失败");
                    return this;
                }
            }
        }

        // 创建一个临时的录音文件
        outputPath = outputDir + "/" + System.currentTimeMillis() + ".mp3";
        // The name comes from the current millisecond time. Any existing file of that name is
        // deleted first so that createNewFile can succeed.
        File mAudioFile = new File(outputPath);
        if (mAudioFile.exists()) {
            mAudioFile.delete();
        }
        try {
            boolean newFile = mAudioFile.createNewFile();
            if (!newFile) {
                if (null != recordListener) {
                    recordListener.onRecordError("创建录音文件失败");
                    return this;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (null != recordListener) {
                recordListener.onRecordError("创建录音文件失败");
                return this;
            }
        }

        // Without a context no permission request is made, so recording does not start even though
        // the file was created.
        if (context == null) {
            return this;
        }

        // 动态权限申请 + 开始录音
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onDenied(VoiceRecorder.this::onPermissionDenied)
                .onGranted(VoiceRecorder.this::onPermissionGranted)
                .start();
        // Returns before the permission result arrives; recording starts later in
        // onPermissionGranted.
        return this;
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the VoiceRecorder alive; once
     * it is collected the loops stop reposting. The no-argument constructor binds it to the looper
     * of the creating thread.
     */
    public static class RecorderHandler extends Handler {
        private WeakReference<VoiceRecorder> ownerRef;

        public RecorderHandler(VoiceRecorder ownerRef) {
            // 弱引用：返回可能为 null,注意空指针异常
            this.ownerRef = new WeakReference<>(ownerRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case performs one step and reposts itself after 200 ms. removeMessages with
            // that what value is what ends a loop.
            switch (msg.what) {
                case MSG_PLAYBACK:
                    VoiceRecorder ref = ownerRef.get();
                    if (ref != null) {
                        tickPlayback(ref);
                        sendMessageDelayed(obtainMessage(MSG_PLAYBACK), 200);
                    }
                    break;
                case MSG_RECORD_TICK:
                    VoiceRecorder ref2 = ownerRef.get();
                    // 仅在启用定时获取音量时继续采样
                    if (ref2 != null && isTimerEnabled(ref2)) {
                        updateVolume(ref2);
                        sendMessageDelayed(obtainMessage(MSG_RECORD_TICK), 200);
                    }
                    break;
            }
        }
    }

    /**
     * 播放回调定时器
     */
    private static final int MSG_PLAYBACK = 0;

    /**
     * 录制回调定时器
     */
    private static final int MSG_RECORD_TICK = 1;

    /**
     * 处理播放和录制的滴答回调
     */
    private RecorderHandler handler;

    /**
     * Receives playback events from the prepared, pause, stop and completion paths, plus position
     * ticks every 200 ms.
     */
    public interface PlaybackListener {
        /**
         * 播放开始
         */
        void onStart();

        /**
         * 播放暂停或者停止
         */
        void onStop();

        /**
         * 播放结束
         */
        void onComplete();

        /**
         * 播放进度回调
         *
         * @param curr int
         */
        void onProgress(int curr);
    }

    /**
     * Receives recording events; onCountdown is driven by the countdown and onVolume by the
     * handler loop.
     */
    public interface RecordListener {
        /**
         * 录音开始回调
         */
        void onStart();

        /**
         * 更新录音进度（已录制秒数）
         *
         * @param seconds int
         */
        void onCountdown(int seconds);

        /**
         * 录音结束，返回文件路径
         *
         * @param path      String
         * @param durationSeconds int
         */
        void onRecordFinished(String path, int durationSeconds);


        /**
         * 录音异常
         *
         * @param msg String
         */
        void onRecordError(String msg);

        /**
         * 当前音量分贝值
         *
         * @param db double
         */
        void onVolume(double db);
    }

    private static void tickPlayback(VoiceRecorder ref) {
        ref.notifyPlaybackProgress();
    }

    private static void updateVolume(VoiceRecorder ref) {
        ref.sampleAmplitude();
    }

    /**
     * 是否启用定时获取音频分贝大小的方式
     *
     * @param ref VoiceRecorder
     * @return Boolean
     */
    private static Boolean isTimerEnabled(VoiceRecorder ref){
        // The caller's condition unboxes this result, so it is reached only once timerEnabled is
        // non-null, which startRecordingInternal checks before posting the first tick.
        return ref.timerEnabled;
    }
}
