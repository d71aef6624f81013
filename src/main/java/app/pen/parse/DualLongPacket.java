/*
 * Reads two unsigned 32-bit values from hex chars 4–11 and 12–19, parsed as long so that values
 * above 7FFFFFFF stay positive. Packets under 20 chars leave both values at 0.
 */
package app.pen.parse;

import app.pen.PacketState;

/**
 * 数值类型 带2个 long
 */

public class DualLongPacket extends PacketState{

    private long firstValue = 0L;

    private long secondValue = 0L;


    public DualLongPacket(String packet) {
        if (packet.length() >= 20) {

            String firstValueHex =  packet.substring(4,12);
            String secondValueHex = packet.substring(12,20);
            firstValue = Long.parseLong(firstValueHex,16);
            secondValue = Long.parseLong(secondValueHex,16);

        }
    }

    public long getSecondValue() {
        return secondValue;
    }

    public long getFirstValue() {
        return firstValue;
    }

}
