/*
 * A background thread that reads the shared PacketBuffer one byte at a time and looks for the
 * packet headers keyed in ProtocolCommands.TYPE_LENGTHS. The first header found fixes the expected
 * packet length. A later header match closes the packet only when it lies at least that far from
 * the start. The span between the two headers is then passed to PacketBuffer.consumeRange, and
 * scanning restarts from offset 0. When readBytes times out it returns "-1" after flushing the
 * buffer, and all scan state is cleared.
 */
package app.packet;

import android.text.TextUtils;

import app.protocol.ProtocolCommands;

import java.util.Iterator;

public class HeaderPacketLooper extends Thread {

    private static final String TAG = "PacketLooper";

    /**
     * Character position in PacketBuffer of the next byte to read. It advances by 2 because each
     * byte is two hex characters.
     */
    private int offset = 0;
    /**
     * Holds only the bytes read since the last header match. It is cleared after each match, so
     * the search never finds the same header twice.
     */
    private StringBuffer buffer = new StringBuffer();
    private int startIndex = -1;
    private int endIndex = -1;
    private boolean running = true;
    private String header = "";
    private int headerLength = 0;

    private void processNext() {

        try {
            String newStr = PacketBuffer.getInstance().readBytes(offset);
            if ("-1".equals(newStr)) {
                reset();
                return;
            }

            buffer.append(newStr);


            // 找出包头，标出开始位置
            if (findHeader() >= 0) {
                if (startIndex == -1) {
                    // offset points at the last byte read, so the header started header.length() -
                    // 2 characters earlier. For example, a four-character header completed at
                    // offset 10 starts at 8.
                    startIndex = offset - header.length() + 2;
                } else {

                    endIndex = offset - header.length() + 2;

                    //检查包头到包尾是否够了一包的长度
                    if ((endIndex - startIndex) < headerLength) {
                        endIndex = -1;
                    }

                }

                buffer.setLength(0);
            }

            offset += 2;

        } catch (Exception e) {
            // A runtime failure, such as an out-of-range substring when the buffer holds fewer
            // characters than expected, restarts the scan from offset 0. Other exceptions leave
            // the offset alone.
            if (e instanceof RuntimeException) {
                offset = 0;
            }
        }
        // consumeRange deletes everything from 0 to endIndex, including bytes before startIndex.
        // Because the buffer shifts, the offset must restart at 0.
        if (startIndex != -1 && endIndex != -1) {
            // 消耗这部分数据
            PacketBuffer.getInstance().consumeRange(startIndex, endIndex);

            reset();
        }


    }

    /**
     * Keys are tried in the map's iteration order, and the first key present in the local buffer
     * wins. header and headerLength are set only on the first match after a reset. Later matches
     * of any key count as packet boundaries.
     */
    private int findHeader() {
        for (Iterator<String> it = ProtocolCommands.TYPE_LENGTHS.keySet().iterator(); it.hasNext(); ) {
            String item = it.next();
            int offset = buffer.indexOf(item);
            if (offset >= 0) {
                // 找到了头判断是否够一包的数量了
                if (TextUtils.isEmpty(header)) {
                    header = item;
                    headerLength = ProtocolCommands.TYPE_LENGTHS.get(header);
                    String s = "header:" + header + "   ,   packetLen:" + headerLength;
                }

                return offset;
            }
        }
        return -1;
    }


    public void reset() {
        offset = 0;
        startIndex = -1;
        endIndex = -1;
        buffer.setLength(0);
        headerLength = 0;
        header = "";
    }

    /**
     * The loop checks the flag only between steps. While the buffer is empty, readBytes waits
     * without a timeout, so the thread stops only after more data arrives.
     */
    public void setRunning(boolean running) {
        synchronized (this) {
            this.running = running;
        }
    }

    @Override
    public void run() {
        super.run();


        while (running) {
            processNext();
        }
    }

}
