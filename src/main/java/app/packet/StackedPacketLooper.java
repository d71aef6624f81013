/*
 * Scans PacketBuffer byte by byte like the other loopers, but records each header and its position
 * in two parallel stacks. The bottom entry, which is the first header since the last reset, sets
 * the required length from ProtocolCommands.TYPE_LENGTHS. A packet runs from that first header's
 * position to a later header's position once the distance is long enough. A required length of -1
 * marks a header whose packet ends at the next header. After consumeRange removes the span, all
 * state is cleared and scanning restarts at offset 0.
 */
package app.packet;

import app.protocol.ProtocolCommands;

import java.util.Iterator;
import java.util.Stack;

public class StackedPacketLooper extends Thread {
    private static final String TAG = "PacketLooper";

    private int offset = 0;
    private StringBuffer buffer = new StringBuffer();
    private int startIndex = -1;
    private int endIndex = -1;
    /**
     * headers and headerPositions are pushed and cleared together, so equal indexes belong to the
     * same match. Only the bottom entries are ever read.
     */
    private Stack<String> headers = null;
    private Stack<Integer> headerPositions = null;
    private String currentHeader = "";
    private boolean running = true;

    public StackedPacketLooper() {
        headers = new Stack<>();
        headerPositions = new Stack<>();
    }

    private void processNext() {

        try {
            String newStr = PacketBuffer.getInstance().readBytes(offset);
            if (newStr.equalsIgnoreCase("-1")) {
                reset();
                return;
            }

            buffer.append(newStr);

            // 找出包头，标出开始位置
            if (findHeader() >= 0) {
                startIndex = offset - currentHeader.length() + 2;
                // Returns the packet end, or -1 while the packet is still open. That call may also
                // push the new header onto the stacks.
                endIndex = checkPacketEnd(currentHeader, startIndex);
                if (endIndex != -1) {
                    // The packet starts at the first recorded header, not at the header just
                    // found.
                    startIndex = getHeaderPosition();
                } else {
                    startIndex = -1;
                    endIndex = -1;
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
        for (Iterator<String> it = ProtocolCommands.TYPE_LENGTHS.keySet().iterator(); it.hasNext(); ) {
            String item = it.next();
            int offset = buffer.indexOf(item);
            if (offset >= 0) {
                // 找到了头判断是否够一包的数量了
                currentHeader = item;
                return offset;
            }
        }
        return -1;
    }

    /**
     * Returns 0 when nothing is stacked. After checkPacketEnd returns an end the stacks are never
     * empty, because the empty case always returns -1.
     */
    private int getHeaderPosition() {
        int start = 0;
        if (!headerPositions.isEmpty()) {
            start = headerPositions.firstElement();
        }
        return start;
    }

    /**
     * With empty stacks, the header is only recorded as the start and -1 is returned. Otherwise
     * the bottom header's length decides. For example, with the first header at 0 and a needed
     * length of 40, a header at 24 is pushed and gives -1, and a header at 44 gives 44.
     */
    private int checkPacketEnd(String header, int newHeaderPosition) {
        if (headers.isEmpty() || headerPositions.isEmpty()) {
            headers.clear();
            headerPositions.clear();
            headers.push(header);
            headerPositions.push(newHeaderPosition);

            return -1;
        } else {
            String firstHeader = headers.firstElement();
            int firstHeaderPosition = headerPositions.firstElement();

            int needLength = ProtocolCommands.TYPE_LENGTHS.get(firstHeader);
            if (needLength == -1) {
                //固定点是最后一组
                if (headers.size() == 1) {
                    return newHeaderPosition;//固定点后面没其他组了
                } else {
                    // Here start and end are both firstHeaderPosition, so consumeRange gets an
                    // empty span and deletes only what precedes the first header.
                    return firstHeaderPosition;//固定点不是最后一组
                }
            } else {
                //不是固定点包的情况 看计算出来的包尾是不是够一包的长度
                int realLength = newHeaderPosition - firstHeaderPosition;
                if (realLength >= needLength) {
                    return newHeaderPosition;
                } else {
                    headers.push(header);
                    headerPositions.push(newHeaderPosition);
                    return -1;
                }
            }
        }


    }

    public void reset() {
        offset = 0;
        startIndex = -1;
        endIndex = -1;
        buffer.setLength(0);
        currentHeader = "";
        headers.clear();
        headerPositions.clear();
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
