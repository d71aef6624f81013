/*
 * Reads chars 12–19 like IntValuePacket but parses them as long, so 80000000 gives 2147483648;
 * under 20 chars the value stays 0.
 */
package app.pen.parse;

import app.pen.PacketState;

/**
 * 长整型包数值
 */
public class LongValuePacket extends PacketState{

    private long value;

    public LongValuePacket(String rawPacket) {
        if (rawPacket.length() < 20) {
            return;
        }
        //取前 20 个字符中的最后 8 个十六进制字符
        String packet = rawPacket.substring(0, 20);

        String value = packet.substring(packet.length()-8);
        this.value = Long.parseLong(value,16);
    }

    public long getValue() {
        return value;
    }

}
