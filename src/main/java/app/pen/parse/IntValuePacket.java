/*
 * Reads one 32-bit value from hex chars 12–19 of a packet; a packet under 20 chars leaves it at 0.
 */
package app.pen.parse;

import app.pen.PacketState;

/**
 * 解析包数值
 */
public class IntValuePacket extends PacketState {

    private int value = 0;

    public IntValuePacket(String rawPacket) {
        if (rawPacket.length() < 20) {
            return;
        }
        //取前 20 个字符中的最后 8 个十六进制字符
        String packet = rawPacket.substring(0, 20);
        String intStr = packet.substring(packet.length() - 8);
        parseValue(intStr);
    }

    private void parseValue(String packetHexStr) {
        // Integer.parseInt throws NumberFormatException for 8-digit hex above 7FFFFFFF, such as
        // 80000000.
        value = Integer.parseInt(packetHexStr, 16);
    }

    public int getValue() {
        return value;
    }
}
