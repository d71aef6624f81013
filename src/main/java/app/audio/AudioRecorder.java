/*
 * Records microphone audio into a new timestamp-named file under a configured directory. start8
 * checks the directory and creates the file, then asks for RECORD_AUDIO at runtime through
 * AndPermission; recording begins only once the permission is granted. While recording, a
 * CountdownTicker subscription updates the elapsed seconds and stops the recording when the count
 * reaches zero. When split is enabled, a RecorderHandler also polls the peak amplitude every 200
 * ms and reports it in decibels. stop reports the file path and elapsed seconds through
 * onFinished, and release frees the recorder; call the chained setters before start8.
 */
package app.audio;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.device.CountdownTicker;
import app.log.Logger;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 音频录音对象
 */
public class AudioRecorder {

    private static final int MSG_TICK = 0x00;
    private static final int MSG_SPLIT = 0x01;

    /**
     * Created on the first successful start, reset by stop for reuse and cleared by release.
     */
    private MediaRecorder recorder;
    private RecorderListener listener;
    /**
     * Countdown subscription; disposed by stop, by release and when starting fails.
     */
    private Disposable timer;
    private RecorderHandler handler;

    private String outputDir;
    private String outputPath;
    /**
     * In seconds and passed straight to CountdownTicker.countdown.
     */
    private int maxDuration = 300; // 最大录制时长，初始 5分钟
    /**
     * Seconds recorded so far, derived from each countdown tick and passed to onTick and
     * onFinished.
     */
    private int elapsed = 0; // 录制时长，初始0
    /**
     * Three states: null skips volume polling entirely; false makes startRecording post one
     * message that the handler then ignores; true keeps polling.
     */
    private Boolean splitEnabled;

    private AudioRecorder() {
        // ignore
    }

    public static AudioRecorder newInstance() {
        return new AudioRecorder();
    }

    /**
     * 设置录制音频文件输出目录
     *
     * @param dir 目录
     * @return this，以便链式调用
     */
    public AudioRecorder setOutputDir(String dir) {
        this.outputDir = dir;
        return this;
    }

    /**
     * 设置最大录制时长
     *
     * @param mx 时长，单位秒
     */
    public AudioRecorder setMaxDuration(int mx) {
        this.maxDuration = mx;
        return this;
    }

    public AudioRecorder setListener(RecorderListener l) {
        this.listener = l;
        return this;
    }

    public AudioRecorder setSplitEnabled(boolean enabled) {
        this.splitEnabled = enabled;
        return this;
    }

    /**
     * The output file is created before the permission request. A null context returns after
     * creating the file without requesting permission or recording. The permission result arrives
     * later through the callbacks, so recording has not started when this method returns.
     */
    public AudioRecorder start8(Context context) {
        if (TextUtils.isEmpty(outputDir)) {
            if (listener != null) {
                listener.onError("请设置录音文件目录");
                return this;
            }
        }
        File ad = new File(outputDir);
        if (!ad.exists()) {
            if (!ad.mkdirs()) {
                if (listener != null) {
                    listener.onError("创建录音目录失败");
                    return this;
                }
            }
        }
        // Built from the current millisecond clock, so outputDir "/rec" at 123456 ms gives
        // "/rec/123456.mp3".
        outputPath = outputDir + '/' + System.currentTimeMillis() + ".mp3";
        File recordFile = new File(outputPath);
        // Deleting a file with the same name lets createNewFile succeed.
        if (recordFile.exists()) {
            recordFile.delete();
        }
        try {
            if (!recordFile.createNewFile()) {
                if (listener != null) {
                    listener.onError("创建录音文件失败");
                    return this;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("创建录音文件失败");
                return this;
            }
        }
        if (context == null) {
            return this;
        }
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onDenied(this::onPermissionDenied)
                .onGranted(this::onPermissionGranted)
                .start();
        return this;
    }

    /**
     * A refusal is reported only as onError; no file cleanup happens here.
     */
    private void onPermissionDenied(List<String> permissions) {
        if (listener != null) {
            listener.onError("录音权限被拒绝");
        }
    }

    private void onPermissionGranted(List<String> granted) {
        startRecording();
    }

    /**
     * On success it reports onStart, then starts the countdown and, if requested, the volume
     * polling. Any IOException or RuntimeException from prepare or start is reported as onError.
     */
    private void startRecording() {
        // Configuration happens on every start, since stop resets the recorder. MediaRecorder requires
        // this order: source, then format, then output file and encoder.
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            recorder.prepare();
            recorder.start();
            if (listener != null) {
                listener.onStart();
            }
            // The countdown starts only after recorder.start has returned, so a failed start never
            // begins ticking.
            timer = CountdownTicker.countdown(maxDuration)
                    .subscribe(this::onTimerTick);
            if (splitEnabled != null) {
                Logger.log("dev 监听分贝");
                if (handler == null) {
                    handler = new RecorderHandler(this);
                }
                handler.sendEmptyMessage(MSG_SPLIT);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("启动录音失败");
            }
            // Needed when the failure comes after the timer was subscribed, so no ticks or
            // auto-stop follow a failed start.
            if (timer != null) {
                timer.dispose();
            }
        }
    }

    /**
     * Treats second as seconds remaining. With maxDuration 300, a value of 280 gives elapsed 20,
     * and a value of 0 stops the recording.
     */
    private void onTimerTick(Integer second) throws Exception {
        elapsed = maxDuration - second;
        if (listener != null) {
            listener.onTick(elapsed);
        }
        // With maxDuration 0 or less this tick never calls stop.
        if (maxDuration > 0 && second == 0) {
            stop();
        }
    }

    /**
     * Volume polling is cancelled first so no onVolume follows onFinished. onFinished fires even
     * when no recorder exists, with the last outputPath and elapsed.
     */
    public void stop() {
        if (recorder != null) {
            if (handler != null) {
                handler.removeMessages(MSG_SPLIT);
            }
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                // Exceptions here, for example from a recorder that never started, are printed and
                // ignored so the reset and the callback below still run.
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // reset returns the recorder to its initial state, which is why startRecording sets
            // the source, format, file and encoder again each time.
            recorder.reset();
        }
        if (timer != null) {
            if (!timer.isDisposed()) {
                timer.dispose();
            }
        }
        if (listener != null) {
            listener.onFinished(outputPath, elapsed);
        }
    }

    /**
     * Unlike stop, it sends no onFinished. Clearing the recorder and handler means a later start
     * builds new ones.
     */
    public void release() {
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
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        timer = null;
        if (handler != null) {
            handler.removeMessages(MSG_TICK);
            handler.removeMessages(MSG_SPLIT);
            handler = null;
        }
    }

    // ===================== GETTER AND SETTER ======================== ///

    public String getOutputPath() {
        return outputPath;
    }

    public int getElapsed() {
        return elapsed;
    }

    /**
     * Static entry point the handler uses to measure and report the current volume.
     */
    public static void refreshVolume(AudioRecorder recorder) {
        recorder.measureVolume();
    }

    public static Boolean isSplitEnabled(AudioRecorder recorder) {
        return recorder.splitEnabled;
    }

    /**
     * getMaxAmplitude gives the peak since the previous call, converted as 20·log10(amplitude):
     * 1000 gives 60 dB and 32767 about 90.3 dB. An amplitude of 0 or 1 reports 0.
     */
    private void measureVolume() {
        if (recorder != null) {
            double ratio = recorder.getMaxAmplitude();
            double db = 0;
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
            }
            if (listener != null) {
                listener.onVolume(db);
            }
        }
    }

    /**
     * onTick and onFinished carry elapsed seconds; onVolume carries decibels from measureVolume.
     */
    public interface RecorderListener {
        void onStart();

        void onTick(int elapsed);

        void onVolume(double db);

        void onError(String msg);

        void onFinished(String path, int elapsed);
    }

    /**
     * Holds the recorder only weakly, so queued messages do not keep it reachable.
     */
    public static class RecorderHandler extends Handler {

        private WeakReference<AudioRecorder> recorder;

        public RecorderHandler(AudioRecorder ar) {
            this.recorder = new WeakReference<>(ar);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SPLIT:
                    AudioRecorder ar = recorder.get();
                    // Polling continues every 200 ms only while splitEnabled is true. A false
                    // value, a collected recorder or a removed message ends the loop.
                    if (ar != null && isSplitEnabled(ar)) {
                        refreshVolume(ar);
                        sendMessageDelayed(obtainMessage(MSG_SPLIT), 200);
                    }
                    break;
            }
        }
    }
}
