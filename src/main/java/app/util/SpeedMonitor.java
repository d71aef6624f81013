/*
 * Measures throughput in KiB per second. Callers report bytes with addBytes while monitoring is
 * on, and a tick on a background HandlerThread runs once a second. Each tick turns the count so
 * far into speedKb and zeroes the count. start spins up a new thread and sends the first tick.
 * stop quits the thread, drops pending ticks and clears the count.
 */
package app.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class SpeedMonitor implements Handler.Callback {

    private static final String TAG = "SpeedRator";
    private static final int MSG_TICK = 0;
    private static volatile boolean running = false;

    private int speedKb;
    private long bytes = 0;
    private Handler handler;
    private HandlerThread thread = new HandlerThread("SpeedRator_thread");
    private Object lock = new Object();

    private static SpeedMonitor instance;

    private SpeedMonitor() {

    }

    /**
     * Integer division, so 1500 bytes counts as 1 KiB and anything under 1024 counts as 0.
     */
    private int getBytesKb() {
        synchronized (lock) {
            return (int) (bytes / 1024);
        }

    }

    public static SpeedMonitor getInstance() {
        if (instance == null) {
            synchronized (SpeedMonitor.class) {
                if (instance == null) {
                    instance = new SpeedMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Bytes reported while the monitor is stopped are dropped.
     */
    public void addBytes(int newBytes) {
        synchronized (lock) {
            if (running) {
                bytes += newBytes;
            }
        }
    }

    /**
     * Returns the KiB counted in the last completed tick interval. The value is not cleared by
     * stop, so it keeps the last reading.
     */
    public int getSpeed() {
        return speedKb;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        bytes = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // A Thread can be started only once, so each start and stop cycle uses a fresh handler
        // thread.
        thread = new HandlerThread("SpeedRator_thread");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        // The first tick runs at once and reads a near-empty count. Later ticks reschedule
        // themselves every 1000 ms.
        handler.sendEmptyMessage(MSG_TICK);
    }

    public void stop() {
        running = false;
        // quitSafely delivers messages already due and drops future ones, so no further tick
        // follows.
        thread.quitSafely();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        synchronized (lock) {
            bytes = 0;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TICK:
                // Snapshots the interval's count and starts a new interval. The
                // sendEmptyMessageDelayed call keeps the cycle going until stop removes it.
                speedKb = getBytesKb();
                bytes = 0;
                handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                break;
            default:
        }
        return false;
    }
}
