/*
 * Parses a page-change packet and, if it passes its checks, updates the shared PacketState page
 * and time fields that DotParser reads. Chars 4–11 hold seconds, 12–19 an offset in tens of
 * milliseconds, 20–23 the page id and 24–27 the block number. The raw values and lastPacketTime
 * are always stored. lastPageId, lastBlockNumber, pageStartTime and pageTimeOffset change only
 * after every check passes.
 */
package app.pen.parse;

import app.log.Logger;
import app.pen.PacketState;

/**
 * 页信息
 */
public class PageInfoPacket extends PacketState {
    private String packet = "";

    public String getPacket() {
        return packet;
    }

    public PageInfoPacket(String packet) {

        if (packet.length() >= 28) {
            this.packet = packet;
            lastPacket = packet;
            String packetTimeStr = packet.substring(4, 4 + 8);

            String packetTimeOffsetStr = packet.substring(12, 12 + 8);

            String pageIdStr = packet.substring(20, 20 + 4);

            String blockNumberStr = packet.substring(24, 24 + 4);

            long packetTime = Long.parseLong(packetTimeStr,16);
            long packetTimeOffset = Long.parseLong(packetTimeOffsetStr,16);

            int pageId = Integer.parseInt(pageIdStr,16);

            int blockNumber = Integer.parseInt(blockNumberStr,16);

            // Example: seconds 0x64 = 100 become 100000 ms, and an offset of 0x32 = 50 becomes 500
            // ms.
            PacketState.packetTime = packetTime * 1000; //转成毫秒
            PacketState.timeOffset = packetTimeOffset * 10; //转成毫秒
            PacketState.pageId = pageId;
            PacketState.blockNumber = blockNumber;

            // The gap is taken before lastPacketTime is updated; the first packet compares against
            // 0, so its gap is very large.
            long gap = System.currentTimeMillis() - PacketState.lastPacketTime;
            PacketState.lastPacketTime = System.currentTimeMillis();

            if(PacketState.pageId >= 65535){
                Logger.getInstance().log("-----页码解析错误-----：gap: " + gap+" , this.pageId:" + PacketState.pageId+" , this.lastPageId: "+PacketState.lastPageId+" , packet: "+PacketState.lastPacket);
                return;
            }

            // Example: a gap of 300 ms with page 5 after page 4 is dropped. lastPacketTime was
            // already reset, so a repeat 300 ms later is dropped as well.
            if(gap < 420 && PacketState.pageId != PacketState.lastPageId){
                Logger.getInstance().log("-----出现跳页情况-----：gap: " + gap+" , this.pageId:" + PacketState.pageId+" , this.lastPageId: "+PacketState.lastPageId+" , packet: "+PacketState.lastPacket);
                return;
            }

            //只接受 1 到 0x3fff 的页码
            if(PacketState.pageId == 0 || PacketState.pageId > 0x3fff){
                return;
            }
            lastPageId = PacketState.pageId;
            // A zero block, time or offset keeps the previous value.
            if(PacketState.blockNumber != 0){
                lastBlockNumber = PacketState.blockNumber;
            }

            if(PacketState.packetTime != 0){
                PacketState.pageStartTime = PacketState.packetTime;
            }

            if(PacketState.timeOffset != 0){
                PacketState.pageTimeOffset = PacketState.timeOffset;
            }
        }
    }

    /**
     * Returns the static value in ms, which is the latest packet parsed by any instance, not only
     * this one.
     */
    public long getPacketTime() {
        return packetTime;
    }

    /**
     * Built from the last accepted page and block; for example, page 12 in block 3 gives "12_3".
     */
    public String getPageKey() {
        return lastPageId + "_" + lastBlockNumber;
    }
}
