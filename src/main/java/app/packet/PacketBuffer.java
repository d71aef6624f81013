/*
 * A process-wide singleton that holds incoming data as an uppercase hex string shared between the
 * producer (appendPacket) and the looper threads (readBytes, consumeRange). One ReentrantLock
 * guards the string. notEmpty wakes readers after an append, and notFull wakes a producer that
 * blocked at capacity once consumeRange removes data. Finished packets reach the StateListener
 * with flag false. Leftovers flushed after a read timeout reach it with flag true.
 */
package app.packet;

import android.text.TextUtils;

import app.pen.StateListener;

import java.util.Calendar;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PacketBuffer {
    private static final String TAG = "PacketBuffer";
    private StringBuffer buffer = null;
    private Lock lock = new ReentrantLock();
    private Condition notFull = lock.newCondition();
    private Condition notEmpty = lock.newCondition();
    /**
     * The limit counts characters, 51200 in all. It is checked once before each append, so one
     * append can push the length past it.
     */
    private static int bufferCapacity = 50 * 1024;
    private StateListener listener;

    public static class SingletonHolder {
        public static final PacketBuffer instance = new PacketBuffer();

        private SingletonHolder() {}
    }

    public static PacketBuffer getInstance() {
        return SingletonHolder.instance;
    }

    private PacketBuffer() {
        buffer = new StringBuffer(bufferCapacity);
    }

    /**
     * Called from readBytes while the lock is already held. This works because ReentrantLock
     * counts nested holds. The whole content is removed and reported, and the listener runs under
     * the lock.
     */
    private void pullAll() {
        lock.lock();
        String data = PacketBuffer.getInstance().getBuffer().substring(0);
        String test = "-------pullAll---packet: " + data;

        if (!TextUtils.isEmpty(data)) {
            PacketBuffer.getInstance().getBuffer().delete(0, data.length());

            if (listener != null) {
                listener.onStateChanged(data, true);
            }
        }
        lock.unlock();
    }

    public void appendPacket(String s) {
        lock.lock();
        try {
            // The length is checked once. After being woken, the producer appends without checking
            // the length again.
            if (this.getBufferLength() >= bufferCapacity) {
                // 字符串队列已经满了
                notFull.await(); // 由notFull向put线程发signal
            }
            // Data is stored uppercase, so readers see uppercase hex whatever case the caller
            // used.
            PacketBuffer.getInstance().getBuffer().append(s.toUpperCase());

            notEmpty.signal();// 唤醒读取线程
        } catch (InterruptedException e1) {
            // If the wait is interrupted, this string is not appended.
            e1.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public void consumeRange(int start, int end) {
        lock.lock();
        try {
            if (this.getBufferLength() <= 0) {
                notEmpty.await();
            }
            // The listener receives start to end, but everything before end is deleted. For
            // example, a call with start 4 and end 20 reports characters 4 to 19 and also drops
            // characters 0 to 3.
            String v = PacketBuffer.getInstance().getBuffer().substring(start, end);

            PacketBuffer.getInstance().getBuffer().delete(0, end);

            if (listener != null) {
                listener.onStateChanged(v, false);
            }

            notFull.signal();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public StringBuffer getBuffer() {
        return buffer;
    }

    /**
     * Returns the two characters at offset. On an empty buffer it waits with no limit for an
     * append. On a buffer that is non-empty but too short, it waits up to 200 ms. If that wait
     * times out, it flushes everything through pullAll and returns the sentinel "-1". If it is
     * woken but the buffer is still too short, substring throws StringIndexOutOfBoundsException.
     */
    public String readBytes(int offset) throws Exception {

        lock.lock();
        try {

            if (this.getBufferLength() < offset + 2) {
                if (this.getBufferLength() == 0) {
                    notEmpty.await();
                } else {
                    Calendar newTime = Calendar.getInstance();
                    int result = 200;
                    newTime.add(Calendar.MILLISECOND, result);
                    // 等待
                    boolean success = notEmpty.awaitUntil(newTime.getTime());
                    if (!success) {
                        pullAll();
                        return "-1";
                    }
                }
            }
            String end = PacketBuffer.getInstance().getBuffer().substring(offset, offset + 2);
            return end;
        } finally {
            lock.unlock();
        }

    }

    public void clearBuffer() {
        if (buffer != null) {
            buffer.setLength(0);
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public int getBufferLength() {
        return PacketBuffer.getInstance().getBuffer().length();
    }
}
