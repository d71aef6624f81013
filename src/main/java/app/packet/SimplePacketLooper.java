/*
 * Works like HeaderPacketLooper but searches ProtocolCommands.ALL_TYPES and checks no length. Any
 * two consecutive header matches mark a packet, which runs from the start of the first header to
 * the start of the second. That span goes to PacketBuffer.consumeRange, and scanning then restarts
 * at offset 0.
 */
package app.packet;

import app.protocol.ProtocolCommands;

public class SimplePacketLooper extends Thread {

    private static final String TAG = "PacketLooper";

    private int offset = 0;
    private StringBuffer buffer = new StringBuffer();
    private int startIndex = -1;
    private int endIndex = -1;
    private boolean running = true;
    /**
     * Overwritten on every match, so each start or end position uses the length of the header just
     * matched.
     */
    private String currentHeader = "";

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
                    // For example, a six-character header completed at offset 8 starts at 8 - 6 +
                    // 2 = 4.
                    startIndex = offset - currentHeader.length() + 2;
                } else {

                    // The second match closes the packet however short the span is.
                    endIndex = offset - currentHeader.length() + 2;

                }

                buffer.setLength(0);
            }

            offset += 2;

        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                offset = 0;
            }
        }
        if (startIndex != -1 && endIndex != -1) {
            // 消耗这部分数据
            PacketBuffer.getInstance().consumeRange(startIndex, endIndex);
            reset();
        }


    }

    private int findHeader() {
        // Entries are tried in ALL_TYPES order, and the first one present in the local buffer
        // wins.
        for (String item : ProtocolCommands.ALL_TYPES) {
            int offset = buffer.indexOf(item);
            if (offset >= 0) {

                currentHeader = item;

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
        currentHeader = "";
    }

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
