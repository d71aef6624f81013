/*
 * Captures 16 kHz mono 16-bit PCM from the microphone and hands each read buffer to one registered
 * listener. The recording flag is the only signal between caller and worker. startRecording2 sets
 * it and spawns a reader thread, and stopRecording clears it. The worker then leaves its loop and
 * stops and releases the recorder itself.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Eager singleton around an AudioRecord built in the constructor and rebuilt after each release. startRecording2 reads it on a
 * new thread until stopRecording clears the flag.
 */
public class AudioCapture {
    /**
     * Volatile so the worker thread sees the change that stopRecording makes from another thread.
     */
    private volatile boolean recording = false;
    private int minBufferSize = 0;
    private AudioRecord audioRecord;
    private int readLength;
    private AudioDataListener dataListener;

    private static AudioCapture instance = new AudioCapture();

    public interface AudioDataListener {
        void onAudioData(byte[] dataBuffer, int count);
    }

    public void setDataListener(AudioDataListener dataListener) {
        this.dataListener = dataListener;
    }

    private AudioCapture() {
        init();
    }

    private void init() {
        final int SAMPLE_RATE = 16000;  //采样率
        final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;  //音频通道 单声道
        final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;  //音频格式 PCM
        // This size is used both for the AudioRecord's internal buffer and as the length of every
        // read.
        minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                CHANNEL,
                ENCODING,
                minBufferSize);
    }


    public static AudioCapture getInstance() {
        return instance;
    }

    public boolean isRecording() {
        return recording;
    }

    public void stopRecording() {
        recording = false;
    }

    public void startRecording2() {
        recording = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Once a previous session has released the recorder, it is no longer initialized,
                // so a fresh one is built before starting.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    init();
                }
                audioRecord.startRecording();
                final byte[] dataBuffer = new byte[minBufferSize];
                while (isRecording()) {
                    // The same buffer is reused for every read, so a listener must consume or copy
                    // the data before returning. readLength is passed on unchanged, including any
                    // negative error code.
                    readLength = audioRecord.read(dataBuffer, 0, minBufferSize);
                    if (dataListener != null) {
                        dataListener.onAudioData(dataBuffer, readLength);
                    }
                }
                // Stop and release run on the worker after the loop exits, so stopRecording
                // returns before the recorder is freed.
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                }
            }
        }.start();
    }

}
